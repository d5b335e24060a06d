/*
 * Builds the stroke normal as a perpendicular of the drawing direction, sized to the width and
 * then stretched per axis. The second point always mirrors the first.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

// Stroke whose width is scaled separately along x and y.
public class ScaledStroke extends Stroke2 {
	 private float width;
	 private float scaleX;
	 private float scaleY;
	 
	 public ScaledStroke(float width, float scaleX, float scaleY) {
		 this.width = width;
		 this.scaleX = scaleX;
		 this.scaleY = scaleY;
	 }

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = new Quad();
        float mag2 = dx*dx + dy*dy;
        // A zero-length direction has no normal, so both offsets collapse to the origin instead of
        // dividing by zero.
        if (mag2== 0) {
            n.x1= 0;
            n.y1= 0;
        } else {
            float mag= (float) Math.sqrt(mag2);
            // For direction (3, 4), width 2 and unit scales: mag is 5, x1 = 4*2/5 = 1.6 and y1 =
            // -3*2/5 = -1.2.
            n.x1 = dy * width * scaleX / mag;
            n.y1 = - dx * width *scaleY / mag;
        }
        n.x2 = -n.x1;
        n.y2 = -n.y1;
        return n;
	}
}
