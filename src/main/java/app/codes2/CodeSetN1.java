package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetN1 extends BitFlags<CodeSetN1> {

    public static final CodeSetN1 VALUE_0 = new CodeSetN1(0);
    public static final CodeSetN1 VALUE_1 = new CodeSetN1(1);

    // Keyword names of the values above.
    public static final CodeSetN1 MIX = VALUE_0;
    public static final CodeSetN1 REPEAT = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetN1.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetN1() {
    }

    private CodeSetN1(int flags) {
        super(flags);
    }

}
