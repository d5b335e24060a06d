/*
 * Holds a bookmark entry's movable position and its fixed level and title, and reports itself to a
 * Visitor through visitAnchor only while visible.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * An outline (bookmark) entry placed in the scene: its position, nesting level and title.
 */
public class Anchor extends Node2 {
    private FloatPoint position;
    private final int level;
    private final String title;

    public Anchor(FloatPoint position, int level, String title) {
        this.position = position;
        this.level = level;
        this.title = title;
    }

    @Override
    public void accept(Visitor visitor) {
        // Invisible anchors are skipped entirely, so visitors never see them.
        if (isVisible()) {
            visitor.visitAnchor(this);
        }
    }

    public FloatPoint getPosition() {
        return position;
    }

    public void setPosition(FloatPoint value) {
        position = value;
    }

    /**
     * getOrigin returns the same point as getPosition, so setPosition moves both.
     */
    public FloatPoint getOrigin() {
        return position;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }
}
