package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetM0 extends BitFlags<CodeSetM0> {

    public static final CodeSetM0 VALUE_0 = new CodeSetM0(0);
    public static final CodeSetM0 VALUE_1 = new CodeSetM0(1);

    // Keyword names of the values above.
    public static final CodeSetM0 SCROLL = VALUE_0;
    public static final CodeSetM0 FIXED = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetM0.class);
    }

    /**
     * Protected on a final class, so only app.codes2 can call it.
     */
    protected CodeSetM0() {
    }

    private CodeSetM0(int flags) {
        super(flags);
    }

}
