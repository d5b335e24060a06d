package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetP1 extends BitFlags<CodeSetP1> {

    public static final CodeSetP1 VALUE_0 = new CodeSetP1(0);
    public static final CodeSetP1 VALUE_1 = new CodeSetP1(1);

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetP1.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetP1() {
    }

    private CodeSetP1(int flags) {
        super(flags);
    }

}
