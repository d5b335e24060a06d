/*
 * Mutable rectangle given by its minimum and maximum x and y; the no-argument constructor gives
 * the all-zero box.
 */
package font.table;

public class BoundingBox {
    public double xMin;
    public double yMin;
    public double xMax;
    public double yMax;
    
    public BoundingBox() {
        xMin = 0;
        yMin = 0;
        xMax = 0;
        yMax = 0;
    }
    
    public BoundingBox(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }
}
