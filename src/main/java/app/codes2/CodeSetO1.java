package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetO1 extends BitFlags<CodeSetO1> {

    public static final CodeSetO1 VALUE_0 = new CodeSetO1(0);
    public static final CodeSetO1 VALUE_1 = new CodeSetO1(1);

    // Keyword names of the values above.
    public static final CodeSetO1 DIGITS = VALUE_0;
    public static final CodeSetO1 CONTINUOUS = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetO1.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetO1() {
    }

    private CodeSetO1(int flags) {
        super(flags);
    }

}
