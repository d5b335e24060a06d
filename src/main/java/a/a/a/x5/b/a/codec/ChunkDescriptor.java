/*
 * Mutable holder that groups a short-form header, a raw payload byte array, an int length, a flags
 * byte and an array of payload blocks. Setters store references as given and getters hand back
 * those same references, so callers share the arrays rather than copies.
 */
package a.a.a.x5.b.a.codec;

public class ChunkDescriptor {

    private ShortHeaderHolder header;
    private byte[] payload;
    private int length;
    private byte flags;
    private PayloadBlock[] blocks;

    public ShortHeaderHolder getHeader() { return header; }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setHeader(ShortHeaderHolder header) {
        this.header = header;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setBlocks(PayloadBlock[] blocks) {
        this.blocks = blocks;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getLength() {
        return length;
    }

    public byte getFlags() {
        return flags;
    }

    public PayloadBlock[] getBlocks() {
        return blocks;
    }
}
