/*
 * Twelve Icon codes, 0 to 11, each have one keyword alias, and the aliases are extra names for the
 * numbered objects. The numbered objects are built at class load through the private constructor.
 * The static block then hands the class to nameStaticFields after every field is set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Icon extends BitFlags<Icon> {

    private Icon(int bits) {
        super(bits);
    }

    /**
     * AUTO maps here, so code 0 is the AUTO keyword.
     */
    public static final Icon VALUE_0 = new Icon(0);

    public static final Icon VALUE_1 = new Icon(1);

    public static final Icon VALUE_2 = new Icon(2);

    public static final Icon VALUE_3 = new Icon(3);

    public static final Icon VALUE_4 = new Icon(4);

    public static final Icon VALUE_5 = new Icon(5);

    public static final Icon VALUE_6 = new Icon(6);

    public static final Icon VALUE_7 = new Icon(7);

    public static final Icon VALUE_8 = new Icon(8);

    public static final Icon VALUE_9 = new Icon(9);

    public static final Icon VALUE_10 = new Icon(10);

    public static final Icon VALUE_11 = new Icon(11);

    // Keyword names of the values above.
    public static final Icon AUTO = VALUE_0;
    public static final Icon BASELINE = VALUE_1;
    public static final Icon BEFORE_EDGE = VALUE_2;
    public static final Icon TEXT_BEFORE_EDGE = VALUE_3;
    public static final Icon CENTRAL = VALUE_4;
    public static final Icon MIDDLE = VALUE_5;
    public static final Icon AFTER_EDGE = VALUE_6;
    public static final Icon TEXT_AFTER_EDGE = VALUE_7;
    public static final Icon IDEOGRAPHIC = VALUE_8;
    public static final Icon ALPHABETIC = VALUE_9;
    public static final Icon HANGING = VALUE_10;
    /**
     * MATHEMATICAL is the last code, 11. A new keyword needs VALUE_12 declared above it first.
     */
    public static final Icon MATHEMATICAL = VALUE_11;

    static {
        nameStaticFields(Icon.class);
    }

    /**
     * Public and takes no bits; it implicitly calls the BitFlags no-argument constructor.
     */
    public Icon() {
    }
}
