/*
 * Defines fifteen BitFlags values numbered 0 to 14, gives each a keyword alias that refers to the
 * same instance, and calls nameStaticFields once every field is set. Only the private int
 * constructor assigns these numbers; the public no-argument one builds an instance whose number
 * comes from BitFlags.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetL2 extends BitFlags<CodeSetL2> {

    public static final CodeSetL2 VALUE_0 = new CodeSetL2(0);
    public static final CodeSetL2 VALUE_1 = new CodeSetL2(1);
    public static final CodeSetL2 VALUE_2 = new CodeSetL2(2);
    public static final CodeSetL2 VALUE_3 = new CodeSetL2(3);
    public static final CodeSetL2 VALUE_4 = new CodeSetL2(4);
    public static final CodeSetL2 VALUE_5 = new CodeSetL2(5);
    public static final CodeSetL2 VALUE_6 = new CodeSetL2(6);
    public static final CodeSetL2 VALUE_7 = new CodeSetL2(7);
    public static final CodeSetL2 VALUE_8 = new CodeSetL2(8);
    public static final CodeSetL2 VALUE_9 = new CodeSetL2(9);
    public static final CodeSetL2 VALUE_10 = new CodeSetL2(10);
    public static final CodeSetL2 VALUE_11 = new CodeSetL2(11);
    public static final CodeSetL2 VALUE_12 = new CodeSetL2(12);
    public static final CodeSetL2 VALUE_13 = new CodeSetL2(13);
    public static final CodeSetL2 VALUE_14 = new CodeSetL2(14);

    // Keyword names of the values above.
    public static final CodeSetL2 DISC = VALUE_0;
    /**
     * Aliases map one to one in declaration order, so a name's number is its position counting
     * from DISC at 0; UPPER_ALPHA, for example, is 13.
     */
    public static final CodeSetL2 CIRCLE = VALUE_1;
    public static final CodeSetL2 SQUARE = VALUE_2;
    public static final CodeSetL2 DECIMAL = VALUE_3;
    public static final CodeSetL2 DECIMAL_LEADING_ZERO = VALUE_4;
    public static final CodeSetL2 LOWER_ROMAN = VALUE_5;
    public static final CodeSetL2 UPPER_ROMAN = VALUE_6;
    public static final CodeSetL2 LOWER_GREEK = VALUE_7;
    public static final CodeSetL2 LOWER_LATIN = VALUE_8;
    public static final CodeSetL2 UPPER_LATIN = VALUE_9;
    public static final CodeSetL2 ARMENIAN = VALUE_10;
    public static final CodeSetL2 GEORGIAN = VALUE_11;
    public static final CodeSetL2 LOWER_ALPHA = VALUE_12;
    public static final CodeSetL2 UPPER_ALPHA = VALUE_13;
    /**
     * NONE is numbered 14, the highest value here, rather than 0, which belongs to DISC.
     */
    public static final CodeSetL2 NONE = VALUE_14;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetL2.class);
    }

    /**
     * Public, so instances can be made outside the package as well.
     */
    public CodeSetL2() {
    }

    private CodeSetL2(int flags) {
        super(flags);
    }

}
