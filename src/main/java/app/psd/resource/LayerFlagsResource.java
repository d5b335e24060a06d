/*
 * Parses a four-byte flag record into bits 0x1, 0x2 and 0x4 of one int and writes it back in the
 * same four-byte shape. The last byte chooses how the input is read: when it is zero the three
 * flags come one per byte from bytes 0 to 2, otherwise they come from bits 0 to 2 of that last
 * byte and the first three bytes are ignored.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.error.InvalidArgumentException;
import app.imaging.SeekableStream;

final public class LayerFlagsResource extends BlockHeader {

    private int flags;

    public LayerFlagsResource(final byte[] data) {
        if (data.length != 4) {
            throw new InvalidArgumentException("Invalid lspf Resource data length");
        }
        final int stamp = (data[3] & 255);
        switch (stamp) {
            case 0:
                this.setFlagOne(ConvertUtil.toBoolean(data[0]));
                this.setFlagTwo(ConvertUtil.toBoolean(data[1]));
                this.setFlagFour(ConvertUtil.toBoolean(data[2]));
                break;
            default:
                // Example: input {0,0,0,6} has bits 0x2 and 0x4 set in the last byte, so flags
                // becomes 0x6 whatever the first three bytes hold.
                final int flags = data[3] & 0xff;
                this.setFlagOne(ConvertUtil.asBoolean((flags & 0x01) != 0));
                this.setFlagTwo(ConvertUtil.asBoolean((flags & 0x02) != 0));
                this.setFlagFour(ConvertUtil.asBoolean((flags & 0x04) != 0));
                break;
        }
    }

    private void setFlagOne(final boolean value) {
        if (value) {
            this.flags |= 0x1;
        } else {
            this.flags &= ~0x1;
        }
    }

    private void setFlagTwo(final boolean value) {
        if (value) {
            this.flags |= 0x2;
        } else {
            this.flags &= ~0x2;
        }
    }

    private void setFlagFour(final boolean value) {
        if (value) {
            this.flags |= 0x4;
        } else {
            this.flags &= ~0x4;
        }
    }

    @Override
    public final int getId() {
        // "lspf"
        return 1819504742;
    }

    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        this.writeHeader(stream);
        // Both layouts are written at once: bytes 0 to 2 carry the flags individually and byte 3
        // carries the packed value, which stays within 0 to 7. A record with any flag set
        // therefore reads back through the bit path, and one with no flags reads back through the
        // per-byte path.
        final byte[] data = new byte[]{
            ConvertUtil.toByte((this.flags & 0x1) != 0),
            ConvertUtil.toByte((this.flags & 0x2) != 0),
            ConvertUtil.toByte((this.flags & 0x4) != 0),
            ConvertUtil.toUnsignedByte(this.flags)
        };
        stream.writeBytes(data);
    }

    @Override
    public final int getLength() {
        return 4;
    }

    @Override
    public final int getSignature() {
        // "8BIM"
        return 943868237;
    }
}
