package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Twenty codes, 0 to 19. The largest needs five bits: 19 is 16 + 2 + 1.
 */
public final class Symbol extends BitFlags<Symbol> {

    private Symbol(int bits) {
        super(bits);
    }

    public static final Symbol VALUE_0 = new Symbol(0);

    public static final Symbol VALUE_1 = new Symbol(1);

    public static final Symbol VALUE_2 = new Symbol(2);

    public static final Symbol VALUE_3 = new Symbol(3);

    public static final Symbol VALUE_4 = new Symbol(4);

    public static final Symbol VALUE_5 = new Symbol(5);

    public static final Symbol VALUE_6 = new Symbol(6);

    public static final Symbol VALUE_7 = new Symbol(7);

    public static final Symbol VALUE_8 = new Symbol(8);

    public static final Symbol VALUE_9 = new Symbol(9);

    public static final Symbol VALUE_10 = new Symbol(10);

    public static final Symbol VALUE_11 = new Symbol(11);

    public static final Symbol VALUE_12 = new Symbol(12);

    public static final Symbol VALUE_13 = new Symbol(13);

    public static final Symbol VALUE_14 = new Symbol(14);

    public static final Symbol VALUE_15 = new Symbol(15);

    public static final Symbol VALUE_16 = new Symbol(16);

    public static final Symbol VALUE_17 = new Symbol(17);

    public static final Symbol VALUE_18 = new Symbol(18);

    public static final Symbol VALUE_19 = new Symbol(19);

    static {
        // Kept after all twenty constants. Placed above them, it would run while they are still
        // null.
        nameStaticFields(Symbol.class);
    }

    /**
     * Public, so callers anywhere can create one without giving a code.
     */
    public Symbol() {
    }
}
