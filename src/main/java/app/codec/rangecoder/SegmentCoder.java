/*
 * Fills a square block of a byte plane from pixels already decoded around it, addressing
 * everything through one offset and stride so that the same code serves luma and chroma planes of
 * any width. The public routines only choose a size and a set of edges and hand over to static
 * helpers, which all end in fill or a row copy. Pixels are read as unsigned through & 0xFF and
 * written back as wrapped bytes. Every routine except the constant fills reads outside the block,
 * so those edge pixels must be decoded first.
 */
package app.codec.rangecoder;

/**
 * The VP8 intra predictors of the 8x8 chroma blocks (RFC 6386, 12.2) and the shared drawing steps
 * of the whole-block predictors, plus the 4x4 predictor that fills with 129. A predictor writes the
 * block at offset from the decoded pixels around it: the row above (offset - stride), the column
 * to the left (offset - 1) and the pixel above-left. MatchWindow puts them in its tables.
 */
public class SegmentCoder {

    /**
     * A whole-block predictor, called as apply(buf, offset, stride). A routine overrides one of
     * apply, f or copy; each of them calls the next, so any of the three names reaches it.
     */
    public abstract static class RunCopyOp {
        public void apply(byte[] buf, int offset, int stride) {
            f(buf, offset, stride);
        }

        public void f(byte[] buf, int offset, int stride) {
            copy(buf, offset, stride);
        }

        public void copy(byte[] buf, int offset, int stride) {
            // Reached only when a subclass overrides none of apply, f and copy; the block is left
            // unwritten and the caller gets the exception.
            throw new UnsupportedOperationException("no predictor routine");
        }
    }

    /** A whole-block predictor under a second name. */
    public abstract static class LiteralCopyOp extends RunCopyOp {
    }

    /**
     * A 4x4 subblock predictor, called as apply(block, offset, aboveRight, aboveRightOffset,
     * stride): the four pixels right of the row above come from aboveRight. A routine overrides
     * one of apply, f or copy, as RunCopyOp.
     */
    public abstract static class ByteCopyOp {
        public void apply(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            f(block, offset, aboveRight, aboveRightOffset, stride);
        }

        public void f(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            copy(block, offset, aboveRight, aboveRightOffset, stride);
        }

        public void copy(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            throw new UnsupportedOperationException("no predictor routine");
        }
    }

    /** 8x8 DC: the rounded mean of the 8 pixels above and the 8 to the left. */
    static void predictChromaDc(byte[] buf, int offset, int stride) {
        predictDc(buf, offset, stride, 8, true, true);
    }

    /** 8x8 horizontal: each row repeats its left pixel. */
    void predictChromaHorizontal(byte[] buf, int offset, int stride) {
        predictHorizontal(buf, offset, stride, 8);
    }

    /** 8x8 vertical: each column repeats the pixel above it. */
    void predictChromaVertical(byte[] buf, int offset, int stride) {
        predictVertical(buf, offset, stride, 8);
    }

    /** 8x8 TrueMotion: left + above - above-left, clamped. */
    void predictChromaTrueMotion(byte[] buf, int offset, int stride) {
        predictTrueMotion(buf, offset, stride, 8);
    }

    /** 8x8 DC from the left column alone (no row above). */
    void predictChromaDcLeft(byte[] buf, int offset, int stride) {
        predictDc(buf, offset, stride, 8, false, true);
    }

    /** 8x8 DC from the row above alone (no left column). */
    void predictChromaDcTop(byte[] buf, int offset, int stride) {
        predictDc(buf, offset, stride, 8, true, false);
    }

    /** 8x8 filled with 128 (neither edge present). */
    void fillChroma128(byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 8, 8, 128);
    }

    /** 8x8 filled with 127, the value of the missing row above. */
    void fillChroma127(byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 8, 8, 127);
    }

    /** 8x8 filled with 129, the value of the missing left column. */
    void fillChroma129(byte[] buf, int offset, int stride) {
        fill(buf, offset, stride, 8, 8, 129);
    }

    /** 4x4 filled with 129. */
    void fillSubblock129(byte[] block, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
        // Takes the ByteCopyOp parameter list so it can stand where a subblock routine is
        // expected; aboveRight and aboveRightOffset are never read.
        fill(block, offset, stride, 4, 4, 129);
    }

    /**
     * DC prediction of a size x size block from the edges it may use: the sum of the used pixels,
     * rounded, divided by their count.
     */
    static void predictDc(byte[] buf, int offset, int stride, int size, boolean above, boolean left) {
        // shift starts at log2(size) - 1 and gains one for each edge used, ending at log2 of the
        // pixel count: for size 8 it goes from 2 to 3 with one edge (8 pixels) and to 4 with both
        // (16 pixels). Adding 1 << (shift - 1) rounds half up, so a sum of 1000 over 16 pixels
        // gives (1000 + 8) >> 4 = 63.
        int shift = Integer.numberOfTrailingZeros(size) - 1;
        int sum = 0;
        if (above) {
            for (int x = 0; x < size; x++) {
                sum += buf[offset - stride + x] & 0xFF;
            }
            shift++;
        }
        if (left) {
            for (int y = 0; y < size; y++) {
                sum += buf[offset + y * stride - 1] & 0xFF;
            }
            shift++;
        }
        fill(buf, offset, stride, size, size, (sum + (1 << (shift - 1))) >> shift);
    }

    static void predictVertical(byte[] buf, int offset, int stride, int size) {
        for (int y = 0; y < size; y++) {
            // Every row is copied from the one row above the block, never from a row just written,
            // so the block gets size identical rows.
            System.arraycopy(buf, offset - stride, buf, offset + y * stride, size);
        }
    }

    static void predictHorizontal(byte[] buf, int offset, int stride, int size) {
        for (int y = 0; y < size; y++) {
            int p = offset + y * stride;
            fill(buf, p, stride, size, 1, buf[p - 1] & 0xFF);
        }
    }

    static void predictTrueMotion(byte[] buf, int offset, int stride, int size) {
        // The above-left pixel is read once; each row subtracts it from its left pixel, and each
        // column then adds its pixel above.
        int corner = buf[offset - stride - 1] & 0xFF;
        for (int y = 0; y < size; y++) {
            int p = offset + y * stride;
            int left = (buf[p - 1] & 0xFF) - corner;
            for (int x = 0; x < size; x++) {
                // The sum can leave 0..255: left 200, corner 100 and above 180 give 280, which
                // clamp255 brings back into byte range.
                buf[p + x] = LzWindow.clamp255(left + (buf[offset - stride + x] & 0xFF));
            }
        }
    }

    /**
     * The cast keeps the low eight bits, so 129 is stored as -127 and reads back as 129 through &
     * 0xFF.
     */
    static void fill(byte[] buf, int offset, int stride, int width, int height, int value) {
        for (int y = 0; y < height; y++) {
            int p = offset + y * stride;
            for (int x = 0; x < width; x++) {
                buf[p + x] = (byte) value;
            }
        }
    }
}
