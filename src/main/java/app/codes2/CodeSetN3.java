/*
 * Declares six BitFlags values, 0 to 5, each with a keyword alias that is the same instance, and
 * hands the class to nameStaticFields once they are set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetN3 extends BitFlags<CodeSetN3> {

    public static final CodeSetN3 VALUE_0 = new CodeSetN3(0);
    public static final CodeSetN3 VALUE_1 = new CodeSetN3(1);
    public static final CodeSetN3 VALUE_2 = new CodeSetN3(2);
    public static final CodeSetN3 VALUE_3 = new CodeSetN3(3);
    public static final CodeSetN3 VALUE_4 = new CodeSetN3(4);
    public static final CodeSetN3 VALUE_5 = new CodeSetN3(5);

    // Keyword names of the values above.
    public static final CodeSetN3 MIXED = VALUE_0;
    public static final CodeSetN3 UPRIGHT = VALUE_1;
    public static final CodeSetN3 SIDEWAYS_RIGHT = VALUE_2;
    public static final CodeSetN3 SIDEWAYS_LEFT = VALUE_3;
    /**
     * SIDEWAYS is its own value, 4, separate from SIDEWAYS_RIGHT at 2 and SIDEWAYS_LEFT at 3.
     */
    public static final CodeSetN3 SIDEWAYS = VALUE_4;
    public static final CodeSetN3 USE_GLYPH_ORIENTATION = VALUE_5;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetN3.class);
    }

    /**
     * Public, so code outside the package can also create instances.
     */
    public CodeSetN3() {
    }

    private CodeSetN3(int flags) {
        super(flags);
    }

}
