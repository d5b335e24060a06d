/*
 * Defines eighteen BitFlags values numbered 0 to 17, each made once through the private int
 * constructor and aliased by a keyword field holding the same instance. The static block calls
 * nameStaticFields after all thirty-six fields are assigned, so none of them is null when it runs.
 * The public no-argument constructor lets other code create instances whose number comes from
 * BitFlags rather than this class.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetN2 extends BitFlags<CodeSetN2> {

    public static final CodeSetN2 VALUE_0 = new CodeSetN2(0);
    public static final CodeSetN2 VALUE_1 = new CodeSetN2(1);
    public static final CodeSetN2 VALUE_2 = new CodeSetN2(2);
    public static final CodeSetN2 VALUE_3 = new CodeSetN2(3);
    public static final CodeSetN2 VALUE_4 = new CodeSetN2(4);
    public static final CodeSetN2 VALUE_5 = new CodeSetN2(5);
    public static final CodeSetN2 VALUE_6 = new CodeSetN2(6);
    public static final CodeSetN2 VALUE_7 = new CodeSetN2(7);
    public static final CodeSetN2 VALUE_8 = new CodeSetN2(8);
    public static final CodeSetN2 VALUE_9 = new CodeSetN2(9);
    public static final CodeSetN2 VALUE_10 = new CodeSetN2(10);
    public static final CodeSetN2 VALUE_11 = new CodeSetN2(11);
    public static final CodeSetN2 VALUE_12 = new CodeSetN2(12);
    public static final CodeSetN2 VALUE_13 = new CodeSetN2(13);
    public static final CodeSetN2 VALUE_14 = new CodeSetN2(14);
    public static final CodeSetN2 VALUE_15 = new CodeSetN2(15);
    public static final CodeSetN2 VALUE_16 = new CodeSetN2(16);
    public static final CodeSetN2 VALUE_17 = new CodeSetN2(17);

    // Keyword names of the values above.
    public static final CodeSetN2 AUTO = VALUE_0;
    public static final CodeSetN2 CROSSHAIR = VALUE_1;
    public static final CodeSetN2 DEFAULT = VALUE_2;
    public static final CodeSetN2 POINTER = VALUE_3;
    public static final CodeSetN2 MOVE = VALUE_4;
    /**
     * The eight resize aliases take 5 to 12 in the order declared, so NW_RESIZE is 7 and W_RESIZE
     * 12.
     */
    public static final CodeSetN2 E_RESIZE = VALUE_5;
    public static final CodeSetN2 NE_RESIZE = VALUE_6;
    public static final CodeSetN2 NW_RESIZE = VALUE_7;
    public static final CodeSetN2 N_RESIZE = VALUE_8;
    public static final CodeSetN2 SE_RESIZE = VALUE_9;
    public static final CodeSetN2 SW_RESIZE = VALUE_10;
    public static final CodeSetN2 S_RESIZE = VALUE_11;
    public static final CodeSetN2 W_RESIZE = VALUE_12;
    /**
     * TEXT resumes the other names at 13, directly after W_RESIZE.
     */
    public static final CodeSetN2 TEXT = VALUE_13;
    public static final CodeSetN2 WAIT = VALUE_14;
    public static final CodeSetN2 PROGRESS = VALUE_15;
    public static final CodeSetN2 HELP = VALUE_16;
    /**
     * URL takes the highest number, 17, one past HELP at 16.
     */
    public static final CodeSetN2 URL = VALUE_17;

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetN2.class);
    }

    public CodeSetN2() {
    }

    private CodeSetN2(int flags) {
        super(flags);
    }

}
