/*
 * Computes ISO A sizes in points by stepping from A0. Each step makes the old short side the new
 * long side, and the old long side halved with integer division becomes the new short side.
 */
package app.structure;

/**
 * The ISO A series page sizes by number (0 = A0 ... 4 = A4 ...), in PDF points.
 */
public final class PageSizes {
    private PageSizes() {
    }

    /**
     * Writes the portrait width and height of A{size} into width[0] and height[0]. A0 is
     * 841 x 1189 mm; each next size halves the long side (in whole millimetres), so A4 is
     * 210 x 297 mm, 595 x 842 points.
     */
    public static void fillSize(int size, double[] width, double[] height) {
        int shortSide = 841;
        int longSide = 1189;
        for (int i = 0; i < size; i++) {
            int half = longSide / 2;
            longSide = shortSide;
            shortSide = half;
        }
        // shortSide * 72 is int arithmetic before the division by 25.4 mm per inch. For A4, 210
        // gives 595.28, rounded to 595, and 297 gives 841.89, rounded to 842. A size of 0 or below
        // never enters the loop and yields A0.
        width[0] = Math.round(shortSide * 72 / 25.4);
        height[0] = Math.round(longSide * 72 / 25.4);
    }
}
