// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): an affine
// matrix [a b c d h v] mapping page space to device space.
package pdftron.Common;

public class Matrix2D {

    public double a, b, c, d, h, v;

    public Matrix2D(double a, double b, double c, double d, double h, double v) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.h = h;
        this.v = v;
    }

    /**
     * Moves the result of the matrix by (h, v) in device space.
     */
    public void translate(double h, double v) {
        this.h += h;
        this.v += v;
    }
}
