package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetL1 extends BitFlags<CodeSetL1> {

    public static final CodeSetL1 VALUE_0 = new CodeSetL1(0);
    public static final CodeSetL1 VALUE_1 = new CodeSetL1(1);
    public static final CodeSetL1 VALUE_2 = new CodeSetL1(2);

    // Keyword names of the values above.
    public static final CodeSetL1 START = VALUE_0;
    public static final CodeSetL1 FIRST = VALUE_1;
    public static final CodeSetL1 LAST = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetL1.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetL1() {
    }

    private CodeSetL1(int flags) {
        super(flags);
    }

}
