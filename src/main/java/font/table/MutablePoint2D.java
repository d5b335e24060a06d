/*
 * Point sink whose setPoint adds x and y to the stored coordinates instead of replacing them; copy
 * returns a new point holding the current sums.
 */
package font.table;

public class MutablePoint2D implements PathSink {

    private double coordX;
    private double coordY;

    public MutablePoint2D (double x, double y) {
    	this.coordX = x;
        this.coordY = y;
    }

    @Override
    public void setPoint (double x, double y) {
    	this.coordX += x;
        this.coordY += y;
    }

    @Override
    public PathSink copy () {
        return new MutablePoint2D(this.coordX, this.coordY);
    }
}
