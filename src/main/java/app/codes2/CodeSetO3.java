package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Two constants, with codes 0 and 1.
 */
public final class CodeSetO3 extends BitFlags<CodeSetO3> {

    public static final CodeSetO3 VALUE_0 = new CodeSetO3(0);
    public static final CodeSetO3 VALUE_1 = new CodeSetO3(1);

    // Keyword names of the values above.
    public static final CodeSetO3 LTR = VALUE_0;
    public static final CodeSetO3 RTL = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetO3.class);
    }

    /**
     * Protected on a final class, so only package code can call it.
     */
    protected CodeSetO3() {
    }

    private CodeSetO3(int flags) {
        super(flags);
    }

}
