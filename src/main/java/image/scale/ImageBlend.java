/*
 * Static helpers that clip sizes to shared bounds and blend mask-weighted colour into raster
 * buffers. clipSize and computeClip work out how many rows and columns overlap, and requireWithin
 * checks a rectangle against bounds. compositeScaled blends pixels taken from a source buffer that
 * advances at a fractional rate, and compositeOver blends one constant colour. Both blends read a
 * per-pixel mask value: 0 leaves the pixel alone, a value at or above a threshold overwrites it,
 * and anything between is mixed in 16.16 fixed point using a weight looked up in gammaInv.
 */
package image.scale;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import app.imaging.FloatRect;
import app.imaging.IntRect;

public final class ImageBlend {

    /**
     * Returns the smallest height among bounds, src and dstRect, and stores the smallest of their
     * widths in outW[0]. For example, bounds 100x50, src 80x60 and dstRect 90x40 return 40 and set
     * outW[0] to 80.
     */
    public static int clipSize(RasterView src, Rect dstRect, int[] outW, Bounds bounds) {
        int height = bounds.getHeight();
        if (src.getHeight() < height) {
            height = src.getHeight();
        }
        if (dstRect.getHeight() < height) {
            height = dstRect.getHeight();
        }
        outW[0] = bounds.getWidth();
        if (src.getWidth() < outW[0]) {
            outW[0] = src.getWidth();
        }
        if (dstRect.getWidth() < outW[0]) {
            outW[0] = dstRect.getWidth();
        }
        return height;
    }

    /** Returns r if it lies within bounds, or bounds if r is null. */
    public static Rect requireWithin(Rect r, Rect bounds) {
        if (r != null) {
            // Edges equal to the bounds pass, so a rectangle identical to bounds is accepted; any
            // edge beyond them throws ArgumentException.
            if (r.getLeft() < bounds.getLeft() || r.getTop() < bounds.getTop() || r.getRight() > bounds.getRight() || r.getBottomEdge() > bounds.getBottomEdge()) {
                throw new ArgumentException(StringUtils2.concat("rectangle out of bounds", "bounds=(", IntConversions.formatIntDefault(r.getLeft()), ",", IntConversions.formatIntDefault(r.getTop()),
                        ",", IntConversions.formatIntDefault(r.getRight()), ",", IntConversions.formatIntDefault(r.getBottomEdge()), "),rect=(", IntConversions.formatIntDefault(bounds.getLeft()), ",", IntConversions.formatIntDefault(bounds.getTop()), ",",
                        IntConversions.formatIntDefault(bounds.getRight()), ",", IntConversions.formatIntDefault(bounds.getBottomEdge()), ")"));
            }
        } else {
            r = bounds;
        }
        return r;
    }

    /**
     * buffers.get(0) is the source of colour and buffers.get(1) is written; the dst argument only
     * supplies the stride used to move to the next source row. scale.left() and scale.height() are
     * the starting horizontal and vertical phases, and scale.top() is the step period. Each source
     * pixel is therefore reused for about scale.top() destination pixels: with period 2 and phase
     * 0, sx becomes 1, then 2, which wraps to 0 and advances the source by one pixel.
     */
    public static void compositeScaled(RasterView src, RasterBuffer dst, IntRect rect, GrowableList<RasterBuffer> buffers, FloatRect scale, int[] gammaTable, int[] gammaInv) {
        float sy = scale.height();
        int originRow = rect.top();
        RasterBuffer originBuf = buffers.get(0);
        RasterBuffer dstBuf = buffers.get(1);
        byte[] originData = originBuf.getData();
        byte[] dstData = dstBuf.getData();
        int o1 = dstBuf.getFirstChannelOffset();
        int o2 = dstBuf.getSecondChannelOffset();
        int o3 = dstBuf.getThirdChannelOffset();
        int oriO1 = originBuf.getFirstChannelOffset();
        int oriO2 = originBuf.getSecondChannelOffset();
        int oriO3 = originBuf.getThirdChannelOffset();
        int bpp = dstBuf.getBytesPerPixel();
        int copBpp = originBuf.getBytesPerPixel();
        int rows = rect.left();
        int cols = rect.height();
        // The truncated vertical phase also serves as the mask level at or above which the source
        // pixel is copied unblended.
        int opaqueLevel = ValueConverter.floatToInt(scale.height());
        for (int y = 0; y < rows; y++) {
            // Recomputed for every row, so horizontal stepping restarts at the beginning of the
            // current source row.
            int originBase = (originRow + rect.width()) * originBuf.getBytesPerPixel();
            double sx = scale.left();
            int x = 0;
            int dstBase = RowIndex.pixelOffset(dstBuf, y, 0);
            int maskRow = src.getRowOffset(y);
            while (x < cols) {
                int count = src.getMaskValue(maskRow + x);
                if (count > 0) {
                    if (count >= opaqueLevel) {
                        dstData[dstBase + o1] = originData[originBase + oriO1];
                        dstData[dstBase + o2] = originData[originBase + oriO2];
                        dstData[dstBase + o3] = originData[originBase + oriO3];
                    } else {
                        // The destination keeps weight 65536 - alpha and the gamma-mapped source
                        // gets alpha, so the shift by 16 yields a byte. With alpha 32768,
                        // destination 100 and gammaTable value 200, the result is (100*32768 +
                        // 200*32768) >> 16 = 150.
                        int alpha = gammaInv[count];
                        byte b = originData[originBase + oriO1];
                        byte b2 = originData[originBase + oriO2];
                        byte b3 = originData[originBase + oriO3];
                        int idx1 = dstBase + o1;
                        byte b4 = dstData[idx1];
                        int idx2 = dstBase + o2;
                        byte b5 = dstData[idx2];
                        int idx3 = dstBase + o3;
                        byte b6 = dstData[idx3];
                        int beta = 65536 - alpha;
                        dstData[idx1] = (byte) ((b4 & 0xff) * beta + gammaTable[b & 0xff] * alpha >> 16);
                        dstData[idx2] = (byte) ((b5 & 0xff) * beta + gammaTable[b2 & 0xff] * alpha >> 16);
                        dstData[idx3] = (byte) ((b6 & 0xff) * beta + alpha * gammaTable[b3 & 0xff] >> 16);
                    }
                }
                sx += 1.0;
                if (sx >= scale.top()) {
                    sx -= (double) scale.top();
                    originBase += copBpp;
                }
                x++;
                dstBase += bpp;
            }
            // Advances the source row once the vertical phase reaches the period, in the same way
            // that sx controls columns.
            sy += 1.0F;
            if (sy >= scale.top()) {
                sy -= scale.top();
                originRow += dst.getStride();
            }
        }
    }

    /**
     * The colour rectangle packs the threshold in left() and the channel values for o3, o2 and o1
     * in top(), width() and height(). In r, left() is the row count, width() the column count,
     * top() the first destination pixel index and height() the first mask index. In the partial
     * case, the gammaInv weight applies to the existing pixel and 65536 minus it applies to the
     * colour.
     */
    public static void compositeOver(RasterView src, IntRect r, RasterBuffer dst, IntRect color, int[] gammaInv, byte[] data) {
        int dstPos = r.top();
        int maskPos = r.height();
        byte[] dstData = dst.getData();
        int o1 = dst.getFirstChannelOffset();
        int o2 = dst.getSecondChannelOffset();
        int o3 = dst.getThirdChannelOffset();
        int stride = dst.getBytesPerPixel();
        int shift = dst.getStride();
        int maskWidth = src.getStride();
        int rows = r.left();
        int cols = r.width();
        for (int y = 0; y < rows; y++) {
            // dstPos counts pixels and moves by dst.getStride() per row, so it is converted to a
            // byte offset here.
            int dstIdx = dstPos * stride;
            for (int x = 0; x < cols; x++) {
                int mask = src.getMaskValue(maskPos + x);
                if (mask != 0) {
                    if (mask >= color.left()) {
                        dstData[dstIdx + o3] = (byte) color.top();
                        dstData[dstIdx + o2] = (byte) color.width();
                        dstData[dstIdx + o1] = (byte) color.height();
                    } else {
                        int a = gammaInv[mask];
                        int alpha = 65536 - a;
                        int idx3 = dstIdx + o3;
                        dstData[idx3] = (byte) clamp255(dstData[idx3] * a + color.top() * alpha >> 16);
                        int idx2 = dstIdx + o2;
                        dstData[idx2] = (byte) clamp255(dstData[idx2] * a + color.width() * alpha >> 16);
                        int idx1 = dstIdx + o1;
                        dstData[idx1] = (byte) clamp255(dstData[idx1] * a + color.height() * alpha >> 16);
                    }
                }
                dstIdx += stride;
            }
            dstPos += shift;
            maskPos += maskWidth;
        }
    }

    /**
     * Caps only the upper end; values below 0 pass through and are truncated by the byte cast.
     */
    private static int clamp255(int value) {
        return value > 255 ? 255 : value;
    }

    /**
     * Both outputs are zeroed first, so they read 0 when clipOffsetY is null and the method
     * returns true. Otherwise the height is mask height plus offsetY, capped at the bounds height,
     * minus offsetY when it is positive. For example, mask height 10, offsetY 5 and bounds height
     * 12 give 15, which is capped to 12 and then reduced to 7. Width is computed the same way, and
     * true means the clipped area is empty.
     */
    public static boolean computeClip(RasterView mask, int offsetX, int offsetY, Integer clipOffsetY, int[] outHeight, int[] outWidth, Bounds bounds) {
        outWidth[0] = 0;
        outHeight[0] = 0;
        if (clipOffsetY == null) {
            return true;
        }
        outHeight[0] = mask.getHeight() + offsetY;
        if (outHeight[0] > bounds.getHeight()) {
            outHeight[0] = bounds.getHeight();
        }
        if (offsetY > 0) {
            outHeight[0] -= offsetY;
        }
        outWidth[0] = mask.getWidth() + offsetX;
        if (outWidth[0] > bounds.getWidth()) {
            outWidth[0] = bounds.getWidth();
        }
        if (offsetX > 0) {
            outWidth[0] -= offsetX;
        }
        return outHeight[0] <= 0 || outWidth[0] <= 0;
    }
}
