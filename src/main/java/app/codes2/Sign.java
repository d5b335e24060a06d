/*
 * Five Sign codes, 0 to 4, have keyword aliases running X_WEAK, WEAK, MEDIUM, STRONG and X_STRONG,
 * so MEDIUM sits in the middle at 2.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Sign extends BitFlags<Sign> {

    private Sign(int bits) {
        super(bits);
    }

    public static final Sign VALUE_0 = new Sign(0);

    public static final Sign VALUE_1 = new Sign(1);

    public static final Sign VALUE_2 = new Sign(2);

    public static final Sign VALUE_3 = new Sign(3);

    public static final Sign VALUE_4 = new Sign(4);

    // Keyword names of the values above.
    public static final Sign X_WEAK = VALUE_0;
    public static final Sign WEAK = VALUE_1;
    public static final Sign MEDIUM = VALUE_2;
    public static final Sign STRONG = VALUE_3;
    public static final Sign X_STRONG = VALUE_4;

    static {
        nameStaticFields(Sign.class);
    }

    /**
     * Public; it sets no bits itself and relies on the implicit BitFlags no-argument constructor.
     */
    public Sign() {
    }
}
