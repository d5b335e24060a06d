/*
 * Declares seven BitFlags values, 0 to 6, each aliased by a keyword field that is the same
 * instance, and calls nameStaticFields after they are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetQ1 extends BitFlags<CodeSetQ1> {

    public static final CodeSetQ1 VALUE_0 = new CodeSetQ1(0);
    public static final CodeSetQ1 VALUE_1 = new CodeSetQ1(1);
    public static final CodeSetQ1 VALUE_2 = new CodeSetQ1(2);
    public static final CodeSetQ1 VALUE_3 = new CodeSetQ1(3);
    public static final CodeSetQ1 VALUE_4 = new CodeSetQ1(4);
    public static final CodeSetQ1 VALUE_5 = new CodeSetQ1(5);
    public static final CodeSetQ1 VALUE_6 = new CodeSetQ1(6);

    // Keyword names of the values above.
    public static final CodeSetQ1 X_SLOW = VALUE_0;
    public static final CodeSetQ1 SLOW = VALUE_1;
    public static final CodeSetQ1 MEDIUM = VALUE_2;
    public static final CodeSetQ1 FAST = VALUE_3;
    public static final CodeSetQ1 X_FAST = VALUE_4;
    /**
     * FASTER and SLOWER come after the X_SLOW to X_FAST run, at 5 and 6, so their numbers do not
     * continue that run past X_FAST at 4.
     */
    public static final CodeSetQ1 FASTER = VALUE_5;
    public static final CodeSetQ1 SLOWER = VALUE_6;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetQ1.class);
    }

    public CodeSetQ1() {
    }

    private CodeSetQ1(int flags) {
        super(flags);
    }

}
