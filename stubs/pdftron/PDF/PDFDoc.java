// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): a PDF document
// read from a file or stream. It finds the page objects and their media/crop boxes in the file
// text; it reads no compressed object streams and decrypts nothing.
package pdftron.PDF;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pdftron.Common.PDFNetException;
import pdftron.SDF.SecurityHandler;

public class PDFDoc {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final String NUM = "\\s*(-?[\\d.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");
    private static final Pattern CROP_BOX = Pattern.compile("/CropBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");
    /** US Letter, used when the file names no media box. */
    private static final Rect DEFAULT_BOX = new Rect(0, 0, 612, 792);

    private byte[] data;
    private final List<Page> pages = new ArrayList<Page>();
    private SecurityHandler securityHandler;

    public PDFDoc(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new PDFNetException("Cannot open " + path, e);
        }
    }

    public PDFDoc(InputStream in) {
        try {
            load(in);
        } catch (IOException e) {
            throw new PDFNetException("Cannot read the document", e);
        }
    }

    private void load(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        data = out.toByteArray();
        String text = new String(data, "ISO-8859-1");
        if (!text.startsWith("%PDF")) {
            throw new PDFNetException("Not a PDF document");
        }
        // Boxes are inheritable: the first one in the file (usually on the page tree) is the
        // default for pages that name none.
        Rect inheritedMedia = box(MEDIA_BOX, text, DEFAULT_BOX);
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            int end = text.indexOf("endobj", m.end());
            int start = text.lastIndexOf(" obj", m.start());
            String object = text.substring(Math.max(start, 0), end < 0 ? text.length() : end);
            Rect media = box(MEDIA_BOX, object, inheritedMedia);
            pages.add(new Page(media, box(CROP_BOX, object, media)));
        }
        if (pages.isEmpty()) {
            // Page objects inside compressed streams can't be seen; the page tree count still can.
            Matcher c = COUNT.matcher(text);
            int count = 0;
            while (c.find()) {
                count = Math.max(count, Integer.parseInt(c.group(1) != null ? c.group(1) : c.group(2)));
            }
            for (int i = 0; i < count; i++) {
                pages.add(new Page(inheritedMedia, inheritedMedia));
            }
        }
    }

    private static Rect box(Pattern pattern, String text, Rect fallback) {
        Matcher m = pattern.matcher(text);
        if (!m.find()) {
            return fallback;
        }
        return new Rect(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)));
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Page by its one-based number.
     */
    public Page getPage(int number) {
        if (number < 1 || number > pages.size()) {
            throw new PDFNetException("No page " + number);
        }
        return pages.get(number - 1);
    }

    /**
     * True when the document needs no password to be read.
     */
    public boolean initSecurityHandler() {
        try {
            return !new String(data, "ISO-8859-1").contains("/Encrypt");
        } catch (IOException e) {
            throw new PDFNetException("Cannot read the document", e);
        }
    }

    /**
     * The stand-in decrypts nothing, so it can't check the password and never accepts it.
     */
    public boolean initStdSecurityHandler(String password) {
        return false;
    }

    public void setSecurityHandler(SecurityHandler handler) {
        securityHandler = handler;
    }

    /**
     * Writes the document as it was read; the stand-in can't apply a security handler.
     */
    public void save(String path, long flags, Object progress) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new PDFNetException("Cannot write " + path, e);
        }
    }

    public void close() {
        data = null;
        pages.clear();
    }
}
