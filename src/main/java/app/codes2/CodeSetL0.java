package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetL0 extends BitFlags<CodeSetL0> {

    public static final CodeSetL0 VALUE_0 = new CodeSetL0(0);
    public static final CodeSetL0 VALUE_1 = new CodeSetL0(1);
    public static final CodeSetL0 VALUE_2 = new CodeSetL0(2);

    // Keyword names of the values above.
    public static final CodeSetL0 CROP = VALUE_0;
    public static final CodeSetL0 CROSS = VALUE_1;
    public static final CodeSetL0 NONE = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetL0.class);
    }

    /**
     * The class is final, so protected only opens this constructor to the package.
     */
    protected CodeSetL0() {
    }

    private CodeSetL0(int flags) {
        super(flags);
    }

}
