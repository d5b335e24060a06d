/*
 * Expands 2-bit pixels to one byte each, row by row over rect, restarting each row on a new input
 * byte, then forwards the result to next. With rawOutput the values stay 0 to 3; otherwise
 * multiplying by 85 spreads them to 0, 85, 170 and 255.
 */
package app.codec.unpack;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

import java.util.Arrays;

/**
 * Bit-pair un-packer.
 */

public class Unpack2BitFilter implements ByteRectVisitor {

    private final boolean rawOutput;
    private final ByteRectVisitor next;

    public Unpack2BitFilter(boolean rawOutput, ByteRectVisitor next)
    {
        this.rawOutput = rawOutput;
        this.next = next;
    }

    @Override
    public void visitBytes(IntRect rect, byte[] raw, IntPoint tl, IntPoint br) {
        visitBytesWith(rect, raw, tl, br, null);
    }

    @Override
    public void visitBytesWith(IntRect rect, byte[] raw, IntPoint tl, IntPoint br, ContentState state)
    {
        int pos = 0;
        byte[] newData = new byte[raw.length << 2];
        int max = newData.length;

        int h, w;
        boolean flag = rawOutput;
        int y, x, shift, val;
        byte bx;

        w = rect.width();
        h = rect.height();

        int inPos = 0;

        for (y = 0; y < h; y++) {
            shift = 0;
            bx = 0;
            for (x = 0; x < w; x++) {
                if (shift <= 0) {
                    bx = (byte) (raw[inPos++] & 0xff);
                    // Starting at 7, shift - 1 gives right shifts of 6, 4, 2 and 0, reading the
                    // pairs from the high bits down. After the fourth pair, shift drops to -1 and
                    // the next byte is loaded.
                    shift = 7;
                }
                val = (bx >> (shift - 1)) & 0x3;
                shift -= 2;

                if (flag) {
                    newData[pos++] = (byte) val;
                } else {
                    newData[pos++] = (byte) (val * 85);
                }
            }
        }

        if (pos < max) {
            newData = Arrays.copyOf(newData, pos);
        }
        next.visitBytesWith(rect, newData, tl, br, state);
    }
}
