/*
 * Defines eleven BitFlags values numbered 0 to 10 and a keyword alias for each that refers to the
 * same instance; nameStaticFields is called on the class once all fields are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetP extends BitFlags<CodeSetP> {

    public static final CodeSetP VALUE_0 = new CodeSetP(0);
    public static final CodeSetP VALUE_1 = new CodeSetP(1);
    public static final CodeSetP VALUE_2 = new CodeSetP(2);
    public static final CodeSetP VALUE_3 = new CodeSetP(3);
    public static final CodeSetP VALUE_4 = new CodeSetP(4);
    public static final CodeSetP VALUE_5 = new CodeSetP(5);
    public static final CodeSetP VALUE_6 = new CodeSetP(6);
    public static final CodeSetP VALUE_7 = new CodeSetP(7);
    public static final CodeSetP VALUE_8 = new CodeSetP(8);
    public static final CodeSetP VALUE_9 = new CodeSetP(9);
    public static final CodeSetP VALUE_10 = new CodeSetP(10);

    // Keyword names of the values above.
    public static final CodeSetP LEFT_SIDE = VALUE_0;
    /**
     * The first nine aliases run in declaration order from LEFT_SIDE at 0 through CENTER at 4 to
     * RIGHT_SIDE at 8.
     */
    public static final CodeSetP FAR_LEFT = VALUE_1;
    public static final CodeSetP LEFT = VALUE_2;
    public static final CodeSetP CENTER_LEFT = VALUE_3;
    public static final CodeSetP CENTER = VALUE_4;
    public static final CodeSetP CENTER_RIGHT = VALUE_5;
    public static final CodeSetP RIGHT = VALUE_6;
    public static final CodeSetP FAR_RIGHT = VALUE_7;
    public static final CodeSetP RIGHT_SIDE = VALUE_8;
    /**
     * LEFTWARDS and RIGHTWARDS come last, at 9 and 10, after RIGHT_SIDE.
     */
    public static final CodeSetP LEFTWARDS = VALUE_9;
    public static final CodeSetP RIGHTWARDS = VALUE_10;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetP.class);
    }

    /**
     * Public no-argument constructor; the number the instance holds is set by BitFlags.
     */
    public CodeSetP() {
    }

    private CodeSetP(int flags) {
        super(flags);
    }

}
