/*
 * Groups three java.awt shapes, outline, clip and bounds, in public fields.
 */
package shape;

import java.awt.Shape;

public class ShapeBundle {
	
	public Shape outline;
	public Shape clip;
	public Shape bounds;
}
