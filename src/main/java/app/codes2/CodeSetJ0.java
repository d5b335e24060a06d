package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetJ0 extends BitFlags<CodeSetJ0> {

    public static final CodeSetJ0 VALUE_0 = new CodeSetJ0(0);
    public static final CodeSetJ0 VALUE_1 = new CodeSetJ0(1);
    public static final CodeSetJ0 VALUE_2 = new CodeSetJ0(2);

    // Keyword names of the values above.
    public static final CodeSetJ0 THIN = VALUE_0;
    public static final CodeSetJ0 MEDIUM = VALUE_1;
    public static final CodeSetJ0 THICK = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetJ0.class);
    }

    /**
     * The class is final, so protected here only opens this constructor to the package.
     */
    protected CodeSetJ0() {
    }

    private CodeSetJ0(int flags) {
        super(flags);
    }

}
