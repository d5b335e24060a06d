/*
 * Keeps an exact four-byte value for the lyid resource and writes it back unchanged after the
 * block header.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.error.InvalidArgumentException;
import app.imaging.SeekableStream;

final public class FourByteResource extends BlockHeader {

    private byte[] value;

    public FourByteResource(final byte[] data) {
        // Only exactly four bytes are accepted, and the array is kept by reference, so changes the
        // caller makes later are what gets written.
        if (data.length != 4) {
            throw new InvalidArgumentException("Invalid lyid Resource value");
        }
        this.value = data;
    }

    @Override
    public final int getId() {
        // "lyid"
        return 1819896164;
    }

    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        this.writeHeader(stream);
        stream.writeBytes(this.value);
    }

    @Override
    public final int getLength() {
        int length = 0;
        if (this.value != null) {
            length = length + this.value.length;
        }
        return length;
    }

    @Override
    public final int getSignature() {
        // "8BIM"
        return 943868237;
    }
}
