/*
 * Seven Stamp codes, 0 to 6, each have one keyword alias, from AUTO at 0 to LINE_EDGE at 6. The
 * aliases reuse the numbered objects, so they add no Stamp instances.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Stamp extends BitFlags<Stamp> {

    private Stamp(int bits) {
        super(bits);
    }

    public static final Stamp VALUE_0 = new Stamp(0);

    public static final Stamp VALUE_1 = new Stamp(1);

    public static final Stamp VALUE_2 = new Stamp(2);

    public static final Stamp VALUE_3 = new Stamp(3);

    public static final Stamp VALUE_4 = new Stamp(4);

    public static final Stamp VALUE_5 = new Stamp(5);

    public static final Stamp VALUE_6 = new Stamp(6);

    // Keyword names of the values above.
    public static final Stamp AUTO = VALUE_0;
    public static final Stamp LEFT = VALUE_1;
    public static final Stamp CENTER = VALUE_2;
    public static final Stamp RIGHT = VALUE_3;
    /**
     * The two DISTRIBUTE aliases take the consecutive codes 4 and 5.
     */
    public static final Stamp DISTRIBUTE_LETTER = VALUE_4;
    public static final Stamp DISTRIBUTE_SPACE = VALUE_5;
    public static final Stamp LINE_EDGE = VALUE_6;

    static {
        nameStaticFields(Stamp.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Stamp() {
    }
}
