/*
 * Seven Motif codes, 0 to 6, each have one keyword alias, from AUTO at 0 to KASHIDA at 6. The
 * constants are made at class load, and the static block handles them afterwards.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Motif extends BitFlags<Motif> {

    private Motif(int bits) {
        super(bits);
    }

    public static final Motif VALUE_0 = new Motif(0);

    public static final Motif VALUE_1 = new Motif(1);

    public static final Motif VALUE_2 = new Motif(2);

    public static final Motif VALUE_3 = new Motif(3);

    public static final Motif VALUE_4 = new Motif(4);

    public static final Motif VALUE_5 = new Motif(5);

    public static final Motif VALUE_6 = new Motif(6);

    // Keyword names of the values above.
    public static final Motif AUTO = VALUE_0;
    /**
     * NONE is code 1, not 0; code 0 goes to AUTO.
     */
    public static final Motif NONE = VALUE_1;
    public static final Motif INTER_WORD = VALUE_2;
    public static final Motif INTER_IDEOGRAPH = VALUE_3;
    public static final Motif INTER_CLUSTER = VALUE_4;
    public static final Motif DISTRIBUTE = VALUE_5;
    public static final Motif KASHIDA = VALUE_6;

    static {
        // This block follows all fourteen fields, as static initializers run in source order.
        nameStaticFields(Motif.class);
    }

    /**
     * Protected in a final class, so callers are limited to app.codes2.
     */
    protected Motif() {
    }
}
