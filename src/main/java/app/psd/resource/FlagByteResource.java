/*
 * Base for four-byte resources that carry one boolean. The constructor takes the flag from the
 * first input byte. Writing emits the header, then that flag and three zero bytes, so the length
 * is always 4.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.error.InvalidArgumentException;
import app.imaging.SeekableStream;

public abstract class FlagByteResource extends BlockHeader {

    private boolean enabled;

    protected FlagByteResource(final byte[] data) {
        final int length = data.length;
        // Any other length is rejected before reading, so data[0] always exists on the next line.
        if (length != 4) {
            throw new InvalidArgumentException(StringUtils2.concatObjects("Invalid ", ArrayUtil.getClassName(this), " length. Expected 4"));
        }
        this.enabled = ConvertUtil.toBoolean(data[0]);
    }

    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        this.writeHeader(stream);
        final byte[] data = new byte[]{
            ConvertUtil.toByte(this.enabled), 0, 0, 0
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
