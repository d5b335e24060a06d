package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetN extends BitFlags<CodeSetN> {

    public static final CodeSetN VALUE_0 = new CodeSetN(0);
    public static final CodeSetN VALUE_1 = new CodeSetN(1);

    // Keyword names of the values above.
    public static final CodeSetN COLLAPSE = VALUE_0;
    public static final CodeSetN SEPARATE = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetN.class);
    }

    /**
     * Public, so callers outside the package can create an instance.
     */
    public CodeSetN() {
    }

    private CodeSetN(int flags) {
        super(flags);
    }

}
