/*
 * Five Slot codes, 0 to 4, are each aliased by a keyword, in the order BELOW, LEVEL, ABOVE,
 * HIGHER, LOWER.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Slot extends BitFlags<Slot> {

    private Slot(int bits) {
        super(bits);
    }

    public static final Slot VALUE_0 = new Slot(0);

    public static final Slot VALUE_1 = new Slot(1);

    public static final Slot VALUE_2 = new Slot(2);

    public static final Slot VALUE_3 = new Slot(3);

    public static final Slot VALUE_4 = new Slot(4);

    // Keyword names of the values above.
    public static final Slot BELOW = VALUE_0;
    public static final Slot LEVEL = VALUE_1;
    public static final Slot ABOVE = VALUE_2;
    public static final Slot HIGHER = VALUE_3;
    /**
     * LOWER takes code 4, the last, after HIGHER at 3.
     */
    public static final Slot LOWER = VALUE_4;

    static {
        nameStaticFields(Slot.class);
    }

    /**
     * Public and takes no bits; the implicit super() call reaches BitFlags.
     */
    public Slot() {
    }
}
