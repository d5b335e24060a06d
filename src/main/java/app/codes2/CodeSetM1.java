/*
 * Defines five BitFlags values, 0 to 4, with keyword aliases sharing the same instances, and calls
 * nameStaticFields after every field is set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetM1 extends BitFlags<CodeSetM1> {

    public static final CodeSetM1 VALUE_0 = new CodeSetM1(0);
    public static final CodeSetM1 VALUE_1 = new CodeSetM1(1);
    public static final CodeSetM1 VALUE_2 = new CodeSetM1(2);
    public static final CodeSetM1 VALUE_3 = new CodeSetM1(3);
    public static final CodeSetM1 VALUE_4 = new CodeSetM1(4);

    // Keyword names of the values above.
    public static final CodeSetM1 AUTO = VALUE_0;
    /**
     * ALPHABETIC is 1 here, while CodeSetJ gives a constant of the same name the number 9; each
     * class numbers its own values from 0.
     */
    public static final CodeSetM1 ALPHABETIC = VALUE_1;
    public static final CodeSetM1 BELOW = VALUE_2;
    public static final CodeSetM1 LEFT = VALUE_3;
    public static final CodeSetM1 RIGHT = VALUE_4;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetM1.class);
    }

    protected CodeSetM1() {
    }

    private CodeSetM1(int flags) {
        super(flags);
    }

}
