/*
 * Four Stage codes, 0 to 3, are aliased AUTO, COMPRESS, USE_GLYPHS and NO_COMPRESS.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Stage extends BitFlags<Stage> {

    /**
     * Private, so code outside Stage cannot call it with its own bits.
     */
    private Stage(int bits) {
        super(bits);
    }

    public static final Stage VALUE_0 = new Stage(0);

    public static final Stage VALUE_1 = new Stage(1);

    public static final Stage VALUE_2 = new Stage(2);

    public static final Stage VALUE_3 = new Stage(3);

    // Keyword names of the values above.
    public static final Stage AUTO = VALUE_0;
    public static final Stage COMPRESS = VALUE_1;
    public static final Stage USE_GLYPHS = VALUE_2;
    public static final Stage NO_COMPRESS = VALUE_3;

    static {
        nameStaticFields(Stage.class);
    }

    /**
     * Protected in a final class, limiting callers to package app.codes2.
     */
    protected Stage() {
    }
}
