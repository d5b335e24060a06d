/*
 * Holds the per-frame GIF control data (a flag byte, a delay value and a transparent palette
 * index) and writes it as a fixed-size extension block. Bit 0 of the flags is the transparency
 * switch, read by isTransparent and set by setTransparent. GifImage finds this block by its
 * position directly before a frame.
 */
package a.a.a.x5.gif;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ByteConverter;
import app.io.files.Stream;
import image.gif.block.AbstractBlock;

public class GraphicControlExtension extends AbstractBlock {
    private byte flags;
    private int delayTime;
    private byte transparentIndex;

    public GraphicControlExtension() {
    }

    public GraphicControlExtension(byte flags, int delayTime, byte transparentIndex) {
        this.flags = flags;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    public final boolean isTransparent() {
        return (this.flags & 255 & 1) > 0;
    }

    public final byte getTransparentIndex() {
        return this.transparentIndex;
    }

    public final void setTransparentIndex(byte index) {
        if ((index & 255) != (this.transparentIndex & 255)) {
            this.transparentIndex = index;
        }
    }

    public final void setTransparent(boolean transparent) {
        byte newFlags;
        byte oldFlags = this.flags;
        if (transparent) {
            newFlags = (byte) (oldFlags & 255 | 1);
        } else {
            // The mask -2 clears only bit 0, so the other flag bits survive: flags 0x05 become
            // 0x04.
            newFlags = (byte) ((oldFlags & 255) & -2);
        }
        if ((oldFlags & 255) != (newFlags & 255)) {
            this.flags = newFlags;
        }
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeByte((byte) 33);
        stream.writeByte((byte) -7);
        // Block size 4 counts the bytes that follow before the terminator: one flags byte, two
        // delay bytes and one index byte.
        stream.writeByte((byte) 4);
        stream.writeByte(this.flags);
        byte[] delayBytes = ByteConverter.getBytesForShort(this.delayTime);
        stream.writeBlock(delayBytes, 0, delayBytes.length);
        stream.writeByte(this.transparentIndex);
        stream.writeByte((byte) 0);
    }
}
