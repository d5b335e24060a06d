package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Four constants with codes 0 to 3. VALUE_n holds n, with no gaps.
 */
public final class CodeSetJ2 extends BitFlags<CodeSetJ2> {

    public static final CodeSetJ2 VALUE_0 = new CodeSetJ2(0);
    public static final CodeSetJ2 VALUE_1 = new CodeSetJ2(1);
    public static final CodeSetJ2 VALUE_2 = new CodeSetJ2(2);
    public static final CodeSetJ2 VALUE_3 = new CodeSetJ2(3);

    // Keyword names of the values above.
    public static final CodeSetJ2 NONE = VALUE_0;
    public static final CodeSetJ2 FORWARDS = VALUE_1;
    public static final CodeSetJ2 BACKWARDS = VALUE_2;
    public static final CodeSetJ2 BOTH = VALUE_3;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetJ2.class);
    }

    /**
     * The class is final, so protected only grants access within the package.
     */
    protected CodeSetJ2() {
    }

    private CodeSetJ2(int flags) {
        super(flags);
    }

}
