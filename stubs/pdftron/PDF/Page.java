// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): one page of a
// document, known by its media and crop boxes.
package pdftron.PDF;

import pdftron.Common.Matrix2D;

public class Page {

    private Rect mediaBox;
    private Rect cropBox;

    Page(Rect mediaBox, Rect cropBox) {
        this.mediaBox = mediaBox;
        this.cropBox = cropBox;
    }

    public Rect getMediaBox() {
        return new Rect(mediaBox.getX1(), mediaBox.getY1(), mediaBox.getX2(), mediaBox.getY2());
    }

    public Rect getCropBox() {
        return new Rect(cropBox.getX1(), cropBox.getY1(), cropBox.getX2(), cropBox.getY2());
    }

    public void setMediaBox(Rect box) {
        mediaBox = box;
    }

    public void setCropBox(Rect box) {
        cropBox = box;
    }

    /**
     * Width of the visible (crop) box in page units.
     */
    public double getPageWidth() {
        return cropBox.getWidth();
    }

    public double getPageHeight() {
        return cropBox.getHeight();
    }

    /**
     * Scales the page: both boxes grow or shrink by the factor.
     */
    public void scale(double factor) {
        mediaBox = scaled(mediaBox, factor);
        cropBox = scaled(cropBox, factor);
    }

    private static Rect scaled(Rect r, double factor) {
        return new Rect(r.getX1() * factor, r.getY1() * factor, r.getX2() * factor, r.getY2() * factor);
    }

    /**
     * Matrix from page units to device pixels at 72 dpi, with the y axis turned downwards when
     * flipY is set. The rotation and box type arguments are taken as "none" and "crop box".
     */
    public Matrix2D getDefaultMatrix(boolean flipY, int rotation, int boxType) {
        if (flipY) {
            return new Matrix2D(1, 0, 0, -1, -cropBox.getX1(), cropBox.getY2());
        }
        return new Matrix2D(1, 0, 0, 1, -cropBox.getX1(), -cropBox.getY1());
    }
}
