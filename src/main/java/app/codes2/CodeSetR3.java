package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetR3 extends BitFlags<CodeSetR3> {

    public static final CodeSetR3 VALUE_0 = new CodeSetR3(0);
    public static final CodeSetR3 VALUE_1 = new CodeSetR3(1);
    public static final CodeSetR3 VALUE_2 = new CodeSetR3(2);

    // Keyword names of the values above.
    public static final CodeSetR3 NONE = VALUE_0;
    public static final CodeSetR3 NORMAL = VALUE_1;
    public static final CodeSetR3 SPELL_OUT = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetR3.class);
    }

    /**
     * The class is final, so protected only opens this constructor to the package.
     */
    protected CodeSetR3() {
    }

    private CodeSetR3(int flags) {
        super(flags);
    }

}
