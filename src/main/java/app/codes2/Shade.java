/*
 * Three Shade codes, 0 to 2, are aliased NONE, ROWS and COLUMNS, so NONE takes code 0.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Shade extends BitFlags<Shade> {

    private Shade(int bits) {
        super(bits);
    }

    public static final Shade VALUE_0 = new Shade(0);

    public static final Shade VALUE_1 = new Shade(1);

    public static final Shade VALUE_2 = new Shade(2);

    // Keyword names of the values above.
    public static final Shade NONE = VALUE_0;
    public static final Shade ROWS = VALUE_1;
    public static final Shade COLUMNS = VALUE_2;

    static {
        nameStaticFields(Shade.class);
    }

    /**
     * Protected in a final class, so only app.codes2 code can call it.
     */
    protected Shade() {
    }
}
