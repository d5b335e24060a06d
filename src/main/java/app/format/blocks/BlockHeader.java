/*
 * Base for blocks in a stream that start with a header of signature, id and length. writeBlock
 * emits those as big-endian fields. sizeFor reports the header size, which depends on updateKnown
 * having been called with the block id. Subclasses supply the id, length and signature and read
 * the body.
 */
package app.format.blocks;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.text.buffer.Encoding;

import java.util.HashMap;

abstract public class BlockHeader {
    private boolean known = false;
    /**
     * Ids for which sizeFor reports a 16-byte header in section 2. Only key presence matters;
     * every stored value is 0. Capacity 13 with load factor 1.0 holds the 13 entries without
     * resizing.
     */
    private static final HashMap<Integer, Byte> blockTypes = new HashMap<>(13, 1.0F);

    static {
        blockTypes.put(0x4C4D736B /* 'LMsk' */, (byte)0);
        blockTypes.put(0x4C723136 /* 'Lr16' */, (byte)0);
        blockTypes.put(0x4C723332 /* 'Lr32' */, (byte)0);
        blockTypes.put(0x4C617972 /* 'Layr' */, (byte)0);
        blockTypes.put(0x4D743136 /* 'Mt16' */, (byte)0);
        blockTypes.put(0x4D743332 /* 'Mt32' */, (byte)0);
        blockTypes.put(0x4D74726E /* 'Mtrn' */, (byte)0);
        blockTypes.put(0x416C7068 /* 'Alph' */, (byte)0);
        blockTypes.put(0x464D736B /* 'FMsk' */, (byte)0);
        blockTypes.put(0x6C6E6B32 /* 'lnk2' */, (byte)0);
        blockTypes.put(0x46456964 /* 'FEid' */, (byte)0);
        blockTypes.put(0x46586964 /* 'FXid' */, (byte)0);
        blockTypes.put(0x50785344 /* 'PxSD' */, (byte)0);
    }

    protected BlockHeader() {

    }

    /**
     * 4 bytes of signature, 4 of id and 4 of length make 12. A known id in section 2 gets 16,
     * leaving room for an 8-byte length such as writeBlock emits for '8B64'.
     */
    public final int sizeFor(int sectionId) {
        if (sectionId == 2 && known) {
            return 16;
        }
        return 12;
    }

    public final boolean isKnown() {
        return this.known;
    }

    /**
     * known stays false until this is called, so sizeFor returns 12 before then.
     */
    public final void updateKnown(int id) {
        known = blockTypes.containsKey(id);
    }

    abstract public int getId();
    abstract public int getLength();
    abstract public int getSignature();

    protected final void writeHeader(SeekableStream stream) {
        writeBlock(stream, getSignature());
    }

    public final void writeBlock(SeekableStream stream, int signature) {
        if (stream == null)
            throw new NullArgumentException("streamContainer");

        byte[] signBytes = BigEndianCodec.intToBytes(signature);
        byte[] idBytes = BigEndianCodec.intToBytes(getId());
        // getLength() is an int widened to long here, so the 8-byte field holds the sign-extended
        // int.
        byte[] lengthBytes = signature == 0x38423634 /* '8B64' */ ?
            BigEndianCodec.longToBytes(getLength()) :
            BigEndianCodec.intToBytes(getLength());

        // Field order is signature, id, then length.
        stream.writeBytes(signBytes);
        stream.writeBytes(idBytes);
        stream.writeBytes(lengthBytes);
    }

    abstract public void readBody(SeekableStream stream, int blockSignature);

    @Override
    public String toString() {
        // Signature and id are shown both as text in the default encoding and as hex.
        byte[] signBytes = BigEndianCodec.intToBytes(getSignature());
        byte[] idBytes = BigEndianCodec.intToBytes(getId());

        String sign = Encoding.defaultEncoding().decode(signBytes, 0, signBytes.length);
        String ident = Encoding.defaultEncoding().decode(idBytes, 0, idBytes.length);

        return StringUtils2.concatStrings(ArrayUtil.classOf(this).getName(), ". Signature: ", sign, " (0x", IntConversions.formatIntAs(getSignature(), "x"),
            ") ID: ", ident, " (0x", IntConversions.formatIntAs(getId(), "x"),
            ") Length: 0x", IntConversions.formatIntAs(getLength(), "x"));
    }
}
