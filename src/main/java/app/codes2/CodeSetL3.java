/*
 * Holds five BitFlags values, 0 to 4, each aliased by a keyword name that is the same object, and
 * registers the class's static fields with nameStaticFields after they are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetL3 extends BitFlags<CodeSetL3> {

    public static final CodeSetL3 VALUE_0 = new CodeSetL3(0);
    public static final CodeSetL3 VALUE_1 = new CodeSetL3(1);
    public static final CodeSetL3 VALUE_2 = new CodeSetL3(2);
    public static final CodeSetL3 VALUE_3 = new CodeSetL3(3);
    public static final CodeSetL3 VALUE_4 = new CodeSetL3(4);

    // Keyword names of the values above.
    public static final CodeSetL3 NUMERIC = VALUE_0;
    /**
     * Order follows the declarations above, with NUMERIC at 0, DIGITS at 1 and ALPHANUMERIC at 4.
     */
    public static final CodeSetL3 DIGITS = VALUE_1;
    public static final CodeSetL3 ALPHA = VALUE_2;
    public static final CodeSetL3 LATIN = VALUE_3;
    public static final CodeSetL3 ALPHANUMERIC = VALUE_4;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetL3.class);
    }

    protected CodeSetL3() {
    }

    private CodeSetL3(int flags) {
        super(flags);
    }

}
