/*
 * Four Zone codes, 0 to 3, are aliased LEFT, RIGHT, BOTH and NONE, so NONE is the last code, 3.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Zone extends BitFlags<Zone> {

    private Zone(int bits) {
        super(bits);
    }

    public static final Zone VALUE_0 = new Zone(0);

    public static final Zone VALUE_1 = new Zone(1);

    public static final Zone VALUE_2 = new Zone(2);

    public static final Zone VALUE_3 = new Zone(3);

    // Keyword names of the values above.
    public static final Zone LEFT = VALUE_0;
    public static final Zone RIGHT = VALUE_1;
    public static final Zone BOTH = VALUE_2;
    public static final Zone NONE = VALUE_3;

    static {
        nameStaticFields(Zone.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Zone() {
    }
}
