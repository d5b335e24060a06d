/*
 * Declares ten BitFlags values numbered 0 to 9 without keyword aliases, so callers use the VALUE_n
 * names, and registers them through nameStaticFields.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetQ3 extends BitFlags<CodeSetQ3> {

    public static final CodeSetQ3 VALUE_0 = new CodeSetQ3(0);
    public static final CodeSetQ3 VALUE_1 = new CodeSetQ3(1);
    public static final CodeSetQ3 VALUE_2 = new CodeSetQ3(2);
    public static final CodeSetQ3 VALUE_3 = new CodeSetQ3(3);
    public static final CodeSetQ3 VALUE_4 = new CodeSetQ3(4);
    public static final CodeSetQ3 VALUE_5 = new CodeSetQ3(5);
    public static final CodeSetQ3 VALUE_6 = new CodeSetQ3(6);
    public static final CodeSetQ3 VALUE_7 = new CodeSetQ3(7);
    public static final CodeSetQ3 VALUE_8 = new CodeSetQ3(8);
    public static final CodeSetQ3 VALUE_9 = new CodeSetQ3(9);

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetQ3.class);
    }

    /**
     * Public, so any code can create an instance; its number comes from BitFlags, not from this
     * class.
     */
    public CodeSetQ3() {
    }

    private CodeSetQ3(int flags) {
        super(flags);
    }

}
