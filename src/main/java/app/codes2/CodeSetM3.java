/*
 * Provides five BitFlags values, 0 to 4, with keyword aliases that are the same objects,
 * registered through nameStaticFields after assignment.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetM3 extends BitFlags<CodeSetM3> {

    public static final CodeSetM3 VALUE_0 = new CodeSetM3(0);
    public static final CodeSetM3 VALUE_1 = new CodeSetM3(1);
    public static final CodeSetM3 VALUE_2 = new CodeSetM3(2);
    public static final CodeSetM3 VALUE_3 = new CodeSetM3(3);
    public static final CodeSetM3 VALUE_4 = new CodeSetM3(4);

    // Keyword names of the values above.
    public static final CodeSetM3 FILL = VALUE_0;
    public static final CodeSetM3 CONTAIN = VALUE_1;
    public static final CodeSetM3 COVER = VALUE_2;
    /**
     * NONE is 3, not 0; FILL holds 0.
     */
    public static final CodeSetM3 NONE = VALUE_3;
    public static final CodeSetM3 SCALE_DOWN = VALUE_4;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetM3.class);
    }

    /**
     * Reachable only from within app.codes2, since the class is final.
     */
    protected CodeSetM3() {
    }

    private CodeSetM3(int flags) {
        super(flags);
    }

}
