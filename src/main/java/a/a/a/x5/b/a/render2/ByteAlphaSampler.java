/*
 * Serves an 8-bit mask as ARGB values that hold only alpha, with the mask placed at the annotation
 * rectangle's top-left corner.
 */
package a.a.a.x5.b.a.render2;

import app.format.blocks.Annotation2;

final class ByteAlphaSampler extends AlphaByteMapper {
    private int origX;
    private int origY;
    private int width;
    private int height;
    private int defData;

    ByteAlphaSampler(byte[] pixels, Annotation2 rr) {
        mask = pixels;
        origX = rr.getLeft();
        width = rr.getRight() - origX;
        origY = rr.getTop();
        height = rr.getBottom() - origY;
        // Pixels outside the mask return the first flag as alpha. For example, a flag of 0x80
        // gives 0x80000000.
        defData = (rr.getFirstFlag() & 255) << 24;
    }

    @Override
    public final int pixelAt(int x, int y, int edgeMode) {
        x -= origX;
        y -= origY;

        if ((x >= 0) && (y >= 0) && (x < width) && (y < height)) {
            // The index is computed as a long, so a large y*width cannot wrap before the length
            // check.
            long index = (long) y * width + x;
            if (index < mask.length) {
                return (mask[(int) index] & 255) << 24;
            }
        }

        return defData;
    }
}
