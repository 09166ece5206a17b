// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): a rectangle in
// PDF page units (origin at the bottom left).
package pdftron.PDF;

public class Rect {

    private double x1, y1, x2, y2;

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double getX1() { return x1; }

    public double getY1() { return y1; }

    public double getX2() { return x2; }

    public double getY2() { return y2; }

    public void setX1(double x1) { this.x1 = x1; }

    public void setY1(double y1) { this.y1 = y1; }

    public void setX2(double x2) { this.x2 = x2; }

    public void setY2(double y2) { this.y2 = y2; }

    public double getWidth() { return Math.abs(x2 - x1); }

    public double getHeight() { return Math.abs(y2 - y1); }
}
