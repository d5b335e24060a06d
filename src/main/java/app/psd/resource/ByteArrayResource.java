/*
 * Holds a raw byte payload as a resource block: the reported length is the payload size, writing
 * emits the block header followed by the bytes, and getString decodes the same bytes as Unicode
 * text through ResourceIo.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.imaging.SeekableStream;

public class ByteArrayResource extends BlockHeader {

    private byte[] data;

    public ByteArrayResource() {}

    @Override
    public final int getId() {
        // "luni"
        return 1819635305;
    }

    @Override
    public final int getLength() {
        // A null payload counts as zero bytes, so the length stays 0 until setData is called.
        int length = 0;
        if (this.data != null) {
            length += this.data.length;
        }
        return length;
    }

    @Override
    public final int getSignature() {
        // "8BIM"
        return 943868237;
    }

    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        this.writeHeader(stream);
        stream.writeBytes(this.data);

    }

    /**
     * Only the array reference is stored, so later changes by the caller show up in the written
     * bytes and in getString.
     */
    public final void setData(final byte[] data) {
        this.data = data;
    }

    public final String getString() {
        return ResourceIo.decodeUnicode(data);
    }
}
