/*
 * Turns each pair of big-endian bytes into one 8-bit sample. It forwards the half-length buffer to
 * the next visitor with the same rect and points.
 */
package app.codec.unpack;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * 16-bit unpacker: scales big-endian 16-bit samples down to 8 bits.
 */

public class Unpack16BitFilter implements ByteRectVisitor {

    private final ByteRectVisitor next;

    public Unpack16BitFilter(boolean flag, ByteRectVisitor next)
    {
        this.next = next;
    }

    @Override
    public void visitBytes(IntRect rect, byte[] raw, IntPoint tl, IntPoint br) {
        visitBytesWith(rect, raw, tl, br, null);
    }

    @Override
    public void visitBytesWith(IntRect rect, byte[] raw, IntPoint tl, IntPoint br, ContentState state) {
        int i = 0, i2 = 0;
        byte[] newData = new byte[(raw.length+1) / 2];
        int s;

        while (i < raw.length) {
            // For example, bytes 0x80 and 0x00 give s = 32768, and 32768 * 0.003891 + 0.5 floors
            // to 128; s = 65535 floors to 255.
            s = ((raw[i] & 0xff) << 8) + (raw[i+1] & 0xff);
            newData[i2] = ValueConverter.doubleToSignedByte(MathOps.floor(s * 0.003891 + 0.5));
            i += 2;
            i2++;
        }
        next.visitBytesWith(rect, newData, tl, br, state);
    }
}
