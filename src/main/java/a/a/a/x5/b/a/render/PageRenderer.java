package a.a.a.x5.b.a.render;

import app.imaging.FigureGroup;
import app.imaging.PathGeometry;
import app.imaging.Transform2D;
import app.collect.util.ArrayStack;
import a.a.a.x5.b.a.scene.TextGroup;
import app.geometry.util.ObjectConverter;

/**
 * Outer groups' canvases wait on a stack while nested groups are traced; each finished canvas is
 * merged into one PathGeometry.
 */
public class PageRenderer extends PathTracer {
	private PathGeometry painter;
	private final ArrayStack<FigureGroup> stack = new ArrayStack<FigureGroup>();

	public void visitTextGroup(TextGroup content) {
		if (getCanvas() != null) {
			// Saves the enclosing canvas before the superclass replaces it, so it can be restored
			// when this group ends.
			this.stack.push(getCanvas());
		}
		super.visitTextGroup(content);
	}

	/*
	 * Applies the group's transform to the current canvas, merges the canvas into
	 * the accumulated geometry and restores the enclosing canvas.
	 */
	public void endVisitTextGroup(TextGroup content) {
		if (content.getCache() != null) {
			Transform2D matrix = ObjectConverter.toMatrixData(content.getCache());

			getCanvas().apply(matrix);
		}

		// The first finished group seeds the geometry; later groups are appended to it.
		if (this.painter == null) {
			this.painter = new PathGeometry(getCanvas());
		} else {
			this.painter.addPath(getCanvas());
		}

		// For the outermost group the stack is empty and the canvas stays on the last group.
		if (this.stack.size() != 0) {
			this.setCanvas((FigureGroup) this.stack.popAndClear());
		}
	}

	// accumulated geometry of all visited groups
	public PathGeometry getPainter() {
		return this.painter;
	}

}
