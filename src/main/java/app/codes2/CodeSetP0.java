/*
 * Declares seven BitFlags values, 0 to 6, each given a keyword alias that is the same object, and
 * passes the class to nameStaticFields after the fields are set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetP0 extends BitFlags<CodeSetP0> {

    public static final CodeSetP0 VALUE_0 = new CodeSetP0(0);
    public static final CodeSetP0 VALUE_1 = new CodeSetP0(1);
    public static final CodeSetP0 VALUE_2 = new CodeSetP0(2);
    public static final CodeSetP0 VALUE_3 = new CodeSetP0(3);
    public static final CodeSetP0 VALUE_4 = new CodeSetP0(4);
    public static final CodeSetP0 VALUE_5 = new CodeSetP0(5);
    public static final CodeSetP0 VALUE_6 = new CodeSetP0(6);

    // Keyword names of the values above.
    public static final CodeSetP0 NORMAL = VALUE_0;
    public static final CodeSetP0 SMALL_CAPS = VALUE_1;
    /**
     * Each ALL_ name directly follows its plain form: SMALL_CAPS 1 then ALL_SMALL_CAPS 2,
     * PETITE_CAPS 3 then ALL_PETITE_CAPS 4.
     */
    public static final CodeSetP0 ALL_SMALL_CAPS = VALUE_2;
    public static final CodeSetP0 PETITE_CAPS = VALUE_3;
    public static final CodeSetP0 ALL_PETITE_CAPS = VALUE_4;
    public static final CodeSetP0 TITLING_CAPS = VALUE_5;
    public static final CodeSetP0 UNICASE = VALUE_6;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetP0.class);
    }

    /**
     * Usable only from within app.codes2, since the class is final.
     */
    protected CodeSetP0() {
    }

    private CodeSetP0(int flags) {
        super(flags);
    }

}
