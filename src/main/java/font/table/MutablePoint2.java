/*
 * PathSink point that accumulates: setPoint adds its arguments to the stored coordinates, and copy
 * takes a snapshot of the current position.
 */
package font.table;

public class MutablePoint2 implements PathSink {
    private double x;
    private double y;
    
    public MutablePoint2(double x, double y) {
        this.x = x;
        this.y = y;
    }
    
    public double getX() {
        return x;
    }
    
    public double getY() {
        return y;
    }
    
    @Override
    public void setPoint(double x, double y) {
        // Moves relative to the current point: at (2, 3), setPoint(1, -1) gives (3, 2).
        this.x += x;
        this.y += y;
    }
    
    @Override
    public PathSink copy() {
        return new MutablePoint2(x, y);
    }
}
