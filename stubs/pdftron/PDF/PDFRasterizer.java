// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): it draws no
// page content, it fills each rendered region with a plain white page.
package pdftron.PDF;

import pdftron.Common.Matrix2D;

public class PDFRasterizer {

    private static final int PAGE_COLOR = 0xFFFFFFFF;

    private boolean antiAliasing;
    private boolean pathHinting;
    private boolean destroyed;

    public void setAntiAliasing(boolean enable) {
        antiAliasing = enable;
    }

    public void setPathHinting(boolean enable) {
        pathHinting = enable;
    }

    /**
     * Renders the clip region of the page into the buffer, width by height pixels with a row
     * stride of width.
     */
    public void rasterize(Page page, int[] buffer, int width, int height, boolean demultiply, Matrix2D deviceMatrix, Rect clip) {
        if (destroyed) {
            throw new IllegalStateException("rasterizer destroyed");
        }
        java.util.Arrays.fill(buffer, 0, width * height, PAGE_COLOR);
    }

    public void destroy() {
        destroyed = true;
    }
}
