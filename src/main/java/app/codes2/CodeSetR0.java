/*
 * Holds ten BitFlags values numbered 0 to 9, gives each a keyword alias that is the same instance,
 * and registers the class with nameStaticFields after all fields are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetR0 extends BitFlags<CodeSetR0> {

    public static final CodeSetR0 VALUE_0 = new CodeSetR0(0);
    public static final CodeSetR0 VALUE_1 = new CodeSetR0(1);
    public static final CodeSetR0 VALUE_2 = new CodeSetR0(2);
    public static final CodeSetR0 VALUE_3 = new CodeSetR0(3);
    public static final CodeSetR0 VALUE_4 = new CodeSetR0(4);
    public static final CodeSetR0 VALUE_5 = new CodeSetR0(5);
    public static final CodeSetR0 VALUE_6 = new CodeSetR0(6);
    public static final CodeSetR0 VALUE_7 = new CodeSetR0(7);
    public static final CodeSetR0 VALUE_8 = new CodeSetR0(8);
    public static final CodeSetR0 VALUE_9 = new CodeSetR0(9);

    // Keyword names of the values above.
    public static final CodeSetR0 NORMAL = VALUE_0;
    public static final CodeSetR0 NONE = VALUE_1;
    /**
     * After NORMAL at 0 and NONE at 1, each name is followed by its NO_ partner one number higher:
     * COMMON_LIGATURES 2 and NO_COMMON_LIGATURES 3, up to CONTEXTUAL 8 and NO_CONTEXTUAL 9.
     */
    public static final CodeSetR0 COMMON_LIGATURES = VALUE_2;
    public static final CodeSetR0 NO_COMMON_LIGATURES = VALUE_3;
    public static final CodeSetR0 DISCRETIONARY_LIGATURES = VALUE_4;
    public static final CodeSetR0 NO_DISCRETIONARY_LIGATURES = VALUE_5;
    public static final CodeSetR0 HISTORICAL_LIGATURES = VALUE_6;
    public static final CodeSetR0 NO_HISTORICAL_LIGATURES = VALUE_7;
    public static final CodeSetR0 CONTEXTUAL = VALUE_8;
    public static final CodeSetR0 NO_CONTEXTUAL = VALUE_9;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetR0.class);
    }

    /**
     * Only code in app.codes2 can use this, since the class is final.
     */
    protected CodeSetR0() {
    }

    private CodeSetR0(int flags) {
        super(flags);
    }

}
