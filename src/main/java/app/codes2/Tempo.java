/*
 * Two Tempo codes, 0 and 1, are aliased TOP and BOTTOM.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Tempo extends BitFlags<Tempo> {

    private Tempo(int bits) {
        super(bits);
    }

    public static final Tempo VALUE_0 = new Tempo(0);

    public static final Tempo VALUE_1 = new Tempo(1);

    // Keyword names of the values above.
    public static final Tempo TOP = VALUE_0;
    public static final Tempo BOTTOM = VALUE_1;

    static {
        nameStaticFields(Tempo.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Tempo() {
    }
}
