/*
 * Typed record built only from a parsed source, holding a rectangle and a character count. The
 * rectangle has no getter and is reached only through the copy method.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class SizedBufferPacket extends TypedRecordBase {
    private IntRect buffer;
    private int charCount;

    public SizedBufferPacket(BaseRecord parseSource) {
        super(parseSource);
        // Created right after the parent constructor, so it exists before any copy call.
        this.buffer = new IntRect();
    }

    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    public final int getCharCount() {
        return this.charCount;
    }

    public final void setCharCount(int i) {
        this.charCount = i;
    }
}
