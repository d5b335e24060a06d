/*
 * A region node data variant holding one FloatRect, stored and returned as the same object, null
 * until setRect runs.
 */
package app.model;

import a.a.a.x5.b.a.paint.FloatRect;

/**
 * A region node that is a rectangle.
 */
public class RectNodeData extends RegionNodeData {
    private FloatRect rect;

    public RectNodeData() {
    }

    public final FloatRect getRect() {
        return this.rect;
    }

    public final void setRect(FloatRect value) {
        this.rect = value;
    }
}
