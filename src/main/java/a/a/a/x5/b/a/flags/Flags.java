package a.a.a.x5.b.a.flags;

/**
 * Each value is a distinct single bit, so values can be combined with bitwise OR.
 */
public class Flags {
    public static int flagTwo = 2;
    public static int flagFour = 4;
    public static int flagSixteen = 0x10;
    public static int flagOneTwentyEight = 0x80;
}
