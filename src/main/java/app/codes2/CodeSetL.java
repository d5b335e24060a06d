package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Four constants with codes 0 to 3. The private constructor means only these carry a chosen code.
 */
public final class CodeSetL extends BitFlags<CodeSetL> {

    public static final CodeSetL VALUE_0 = new CodeSetL(0);
    public static final CodeSetL VALUE_1 = new CodeSetL(1);
    public static final CodeSetL VALUE_2 = new CodeSetL(2);
    public static final CodeSetL VALUE_3 = new CodeSetL(3);

    // Keyword names of the values above.
    public static final CodeSetL STRETCH = VALUE_0;
    public static final CodeSetL REPEAT = VALUE_1;
    public static final CodeSetL ROUND = VALUE_2;
    public static final CodeSetL SPACE = VALUE_3;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetL.class);
    }

    /**
     * Protected on a final class, so only app.codes2 can call it.
     */
    protected CodeSetL() {
    }

    private CodeSetL(int flags) {
        super(flags);
    }

}
