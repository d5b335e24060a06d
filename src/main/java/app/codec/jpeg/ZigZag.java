/*
 * Maps zig-zag position to natural index, so order[2] = 8 is row 1, column 0. zigzag refers to the
 * same array object, so a change through either name shows in both.
 */
package app.codec.jpeg;

/**
 * JPEG coefficient order: entry k is the natural (row-major) index of the k-th coefficient in
 * zig-zag order, as the DCT blocks and the DQT segments use it.
 */
public final class ZigZag {
    public static final int[] order = {
            0, 1, 8, 16, 9, 2, 3, 10,
            17, 24, 32, 25, 18, 11, 4, 5,
            12, 19, 26, 33, 40, 48, 41, 34,
            27, 20, 13, 6, 7, 14, 21, 28,
            35, 42, 49, 56, 57, 50, 43, 36,
            29, 22, 15, 23, 30, 37, 44, 51,
            58, 59, 52, 45, 38, 31, 39, 46,
            53, 60, 61, 54, 47, 55, 62, 63
    };

    public static final int[] zigzag = order;

    private ZigZag() {
    }
}
