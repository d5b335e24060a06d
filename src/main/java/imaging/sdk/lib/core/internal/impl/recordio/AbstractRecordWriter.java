/*
 * Writes one record at a time as a header followed by a body padded to a multiple of four bytes.
 * writeRecord first renders the body into a reusable in-memory buffer, so the padded length is
 * known before the header is written. A subclass supplies the header size, how that size is stored
 * on the record, and how the header is written. The handler reports a status through the shared
 * options object's offset field.
 */
package imaging.sdk.lib.core.internal.impl.recordio;

import app.error.ColorException;
import app.io.BinaryWriter;
import app.debug.Log2;
import app.protocol.handlers.GenericPacketHandler;
import image.region.Cursor2;
import image.region.Sized;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public abstract class AbstractRecordWriter<T extends Sized> {
    private ByteArraySource buffer;
    private Stream output;
    protected BinaryWriter writer;
    protected SeekableStream context;
    private BinaryWriter bufferWriter;
    protected Cursor2 options;
    /**
     * Four zero bytes; the first 4 minus remainder of them follow any body whose length is not a
     * multiple of four.
     */
    public static byte[] padding;

    public AbstractRecordWriter(BinaryWriter writer, Cursor2 options) {
        this.writer = writer;
        this.output = writer.getBaseStream();
        this.context = null;
        this.buffer = new ByteArraySource();
        this.bufferWriter = new BinaryWriter(this.buffer);
        this.options = options;
    }

    public AbstractRecordWriter(SeekableStream context) {
        this.context = context;
        this.output = context.getStream();
        this.writer = new BinaryWriter(this.output);
        this.buffer = new ByteArraySource();
        this.bufferWriter = new BinaryWriter(this.buffer);
        this.options = new Cursor2();
    }

    public abstract int getHeaderSize();

    protected abstract void setRecordSize(Sized record, int dataSize);

    protected abstract void writeHeader(BinaryWriter writer, T record);

    // Writes the record body through the handler into a buffer, then emits header, body and 4-byte padding.
    protected final boolean writeRecord(GenericPacketHandler<T> handler, T record) {
        // Rewinding reuses the buffer, and only bytes up to the new position are copied out below,
        // so leftovers from a longer earlier record are ignored.
        this.buffer.setPosition(0L);
        handler.write(record, this.bufferWriter, this.options);
        Cursor2 state = this.options;
        int status = state.offset;
        boolean sizeMatches = true;
        boolean counted;
        // Status 0 counts the record and 1 throws. Status 2 is cleared and the record is dropped
        // with nothing written. Any other status is written but not counted.
        if (status != 0) {
            if (status == 1) {
                throw new ColorException("Internal writer error.");
            }
            if (status == 2) {
                state.offset = 0;
                return false;
            }
            counted = false;
        } else {
            counted = true;
        }

        int dataLength = (int) this.buffer.getPosition();
        int remainder = dataLength % 4;
        int paddedLength;
        if (remainder != 0) {
            // For 13 body bytes the remainder is 1, so the padded length is 16 and 3 padding bytes
            // follow.
            paddedLength = 4 - remainder + dataLength;
        } else {
            paddedLength = dataLength;
        }

        this.setRecordSize(record, paddedLength);
        // Checks that the subclass stored exactly the header size plus the padded length as the
        // record size.
        Log2.requireTrue(record.getSize() - paddedLength != this.getHeaderSize() ? false : sizeMatches);
        this.writeHeader(this.writer, record);
        byte[] data = this.buffer.getBuffer();
        this.output.writeBlock(data, 0, dataLength);
        if (remainder != 0) {
            this.output.writeBlock(padding, 0, 4 - remainder);
        }

        return counted;
    }

    static {
        padding = new byte[4];
    }
}
