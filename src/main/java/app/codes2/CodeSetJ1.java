package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Four constants with codes 0 to 3. The private constructor means only these carry a chosen code.
 */
public final class CodeSetJ1 extends BitFlags<CodeSetJ1> {

    public static final CodeSetJ1 VALUE_0 = new CodeSetJ1(0);
    public static final CodeSetJ1 VALUE_1 = new CodeSetJ1(1);
    public static final CodeSetJ1 VALUE_2 = new CodeSetJ1(2);
    public static final CodeSetJ1 VALUE_3 = new CodeSetJ1(3);

    // Keyword names of the values above.
    public static final CodeSetJ1 NORMAL = VALUE_0;
    public static final CodeSetJ1 REVERSE = VALUE_1;
    public static final CodeSetJ1 ALTERNATE = VALUE_2;
    public static final CodeSetJ1 ALTERNATE_REVERSE = VALUE_3;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetJ1.class);
    }

    /**
     * Protected on a final class, so only package code can call it.
     */
    protected CodeSetJ1() {
    }

    private CodeSetJ1(int flags) {
        super(flags);
    }

}
