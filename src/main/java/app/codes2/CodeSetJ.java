/*
 * Defines twelve fixed BitFlags instances numbered 0 to 11, each built once through the private
 * int constructor and then given a keyword alias that points at the same object. The static block
 * passes the class to nameStaticFields, which sees both the VALUE_n fields and their aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetJ extends BitFlags<CodeSetJ> {

    public static final CodeSetJ VALUE_0 = new CodeSetJ(0);
    public static final CodeSetJ VALUE_1 = new CodeSetJ(1);
    public static final CodeSetJ VALUE_2 = new CodeSetJ(2);
    public static final CodeSetJ VALUE_3 = new CodeSetJ(3);
    public static final CodeSetJ VALUE_4 = new CodeSetJ(4);
    public static final CodeSetJ VALUE_5 = new CodeSetJ(5);
    public static final CodeSetJ VALUE_6 = new CodeSetJ(6);
    public static final CodeSetJ VALUE_7 = new CodeSetJ(7);
    public static final CodeSetJ VALUE_8 = new CodeSetJ(8);
    public static final CodeSetJ VALUE_9 = new CodeSetJ(9);
    public static final CodeSetJ VALUE_10 = new CodeSetJ(10);
    public static final CodeSetJ VALUE_11 = new CodeSetJ(11);

    // Keyword names of the values above.
    public static final CodeSetJ BASELINE = VALUE_0;
    /**
     * Each alias is the same object as its VALUE_n, so a reference comparison matches either name;
     * for example USE_SCRIPT == VALUE_1 is true.
     */
    public static final CodeSetJ USE_SCRIPT = VALUE_1;
    public static final CodeSetJ BEFORE_EDGE = VALUE_2;
    public static final CodeSetJ TEXT_BEFORE_EDGE = VALUE_3;
    public static final CodeSetJ AFTER_EDGE = VALUE_4;
    public static final CodeSetJ TEXT_AFTER_EDGE = VALUE_5;
    public static final CodeSetJ CENTRAL = VALUE_6;
    public static final CodeSetJ MIDDLE = VALUE_7;
    public static final CodeSetJ IDEOGRAPHIC = VALUE_8;
    public static final CodeSetJ ALPHABETIC = VALUE_9;
    public static final CodeSetJ HANGING = VALUE_10;
    public static final CodeSetJ MATHEMATICAL = VALUE_11;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetJ.class);
    }

    /**
     * Public, so any code may create an instance; the number it carries comes from BitFlags's
     * no-argument constructor, not from this class.
     */
    public CodeSetJ() {
    }

    private CodeSetJ(int flags) {
        super(flags);
    }

}
