/*
 * Carries a byte payload with a caller-chosen type and length: getSignature returns the type and
 * getId returns the length. setData supplies the body that readBody writes after a header.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

public class RawResource extends BlockHeader {
    private byte[] data;
    private final int length;
    private final int type;

    public RawResource(int type, int length) {
        this.type = type;
        this.length = length;
        updateKnown(length);
    }

    @Override
    public final int getId() {
        return this.length;
    }

    @Override
    public final int getLength() {
        byte[] data = this.data;
        return data != null ? data.length + 0 : 0;
    }

    @Override
    public final int getSignature() {
        return this.type;
    }

    @Override
    public final void readBody(SeekableStream writer, int signature) {
        if (isKnown()) {
            // Stage 2 selects the first signature constant; every other stage uses the second.
            writeBlock(writer, signature == 2 ? 943863348 : 943868237);
        } else {
            writeHeader(writer);
        }
        writer.writeBytes(this.data);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
