/*
 * Declares nine BitFlags values numbered 0 to 8 and gives each a keyword alias that is the same
 * object, then passes the class to nameStaticFields after all fields are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetK0 extends BitFlags<CodeSetK0> {

    public static final CodeSetK0 VALUE_0 = new CodeSetK0(0);
    public static final CodeSetK0 VALUE_1 = new CodeSetK0(1);
    public static final CodeSetK0 VALUE_2 = new CodeSetK0(2);
    public static final CodeSetK0 VALUE_3 = new CodeSetK0(3);
    public static final CodeSetK0 VALUE_4 = new CodeSetK0(4);
    public static final CodeSetK0 VALUE_5 = new CodeSetK0(5);
    public static final CodeSetK0 VALUE_6 = new CodeSetK0(6);
    public static final CodeSetK0 VALUE_7 = new CodeSetK0(7);
    public static final CodeSetK0 VALUE_8 = new CodeSetK0(8);

    // Keyword names of the values above.
    public static final CodeSetK0 NORMAL = VALUE_0;
    /**
     * NORMAL takes 0 ahead of the rest, so the condensed-to-expanded names fill 1 through 8
     * instead of sitting around NORMAL; ULTRA_CONDENSED is 1 and ULTRA_EXPANDED is 8.
     */
    public static final CodeSetK0 ULTRA_CONDENSED = VALUE_1;
    public static final CodeSetK0 EXTRA_CONDENSED = VALUE_2;
    public static final CodeSetK0 CONDENSED = VALUE_3;
    public static final CodeSetK0 SEMI_CONDENSED = VALUE_4;
    public static final CodeSetK0 SEMI_EXPANDED = VALUE_5;
    public static final CodeSetK0 EXPANDED = VALUE_6;
    public static final CodeSetK0 EXTRA_EXPANDED = VALUE_7;
    public static final CodeSetK0 ULTRA_EXPANDED = VALUE_8;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetK0.class);
    }

    /**
     * Protected on a final class, so in practice only code in app.codes2 can call it.
     */
    protected CodeSetK0() {
    }

    private CodeSetK0(int flags) {
        super(flags);
    }

}
