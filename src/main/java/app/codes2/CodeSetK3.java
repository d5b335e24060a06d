package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetK3 extends BitFlags<CodeSetK3> {

    public static final CodeSetK3 VALUE_0 = new CodeSetK3(0);
    public static final CodeSetK3 VALUE_1 = new CodeSetK3(1);
    public static final CodeSetK3 VALUE_2 = new CodeSetK3(2);

    // Keyword names of the values above.
    public static final CodeSetK3 BORDER_BOX = VALUE_0;
    public static final CodeSetK3 PADDING_BOX = VALUE_1;
    public static final CodeSetK3 CONTENT_BOX = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetK3.class);
    }

    /**
     * The class is final, so protected only grants access within the package.
     */
    protected CodeSetK3() {
    }

    private CodeSetK3(int flags) {
        super(flags);
    }

}
