package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetO extends BitFlags {

    /**
     * Two constants, with codes 0 and 1.
     */
    public static final CodeSetO VALUE_0 = new CodeSetO(0);
    public static final CodeSetO VALUE_1 = new CodeSetO(1);

    // Keyword names of the values above.
    public static final CodeSetO BALANCE = VALUE_0;
    public static final CodeSetO AUTO = VALUE_1;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetO.class);
    }

    /**
     * Public, so callers outside the package can create an instance.
     */
    public CodeSetO() {
    }

    private CodeSetO(int flags) {
        super(flags);
    }

}
