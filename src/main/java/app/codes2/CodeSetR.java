/*
 * Defines five BitFlags values, 0 to 4, with keyword aliases sharing the same instances, and
 * passes the class to nameStaticFields once all ten fields are set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetR extends BitFlags<CodeSetR> {

    public static final CodeSetR VALUE_0 = new CodeSetR(0);
    public static final CodeSetR VALUE_1 = new CodeSetR(1);
    public static final CodeSetR VALUE_2 = new CodeSetR(2);
    public static final CodeSetR VALUE_3 = new CodeSetR(3);
    public static final CodeSetR VALUE_4 = new CodeSetR(4);

    // Keyword names of the values above.
    public static final CodeSetR AUTO = VALUE_0;
    public static final CodeSetR ALWAYS = VALUE_1;
    public static final CodeSetR AVOID = VALUE_2;
    /**
     * AUTO is 0, so LEFT and RIGHT take 3 and 4 after ALWAYS and AVOID.
     */
    public static final CodeSetR LEFT = VALUE_3;
    public static final CodeSetR RIGHT = VALUE_4;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetR.class);
    }

    public CodeSetR() {
    }

    private CodeSetR(int flags) {
        super(flags);
    }

}
