/*
 * A pen made of several bands. Bounds come from the single whole-line shape, while the band list
 * is what gets drawn, returned as its parts.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

import java.util.List;

// A compound pen: the whole line's cross-section, drawn as its separate bands.
public class CompoundShape extends Shape2 {
	private final Shape2 line;
	private final List<Shape2> shapes;

	public CompoundShape(Shape2 line, List<Shape2> shapes) {
		this.line = line;
		this.shapes = shapes;
	}

	@Override
	public Quad computeBounds(float dx, float dy) {
		// The bounds are those of the full line, not a union of the bands.
		return line.computeBounds(dx, dy);
	}

	@Override
	public boolean isCompound() {
		return true;
	}

	public List<Shape2> getShapes() {
		return shapes;
	}

	@Override
	public List<Shape2> getParts() {
		// Returns the same list as getShapes, so Shape2.isEmpty is true when that list is empty.
		return shapes;
	}
}
