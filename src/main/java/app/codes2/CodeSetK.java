/*
 * Provides eight ordered BitFlags values, 0 through 7, with keyword aliases that reuse the same
 * instances; nameStaticFields is called on the class after all of them exist.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetK extends BitFlags<CodeSetK> {

    public static final CodeSetK VALUE_0 = new CodeSetK(0);
    public static final CodeSetK VALUE_1 = new CodeSetK(1);
    public static final CodeSetK VALUE_2 = new CodeSetK(2);
    public static final CodeSetK VALUE_3 = new CodeSetK(3);
    public static final CodeSetK VALUE_4 = new CodeSetK(4);
    public static final CodeSetK VALUE_5 = new CodeSetK(5);
    public static final CodeSetK VALUE_6 = new CodeSetK(6);
    public static final CodeSetK VALUE_7 = new CodeSetK(7);

    // Keyword names of the values above.
    public static final CodeSetK XX_SMALL = VALUE_0;
    /**
     * Aliases follow the numbering in declaration order, from X_SMALL at 1 up to XXX_LARGE at 7,
     * with XX_SMALL above taking 0.
     */
    public static final CodeSetK X_SMALL = VALUE_1;
    public static final CodeSetK SMALL = VALUE_2;
    public static final CodeSetK MEDIUM = VALUE_3;
    public static final CodeSetK LARGE = VALUE_4;
    public static final CodeSetK X_LARGE = VALUE_5;
    public static final CodeSetK XX_LARGE = VALUE_6;
    public static final CodeSetK XXX_LARGE = VALUE_7;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetK.class);
    }

    /**
     * Public no-argument constructor; the number the instance carries is set by BitFlags, not
     * here.
     */
    public CodeSetK() {
    }

    private CodeSetK(int flags) {
        super(flags);
    }

}
