package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetQ2 extends BitFlags<CodeSetQ2> {

    public static final CodeSetQ2 VALUE_0 = new CodeSetQ2(0);
    public static final CodeSetQ2 VALUE_1 = new CodeSetQ2(1);
    public static final CodeSetQ2 VALUE_2 = new CodeSetQ2(2);

    // Keyword names of the values above.
    public static final CodeSetQ2 SCROLL = VALUE_0;
    public static final CodeSetQ2 SLIDE = VALUE_1;
    public static final CodeSetQ2 ALTERNATE = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetQ2.class);
    }

    /**
     * The class is final, so protected only opens this constructor to the package.
     */
    protected CodeSetQ2() {
    }

    private CodeSetQ2(int flags) {
        super(flags);
    }

}
