package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetR2 extends BitFlags<CodeSetR2> {

    public static final CodeSetR2 VALUE_0 = new CodeSetR2(0);
    public static final CodeSetR2 VALUE_1 = new CodeSetR2(1);
    public static final CodeSetR2 VALUE_2 = new CodeSetR2(2);

    // Keyword names of the values above.
    public static final CodeSetR2 AUTO = VALUE_0;
    public static final CodeSetR2 LANDSCAPE = VALUE_1;
    public static final CodeSetR2 PORTRAIT = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetR2.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetR2() {
    }

    private CodeSetR2(int flags) {
        super(flags);
    }

}
