/*
 * Provides ten BitFlags values numbered 0 to 9, each aliased by a keyword field that holds the
 * same instance, and registers the class with nameStaticFields after all twenty fields exist.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetQ0 extends BitFlags<CodeSetQ0> {

    public static final CodeSetQ0 VALUE_0 = new CodeSetQ0(0);
    public static final CodeSetQ0 VALUE_1 = new CodeSetQ0(1);
    public static final CodeSetQ0 VALUE_2 = new CodeSetQ0(2);
    public static final CodeSetQ0 VALUE_3 = new CodeSetQ0(3);
    public static final CodeSetQ0 VALUE_4 = new CodeSetQ0(4);
    public static final CodeSetQ0 VALUE_5 = new CodeSetQ0(5);
    public static final CodeSetQ0 VALUE_6 = new CodeSetQ0(6);
    public static final CodeSetQ0 VALUE_7 = new CodeSetQ0(7);
    public static final CodeSetQ0 VALUE_8 = new CodeSetQ0(8);
    public static final CodeSetQ0 VALUE_9 = new CodeSetQ0(9);

    // Keyword names of the values above.
    public static final CodeSetQ0 NONE = VALUE_0;
    /**
     * NONE holds 0 and HIDDEN 1, so the remaining names start at DOTTED with 2 and end at OUTSET
     * with 9.
     */
    public static final CodeSetQ0 HIDDEN = VALUE_1;
    public static final CodeSetQ0 DOTTED = VALUE_2;
    public static final CodeSetQ0 DASHED = VALUE_3;
    public static final CodeSetQ0 SOLID = VALUE_4;
    public static final CodeSetQ0 DOUBLE = VALUE_5;
    public static final CodeSetQ0 GROOVE = VALUE_6;
    public static final CodeSetQ0 RIDGE = VALUE_7;
    public static final CodeSetQ0 INSET = VALUE_8;
    public static final CodeSetQ0 OUTSET = VALUE_9;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetQ0.class);
    }

    /**
     * Protected on a final class, so only code in app.codes2 can call it.
     */
    protected CodeSetQ0() {
    }

    private CodeSetQ0(int flags) {
        super(flags);
    }

}
