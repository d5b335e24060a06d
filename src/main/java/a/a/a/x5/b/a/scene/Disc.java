package a.a.a.x5.b.a.scene;

import app.fax.tasks.Annotation2;

/**
 * Represents a plain disc or circle in the document scene.
 *
 */
@Annotation2
public class Disc extends Circle {

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            // Discs report through visitDisc, not visitCircle, so a visitor must handle both.
            visitor.visitDisc(this);
        }
    }
}
