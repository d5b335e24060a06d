package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetR1 extends BitFlags<CodeSetR1> {

    public static final CodeSetR1 VALUE_0 = new CodeSetR1(0);
    public static final CodeSetR1 VALUE_1 = new CodeSetR1(1);

    // Keyword names of the values above.
    public static final CodeSetR1 PORTRAIT = VALUE_0;
    public static final CodeSetR1 LANDSCAPE = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetR1.class);
    }

    /**
     * Protected on a final class, so only package code can call it.
     */
    protected CodeSetR1() {
    }

    private CodeSetR1(int flags) {
        super(flags);
    }

}
