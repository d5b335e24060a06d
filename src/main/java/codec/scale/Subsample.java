/*
 * Gives shift, offset and step values per level for low and high bands; the ceil methods add
 * 2^shift − 1 − offset before shifting. Example: lowBandShift(3) is 2 and lowBandOffset(3) is 2,
 * so lowBandCeil(5, 3) is (5 + 1) >> 2 = 1.
 */
package codec.scale;

public final class Subsample {
    public static int lowBandShift(int level) { return level > 1 ? (7 - level) >> 1 : 3; }
    public static int lowBandCeil(int value, int param) { return (value + ((1 << lowBandShift(param)) - 1 - lowBandOffset(param))) >> lowBandShift(param); }
    public static int highBandShift(int level) { return level > 2 ? (8 - level) >> 1 : 3; }
    public static int highBandCeil(int value, int param) { return (value + ((1 << highBandShift(param)) - 1 - highBandOffset(param))) >> highBandShift(param); }
    public static int lowBandOffset(int param) { return (param & 1) << (3 - ((param + 1) >> 1)) & 7; }
    public static int highBandOffset(int param) { return (~param & 1) << (3 - (param >> 1)) & 7; }
    public static int lowBandStep(int param) { return 1 << ((7 - param) >> 1); }
    public static int highBandStep(int param) { return param > 2 ? (8 >> ((param - 1) >> 1)) : 8; }
}
