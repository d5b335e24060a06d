/*
 * Bitmask constants hold zero and the single bits 1, 2, 4 and 8, so each mix of bits is a distinct
 * value. For example, 1 and 4 together give 5.
 */
package app.codes2;

import a.a.a.x5.b.a.array.FlagsHolder;
import a.a.a.x5.b.a.convert.BitFlags;

@FlagsHolder
public final class Bitmask extends BitFlags<Bitmask> {

    /**
     * Private, so no code outside Bitmask can call it with its own bits.
     */
    private Bitmask(int bits) {
        super(bits);
    }

    public static final Bitmask VALUE_0 = new Bitmask(0);

    public static final Bitmask VALUE_1 = new Bitmask(1);

    public static final Bitmask VALUE_2 = new Bitmask(2);

    public static final Bitmask VALUE_4 = new Bitmask(4);

    public static final Bitmask VALUE_8 = new Bitmask(8);

    static {
        nameStaticFields(Bitmask.class);
    }

    public Bitmask() {
    }
}
