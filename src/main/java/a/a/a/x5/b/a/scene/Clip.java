/*
 * Describes one hyperlink rectangle and its destination. It is built in one of three ways: with a
 * page number, with a target string, or through forJumpType with a jump type. The fields each way
 * sets decide what getKind and getCode report, and several getters are aliases for the same field.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatRect;

/**
 * A hyperlink area of the scene: the active rectangle and where it jumps, either a page (0-based,
 * -1 for none), a named target or just a jump type.
 */
public class Clip {
    private final FloatRect activeRect;
    private int type;
    /**
     * -1 marks no page; page 0 is the first page and still counts as a page link.
     */
    private int page = -1;
    private String target;
    /** Whether the target string names a destination in the document rather than a URI. */
    private boolean named;
    private int objectNumber = -1;
    private boolean external;

    private Clip(FloatRect activeRect) {
        this.activeRect = activeRect;
    }

    public Clip(FloatRect activeRect, int page) {
        this(activeRect);
        this.page = page;
    }

    public Clip(FloatRect activeRect, String target) {
        this(activeRect);
        this.target = target;
    }

    public static Clip forJumpType(FloatRect activeRect, int type) {
        Clip clip = new Clip(activeRect);
        clip.type = type;
        return clip;
    }

    public FloatRect getActiveRect() {
        return activeRect;
    }

    public FloatRect getBounds() {
        return activeRect;
    }

    public int getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    /** The page the link was made with (the int a scaled copy is made with). */
    public int getMode() {
        return page;
    }

    public String getTarget() {
        return target;
    }

    /** True for a named destination, false for a URI; no link is made named so far. */
    public boolean isNamed() {
        return named;
    }

    /** 0 for a link to a target string, 1 for a jump (a page or a jump type). */
    public int getKind() {
        // Example: new Clip(rect, "x") gives 0, while new Clip(rect, 2) and forJumpType(rect, 4)
        // both give 1.
        return target != null ? 0 : 1;
    }

    public int getTargetType() {
        return getKind();
    }

    /** The jump code: 7 for a page link, else the jump type. */
    public int getCode() {
        // Example: new Clip(rect, 2) gives 7; forJumpType(rect, 4) leaves page at -1 and gives 4;
        // a target link gives its type, which stays 0.
        return target == null && page != -1 ? 7 : type;
    }

    /** The page of a page link (0-based). */
    public int getIndex() {
        return page;
    }

    public int getPageNumber() {
        return page;
    }

    /** The object number of an object link; no link is made with one yet, so -1 (none). */
    public int getObjectNumber() {
        return objectNumber;
    }

    /** Whether the target is stored as an external link (read back with "#" before it). */
    public boolean isExternal() {
        return external;
    }

    public String getString() {
        return target;
    }
}
