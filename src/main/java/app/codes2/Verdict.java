/*
 * Two Verdict codes, 0 and 1, are aliased LARGER and SMALLER.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Verdict extends BitFlags<Verdict> {

    private Verdict(int bits) {
        super(bits);
    }

    public static final Verdict VALUE_0 = new Verdict(0);

    public static final Verdict VALUE_1 = new Verdict(1);

    // Keyword names of the values above.
    public static final Verdict LARGER = VALUE_0;
    public static final Verdict SMALLER = VALUE_1;

    static {
        nameStaticFields(Verdict.class);
    }

    /**
     * Public and takes no bits; the implicit super() call reaches BitFlags.
     */
    public Verdict() {
    }
}
