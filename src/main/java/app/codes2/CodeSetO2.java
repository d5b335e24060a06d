package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetO2 extends BitFlags<CodeSetO2> {

    public static final CodeSetO2 VALUE_0 = new CodeSetO2(0);
    public static final CodeSetO2 VALUE_1 = new CodeSetO2(1);
    public static final CodeSetO2 VALUE_2 = new CodeSetO2(2);

    // Keyword names of the values above.
    public static final CodeSetO2 LEFT = VALUE_0;
    public static final CodeSetO2 RIGHT = VALUE_1;
    public static final CodeSetO2 NONE = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetO2.class);
    }

    /**
     * The class is final, so protected only opens this constructor to the package.
     */
    protected CodeSetO2() {
    }

    private CodeSetO2(int flags) {
        super(flags);
    }

}
