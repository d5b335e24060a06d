/*
 * Expands 1-bit pixels into one byte per pixel, row by row over rect's width and height, then
 * hands the result to next. Each row begins on a fresh input byte, so bits left over at the end of
 * a row are skipped. With rawOutput the values stay 0 and 1; otherwise they become 0 and 255.
 */
package app.codec.unpack;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

import java.util.Arrays;

/**
 * Bit unpacker.
 */

public class Unpack1BitFilter implements ByteRectVisitor {

    private final boolean rawOutput;
    private final ByteRectVisitor next;

    public Unpack1BitFilter(boolean rawOutput, ByteRectVisitor next)
    {
        this.rawOutput = rawOutput;
        this.next = next;
    }

    @Override
    public void visitBytes(IntRect rect, byte[] raw, IntPoint tl, IntPoint br) {
        visitBytesWith(rect, raw, tl, br, null);
    }

    @Override
    public void visitBytesWith(IntRect rect, byte[] raw, IntPoint tl, IntPoint br, ContentState state) {
        int pos = 0;
        // Eight outputs per input byte is the upper bound; the array is trimmed to width times
        // height at the end.
        byte[] newData = new byte[raw.length << 3];
        int max = newData.length;

        int w = rect.width();
        boolean flag = rawOutput;
        int h, shift, val;
        byte x;

        h = rect.height();
        int inPos = 0;

        for (int y = 0; y < h; y++) {
            shift = 0;
            x = 0;
            for (int x2 = 0; x2 < w; x2++) {
                if (shift == 0) {
                    x = (byte) (raw[inPos++] & 0xff);
                    shift = 8;
                }
                // shift counts down from 8 to 1, reading bits from the most significant to the
                // least.
                val = (x >> (shift - 1)) & 1;
                shift--;

                if (flag) {
                    newData[pos++] = (byte) val;
                } else {
                    newData[pos++] = (byte) (val * 255);
                }
            }
        }
        if (pos < max) {
            newData = Arrays.copyOf(newData, pos);
        }
        next.visitBytesWith(rect, newData, tl, br, state);
    }

}
