/*
 * Node built from a parsed source that splits one raw byte array into decoded text and a payload
 * copy. The split uses lengths that must already be set through the setters.
 */
package app.protocol.packets;

import app.text.buffer.Encoding;

public final class RawChunkPacket extends BaseWidgetNode {
    private int sequence;
    private int flags;
    private int stringLength;
    private int payloadLength;
    private byte[] raw;
    private String text;
    private byte[] payload;

    public RawChunkPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final byte[] getRaw() {
        return this.raw;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final int getStringLength() {
        return this.stringLength;
    }

    public final int getPayloadLength() {
        return this.payloadLength;
    }

    public final void setFlags(int i) {
        this.flags = i;
    }

    public final void setSequence(int i) {
        this.sequence = i;
    }

    public final void setStringLength(int i) {
        this.stringLength = i;
    }

    public final void setPayloadLength(int i) {
        this.payloadLength = i;
    }

    // The raw bytes hold the text first, followed by the payload.
    public final void setRawAndDecode(byte[] bArr) {
        // setStringLength and setPayloadLength must be called before this method, because both
        // lengths drive the split below.
        this.raw = bArr;
        // Decodes the first stringLength bytes using the shared Encoding instance.
        this.text = Encoding.getInstance().decode(this.raw, 0, this.stringLength);
        // A negative payloadLength makes this allocation throw NegativeArraySizeException.
        byte[] bArr2 = new byte[this.payloadLength];
        // Copies payloadLength bytes starting right after the text. For example, with stringLength
        // 5 and payloadLength 3 the payload is raw bytes 5 to 7. The copy throws
        // IndexOutOfBoundsException if raw is shorter than the two lengths together.
        System.arraycopy(this.raw, this.stringLength, bArr2, 0, bArr2.length);
        this.payload = bArr2;
    }
}
