/*
 * The root group of one page, holding its size in scene units and a paper tray number. The visitor
 * is told where the page starts and ends around the visit of its children. The pixel, viewport and
 * level getters derive their values from the size and the tray.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatSize;

/**
 * A page of the scene: the root group of a drawing with its page size and paper tray.
 */
public class Drawing extends Group {
    private FloatSize size;
    private int paperTray;

    public Drawing(float width, float height) {
        // A drawing made from a width and height always has paper tray 0.
        this(new FloatSize(width, height), 0);
    }

    public Drawing(FloatSize size, int paperTray) {
        this.size = size;
        this.paperTray = paperTray;
    }

    @Override
    public void accept(Visitor visitor) {
        // A hidden drawing skips the visitor entirely, children included; otherwise visitRule and
        // endVisitRule bracket the children's visits.
        if (isVisible()) {
            visitor.visitRule(this);
            super.accept(visitor);
            visitor.endVisitRule(this);
        }
    }

    public FloatSize getSize() {
        return size;
    }

    public void setSize(FloatSize value) {
        size = value;
    }

    public float getWidth() {
        return size.getWidth();
    }

    public float getHeight() {
        return size.getHeight();
    }

    /** The width in whole pixels, rounded up. */
    public int getPixelWidth() {
        // Example: a width of 100.2 gives 101 pixels, and a width of exactly 100 stays 100.
        return (int) Math.ceil(size.getWidth());
    }

    /** The height in whole pixels, rounded up. */
    public int getPixelHeight() {
        return (int) Math.ceil(size.getHeight());
    }

    public int getPaperTray() {
        return paperTray;
    }

    /** The int the drawing is made with (its paper tray), which the serializer calls its level. */
    public int getLevel() {
        return getPaperTray();
    }

    /** The width of the drawing's coordinate space: the page width. */
    public float getViewportWidth() {
        return getWidth();
    }

    /** The height of the drawing's coordinate space: the page height. */
    public float getViewportHeight() {
        return getHeight();
    }
}
