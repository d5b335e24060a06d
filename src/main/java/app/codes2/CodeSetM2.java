/*
 * Declares sixteen BitFlags values numbered 0 to 15, built through the private int constructor,
 * and gives each a keyword alias that names the same instance. The static block passes the class
 * to nameStaticFields after all thirty-two fields are assigned. Aliases are grouped by their first
 * word: TOP_ names take 0 to 4, BOTTOM_ names 5 to 9, LEFT_ names 10 to 12 and RIGHT_ names 13 to
 * 15.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetM2 extends BitFlags<CodeSetM2> {

    public static final CodeSetM2 VALUE_0 = new CodeSetM2(0);
    public static final CodeSetM2 VALUE_1 = new CodeSetM2(1);
    public static final CodeSetM2 VALUE_2 = new CodeSetM2(2);
    public static final CodeSetM2 VALUE_3 = new CodeSetM2(3);
    public static final CodeSetM2 VALUE_4 = new CodeSetM2(4);
    public static final CodeSetM2 VALUE_5 = new CodeSetM2(5);
    public static final CodeSetM2 VALUE_6 = new CodeSetM2(6);
    public static final CodeSetM2 VALUE_7 = new CodeSetM2(7);
    public static final CodeSetM2 VALUE_8 = new CodeSetM2(8);
    public static final CodeSetM2 VALUE_9 = new CodeSetM2(9);
    public static final CodeSetM2 VALUE_10 = new CodeSetM2(10);
    public static final CodeSetM2 VALUE_11 = new CodeSetM2(11);
    public static final CodeSetM2 VALUE_12 = new CodeSetM2(12);
    public static final CodeSetM2 VALUE_13 = new CodeSetM2(13);
    public static final CodeSetM2 VALUE_14 = new CodeSetM2(14);
    public static final CodeSetM2 VALUE_15 = new CodeSetM2(15);

    // Keyword names of the values above.
    public static final CodeSetM2 TOP_LEFT_CORNER = VALUE_0;
    public static final CodeSetM2 TOP_LEFT = VALUE_1;
    public static final CodeSetM2 TOP_CENTER = VALUE_2;
    public static final CodeSetM2 TOP_RIGHT = VALUE_3;
    public static final CodeSetM2 TOP_RIGHT_CORNER = VALUE_4;
    /**
     * BOTTOM_LEFT_CORNER opens the bottom group at 5, one past TOP_RIGHT_CORNER at 4.
     */
    public static final CodeSetM2 BOTTOM_LEFT_CORNER = VALUE_5;
    public static final CodeSetM2 BOTTOM_LEFT = VALUE_6;
    public static final CodeSetM2 BOTTOM_CENTER = VALUE_7;
    public static final CodeSetM2 BOTTOM_RIGHT = VALUE_8;
    public static final CodeSetM2 BOTTOM_RIGHT_CORNER = VALUE_9;
    /**
     * The LEFT_ and RIGHT_ groups hold three entries each and no corner entries; LEFT_MIDDLE is 11
     * and RIGHT_MIDDLE 14.
     */
    public static final CodeSetM2 LEFT_TOP = VALUE_10;
    public static final CodeSetM2 LEFT_MIDDLE = VALUE_11;
    public static final CodeSetM2 LEFT_BOTTOM = VALUE_12;
    public static final CodeSetM2 RIGHT_TOP = VALUE_13;
    public static final CodeSetM2 RIGHT_MIDDLE = VALUE_14;
    public static final CodeSetM2 RIGHT_BOTTOM = VALUE_15;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetM2.class);
    }

    /**
     * Protected on a final class, so only code in app.codes2 can use this constructor.
     */
    protected CodeSetM2() {
    }

    private CodeSetM2(int flags) {
        super(flags);
    }

}
