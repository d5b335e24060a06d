/*
 * Holds eight BitFlags values numbered 0 to 7, with keyword aliases pointing at the same
 * instances, and registers the class's fields with nameStaticFields after they are all assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetO0 extends BitFlags<CodeSetO0> {

    public static final CodeSetO0 VALUE_0 = new CodeSetO0(0);
    public static final CodeSetO0 VALUE_1 = new CodeSetO0(1);
    public static final CodeSetO0 VALUE_2 = new CodeSetO0(2);
    public static final CodeSetO0 VALUE_3 = new CodeSetO0(3);
    public static final CodeSetO0 VALUE_4 = new CodeSetO0(4);
    public static final CodeSetO0 VALUE_5 = new CodeSetO0(5);
    public static final CodeSetO0 VALUE_6 = new CodeSetO0(6);
    public static final CodeSetO0 VALUE_7 = new CodeSetO0(7);

    // Keyword names of the values above.
    public static final CodeSetO0 CENTRAL = VALUE_0;
    public static final CodeSetO0 MIDDLE = VALUE_1;
    /**
     * Numbers here are local to this class: CENTRAL is 0 and AFTER_EDGE 2, whereas CodeSetJ gives
     * same-named constants 6 and 4.
     */
    public static final CodeSetO0 AFTER_EDGE = VALUE_2;
    public static final CodeSetO0 TEXT_AFTER_EDGE = VALUE_3;
    public static final CodeSetO0 IDEOGRAPHIC = VALUE_4;
    public static final CodeSetO0 ALPHABETIC = VALUE_5;
    public static final CodeSetO0 HANGING = VALUE_6;
    public static final CodeSetO0 MATHEMATICAL = VALUE_7;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetO0.class);
    }

    /**
     * Public, so instances can be made outside app.codes2; their number comes from BitFlags.
     */
    public CodeSetO0() {
    }

    private CodeSetO0(int flags) {
        super(flags);
    }

}
