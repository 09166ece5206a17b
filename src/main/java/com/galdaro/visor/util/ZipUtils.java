/*
 * Extracts a zip archive next to itself, refusing any entry whose canonical path falls outside the
 * target folder. Each extracted entry with a pdf extension goes to the default PdfStorage's
 * secureFile, which is EncryptedPdfStorage for PDF_PASSWORD. A PDFNetException from securing is
 * logged, and extraction continues.
 */
package com.galdaro.visor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.galdaro.visor.security.PdfStorage;
import com.galdaro.visor.security.PdfStorageFactory;

import pdftron.Common.PDFNetException;

public class ZipUtils
{
    
    public static void unzip(String path, String destination, boolean createDestinationFolder) throws IOException
    {
        final int BUFFER_SIZE = 2048;
        BufferedOutputStream dest;

        File file = new File(path);
        ZipFile zipFile = new ZipFile(path);

        PdfStorage storage = PdfStorageFactory.createDefault();

        String filename = file.getAbsolutePath();
        // The destination argument is replaced here. With the flag set, the folder is the zip path
        // cut at its first ".zip", e.g. /d/book.zip becomes /d/book. Otherwise it is the zip's
        // parent folder. A path without ".zip" makes substring throw
        // StringIndexOutOfBoundsException.
        if (createDestinationFolder)
        {
            String zipPath = filename.substring(0, filename.indexOf(".zip"));
            File destFolder = new File(zipPath);
            destFolder.mkdir();
            destination = zipPath;
        }
        else
        {
            destination = FileUtils.getParentPath(filename);
        }

        Enumeration<?> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            String entryName = entry.getName();
            File destinationFilePath = new File(destination, entryName);
            // Checked before anything is written, so an entry such as ../x.pdf aborts the whole
            // extraction with an IOException after the zip is closed.
            if (!isInsideFolder(destinationFilePath, destination))
            {
                zipFile.close();
                throw new IOException("Zip entry outside destination folder: " + entryName);
            }

            // Creates the parent folders for nested entries. A directory entry itself gets no
            // folder until one of its files is written.
            destinationFilePath.getParentFile().mkdirs();

            if (!entry.isDirectory())
            {
                BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                byte[] dataRead = new byte[BUFFER_SIZE];
                FileOutputStream fos = new FileOutputStream(destinationFilePath);
                dest = new BufferedOutputStream(fos, BUFFER_SIZE);
                int currentByte;

                // Copies in 2048-byte chunks until the stream returns -1.
                while ((currentByte = is.read(dataRead, 0, BUFFER_SIZE)) != -1)
                {
                    dest.write(dataRead, 0, currentByte);
                }

                dest.flush();
                FileUtils.closeQuietly(dest);
                FileUtils.closeQuietly(fos);
                FileUtils.closeQuietly(is);

                String extension = FileUtils.getExtension(entryName);
                // compareTo makes the match exact and case-sensitive, so an entry named with .PDF
                // is not secured.
                if (extension.compareTo("pdf") == 0)
                {
                    try
                    {
                        storage.secureFile(destinationFilePath.getAbsolutePath());
                    }
                    catch (PDFNetException e)
                    {
                        Logger.reportWtf("ZipUtils", e.getMessage());
                    }
                }
            }
        }
        zipFile.close();
    }

    /**
     * Comparing canonical paths resolves .. and symbolic links. Requiring the base plus a
     * separator as the prefix keeps /d/book2 from passing as inside /d/book.
     */
    private static boolean isInsideFolder(File file, String folder) throws IOException
    {
        String base = new File(folder).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
