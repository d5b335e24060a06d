package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Three constants with codes 0 to 2. VALUE_n holds n.
 */
public final class CodeSetP3 extends BitFlags<CodeSetP3> {

    public static final CodeSetP3 VALUE_0 = new CodeSetP3(0);
    public static final CodeSetP3 VALUE_1 = new CodeSetP3(1);
    public static final CodeSetP3 VALUE_2 = new CodeSetP3(2);

    // Keyword names of the values above.
    public static final CodeSetP3 NORMAL = VALUE_0;
    public static final CodeSetP3 ITALIC = VALUE_1;
    public static final CodeSetP3 OBLIQUE = VALUE_2;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetP3.class);
    }

    /**
     * Public, so callers outside the package can create an instance without a code.
     */
    public CodeSetP3() {
    }

    private CodeSetP3(int flags) {
        super(flags);
    }

}
