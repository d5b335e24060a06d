/*
 * Expands 4-bit pixels to one byte per pixel, row by row over rect, each row starting on a new
 * input byte, and forwards the result to next. With rawOutput the values stay 0 to 15; otherwise
 * multiplying by 17 maps 15 to 255 and 8 to 136.
 */
package app.codec.unpack;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

import java.util.Arrays;

/**
 * Nibble unpacker.
 */

public class Unpack4BitFilter implements ByteRectVisitor {

    private final boolean rawOutput;
    private final ByteRectVisitor next;

    public Unpack4BitFilter(boolean rawOutput, ByteRectVisitor next)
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

        int w = rect.width();
        int h = rect.height();

        boolean flag = rawOutput;
        byte[] newData = new byte[raw.length << 1];
        int max = newData.length;

        int inPos = 0, shift;
        byte x;

        for (int y = 0; y < h; y++) {
            shift = 0;
            x = 0;
            for (int x2 = 0; x2 < w; x2++) {
                if (shift <= 0) {
                    x = (byte) (raw[inPos++] & 0xff);
                    // Starting at 5, shift - 1 takes the high nibble first (right shift 4) and
                    // then the low one (right shift 0). The second step leaves shift at -3, which
                    // triggers the next load.
                    shift = 5;
                }
                byte val = (byte) ((x >> shift - 1) & 0xf);
                shift -= 4;

                if (flag) {
                    newData[pos++] = val;
                } else {
                    newData[pos++] = (byte) (val * 17);
                }
            }
        }

        if (pos < max) {
            newData = Arrays.copyOf(newData, pos);
        }
        next.visitBytesWith(rect, newData, tl, br, state);
    }
}
