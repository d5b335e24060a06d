package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetP2 extends BitFlags<CodeSetP2> {

    public static final CodeSetP2 VALUE_0 = new CodeSetP2(0);
    public static final CodeSetP2 VALUE_1 = new CodeSetP2(1);

    // Keyword names of the values above.
    public static final CodeSetP2 OUTSIDE = VALUE_0;
    public static final CodeSetP2 INSIDE = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetP2.class);
    }

    /**
     * The class is final, so protected only grants access within the package.
     */
    protected CodeSetP2() {
    }

    private CodeSetP2(int flags) {
        super(flags);
    }

}
