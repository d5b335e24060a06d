/*
 * Holds six BitFlags values numbered 0 to 5, each with a keyword alias naming the same instance,
 * and registers the class's static fields with nameStaticFields once they are set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetJ3 extends BitFlags<CodeSetJ3> {

    public static final CodeSetJ3 VALUE_0 = new CodeSetJ3(0);
    public static final CodeSetJ3 VALUE_1 = new CodeSetJ3(1);
    public static final CodeSetJ3 VALUE_2 = new CodeSetJ3(2);
    public static final CodeSetJ3 VALUE_3 = new CodeSetJ3(3);
    public static final CodeSetJ3 VALUE_4 = new CodeSetJ3(4);
    public static final CodeSetJ3 VALUE_5 = new CodeSetJ3(5);

    // Keyword names of the values above.
    public static final CodeSetJ3 BEFORE_EDGE = VALUE_0;
    /**
     * Numbering restarts in this class, so TEXT_BEFORE_EDGE is 1 here although CodeSetJ gives a
     * constant of the same name 3; the two are different types and cannot be swapped.
     */
    public static final CodeSetJ3 TEXT_BEFORE_EDGE = VALUE_1;
    public static final CodeSetJ3 CENTRAL = VALUE_2;
    public static final CodeSetJ3 MIDDLE = VALUE_3;
    public static final CodeSetJ3 HANGING = VALUE_4;
    public static final CodeSetJ3 MATHEMATICAL = VALUE_5;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetJ3.class);
    }

    protected CodeSetJ3() {
    }

    private CodeSetJ3(int flags) {
        super(flags);
    }

}
