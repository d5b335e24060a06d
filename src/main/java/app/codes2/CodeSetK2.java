package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetK2 extends BitFlags<CodeSetK2> {

    public static final CodeSetK2 VALUE_0 = new CodeSetK2(0);
    public static final CodeSetK2 VALUE_1 = new CodeSetK2(1);

    // Keyword names of the values above.
    public static final CodeSetK2 RUNNING = VALUE_0;
    public static final CodeSetK2 PAUSED = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetK2.class);
    }

    /**
     * Protected on a final class, so only package code can call it.
     */
    protected CodeSetK2() {
    }

    private CodeSetK2(int flags) {
        super(flags);
    }

}
