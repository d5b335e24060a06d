package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetN0 extends BitFlags<CodeSetN0> {

    public static final CodeSetN0 VALUE_0 = new CodeSetN0(0);
    public static final CodeSetN0 VALUE_1 = new CodeSetN0(1);

    // Keyword names of the values above.
    public static final CodeSetN0 CODE = VALUE_0;
    public static final CodeSetN0 NONE = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetN0.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetN0() {
    }

    private CodeSetN0(int flags) {
        super(flags);
    }

}
