/*
 * A visible anchor point with a fixed name that a visitor reaches through visitPoint; its position
 * is kept in the anchor's own FloatPoint and updated with copyTo, and the name "_" marks it
 * hidden.
 */
package a.a.a.x5.b.a.scene;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.fax.tasks.Annotation2;

@Annotation2
public class NamedAnchor extends Node2 {
    private final String name;
    private FloatPoint position = FloatPoint.ORIGIN.copy();

    public NamedAnchor(FloatPoint position2, String name2) {
        position2.copyTo(this.position);
        this.name = name2;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitPoint(this);
        }
    }

    /**
     * Returns the live field, so changing it moves the anchor.
     */
    public FloatPoint getPosition() {
        return this.position;
    }

    public void setPosition(FloatPoint position2) {
        position2.copyTo(this.position);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The name "_" marks the anchor as hidden, compared with StringUtil.equalsCurrent. This check
     * is separate from isVisible.
     */
    public boolean isHidden() {
        return StringUtil.equalsCurrent(this.name, "_");
    }
}
