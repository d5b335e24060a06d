/*
 * Three Sector codes, 0 to 2, are aliased NORMAL, BREAK_ALL and KEEP_ALL.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Sector extends BitFlags<Sector> {

    private Sector(int bits) {
        super(bits);
    }

    public static final Sector VALUE_0 = new Sector(0);

    public static final Sector VALUE_1 = new Sector(1);

    public static final Sector VALUE_2 = new Sector(2);

    // Keyword names of the values above.
    public static final Sector NORMAL = VALUE_0;
    public static final Sector BREAK_ALL = VALUE_1;
    public static final Sector KEEP_ALL = VALUE_2;

    static {
        nameStaticFields(Sector.class);
    }

    /**
     * Protected in a final class, so callers are limited to package app.codes2.
     */
    protected Sector() {
    }
}
