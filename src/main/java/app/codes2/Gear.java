/*
 * Eight Gear codes, 0 to 7, are each paired with one keyword alias, from A5 at 0 through LEDGER at
 * 7. The constants are built at class load through the private constructor, and the static block
 * then calls nameStaticFields once for the whole class.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Gear extends BitFlags<Gear> {

    /**
     * Private, so code outside Gear cannot call it with its own bits.
     */
    private Gear(int bits) {
        super(bits);
    }

    public static final Gear VALUE_0 = new Gear(0);

    public static final Gear VALUE_1 = new Gear(1);

    public static final Gear VALUE_2 = new Gear(2);

    public static final Gear VALUE_3 = new Gear(3);

    public static final Gear VALUE_4 = new Gear(4);

    public static final Gear VALUE_5 = new Gear(5);

    public static final Gear VALUE_6 = new Gear(6);

    public static final Gear VALUE_7 = new Gear(7);

    // Keyword names of the values above.
    public static final Gear A5 = VALUE_0;
    public static final Gear A4 = VALUE_1;
    public static final Gear A3 = VALUE_2;
    public static final Gear B5 = VALUE_3;
    public static final Gear B4 = VALUE_4;
    public static final Gear LETTER = VALUE_5;
    public static final Gear LEGAL = VALUE_6;
    /**
     * LEDGER is the last alias, at code 7. A new code needs its VALUE_ field declared before its
     * alias.
     */
    public static final Gear LEDGER = VALUE_7;

    static {
        nameStaticFields(Gear.class);
    }

    protected Gear() {
    }
}
