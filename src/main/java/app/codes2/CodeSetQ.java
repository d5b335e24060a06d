package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetQ extends BitFlags<CodeSetQ> {

    public static final CodeSetQ VALUE_0 = new CodeSetQ(0);
    public static final CodeSetQ VALUE_1 = new CodeSetQ(1);

    // Keyword names of the values above.
    public static final CodeSetQ ONCE = VALUE_0;
    public static final CodeSetQ ALWAYS = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetQ.class);
    }

    /**
     * Protected on a final class, so only package code can call it.
     */
    protected CodeSetQ() {
    }

    private CodeSetQ(int flags) {
        super(flags);
    }

}
