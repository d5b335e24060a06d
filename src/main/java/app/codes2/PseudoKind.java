/*
 * Seventeen fixed values built on BitFlags, numbered 0 to 16 in declaration order. First-line,
 * first-letter, after, before and marker take 1 to 5, first, left and right take 6 to 8, and link
 * through selection take 9 to 16.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Pseudo-element and pseudo-class kinds of a selector; NONE (0) is the plain element.
 */
public final class PseudoKind extends BitFlags<PseudoKind> {

    public static final PseudoKind NONE = new PseudoKind(0);
    public static final PseudoKind FIRST_LINE = new PseudoKind(1);
    public static final PseudoKind FIRST_LETTER = new PseudoKind(2);
    public static final PseudoKind AFTER = new PseudoKind(3);
    public static final PseudoKind BEFORE = new PseudoKind(4);
    public static final PseudoKind MARKER = new PseudoKind(5);
    public static final PseudoKind FIRST = new PseudoKind(6);
    public static final PseudoKind LEFT = new PseudoKind(7);
    public static final PseudoKind RIGHT = new PseudoKind(8);
    public static final PseudoKind LINK = new PseudoKind(9);
    public static final PseudoKind VISITED = new PseudoKind(10);
    public static final PseudoKind FOCUS = new PseudoKind(11);
    public static final PseudoKind ACTIVE = new PseudoKind(12);
    public static final PseudoKind HOVER = new PseudoKind(13);
    public static final PseudoKind TARGET = new PseudoKind(14);
    public static final PseudoKind DEFAULT = new PseudoKind(15);
    public static final PseudoKind SELECTION = new PseudoKind(16);

    static {
        // Must follow all seventeen constants: static initialisers run in text order, so any
        // constant declared below this block would still be null when it runs.
        nameStaticFields(PseudoKind.class);
    }

    protected PseudoKind() {
    }

    /**
     * Private, so values that carry bits come only from the constants here, and callers compare
     * against them.
     */
    private PseudoKind(int bits) {
        super(bits);
    }
}
