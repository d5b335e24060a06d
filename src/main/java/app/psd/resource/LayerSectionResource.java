/*
 * Holds a fixed four-byte value for a resource block with a constant id and signature. The
 * constructor rejects any other length, so getLength reports 4 and readBody writes the block
 * header followed by those bytes verbatim.
 */
package app.psd.resource;

import a.a.a.x5.collections.HashDictionary;
import app.convert.EncodingException;
import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

public final class LayerSectionResource extends BlockHeader {
    private static final HashDictionary<Integer, String> NAMES = new HashDictionary<>();
    private byte[] value;

    public LayerSectionResource(byte[] value) {
        // A null array throws NullPointerException here before the length check runs.
        if (value.length != 4) {
            throw new EncodingException("Invalid lnsr Resource value");
        }
        this.value = value;
    }

    @Override
    public final int getId() {
        return 1819177842;
    }

    @Override
    public final int getLength() {
        byte[] value = this.value;
        return value != null ? value.length + 0 : 0;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final void readBody(SeekableStream writer, int signature) {
        writeHeader(writer);
        writer.writeBytes(this.value);
    }

    static {
        NAMES.add(0, "rend");
        NAMES.add(1, "cont");
        NAMES.add(2, "bgnd");
        NAMES.add(3, "layr");
    }
}
