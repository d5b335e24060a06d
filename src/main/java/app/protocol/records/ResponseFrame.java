/*
 * Final copyable holder for an IntParser header, payload and signature byte arrays and a
 * ByteArraySource context. Each field starts null and is stored and returned as the same
 * reference, so callers share the arrays and objects with the frame.
 */
package app.protocol.records;

import app.io.files.ByteArraySource;
import document.render.CopyableState;

public final class ResponseFrame extends CopyableState {
    private IntParser header;
    private byte[] payload;
    private byte[] signature;
    private ByteArraySource context;

    public final void setHeader(IntParser intParser) {
        this.header = intParser;
    }

    public final void setPayload(byte[] bArr) {
        this.payload = bArr;
    }

    public final void setSignature(byte[] bArr) {
        this.signature = bArr;
    }

    public final void setContext(ByteArraySource source) {
        this.context = source;
    }

    public final IntParser getHeader() {
        return this.header;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final ByteArraySource getContext() {
        return this.context;
    }
}
