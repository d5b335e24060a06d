/*
 * Declares four BitFlags values, 0 to 3, with no keyword aliases, and registers them through
 * nameStaticFields; callers must refer to them as VALUE_n.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetK1 extends BitFlags<CodeSetK1> {

    public static final CodeSetK1 VALUE_0 = new CodeSetK1(0);
    public static final CodeSetK1 VALUE_1 = new CodeSetK1(1);
    public static final CodeSetK1 VALUE_2 = new CodeSetK1(2);
    public static final CodeSetK1 VALUE_3 = new CodeSetK1(3);

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetK1.class);
    }

    protected CodeSetK1() {
    }

    private CodeSetK1(int flags) {
        super(flags);
    }

}
