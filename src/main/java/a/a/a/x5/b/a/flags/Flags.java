package a.a.a.x5.b.a.flags;

/**
 * Each value is a distinct single bit, so values can be combined with bitwise OR.
 */
public class Flags {
    public static int flagTwo = 2;
    public static int flagFour = 4;
    public static int flagSixteen = 0x10;
    public static int flagOneTwentyEight = 0x80;

    /** The ExtTextOut options these bits stand for (ETO_OPAQUE, ETO_CLIPPED, ETO_GLYPH_INDEX, ETO_RTLREADING). */
    public static final int OPAQUE = 2;
    public static final int CLIPPED = 4;
    public static final int GLYPH_INDEX = 0x10;
    public static final int RIGHT_TO_LEFT = 0x80;
}
