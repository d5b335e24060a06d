/*
 * Message variant holding only the inherited point: copy copies it into a fresh instance, and
 * write transforms it in place.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;

public class NtlmSignatureMessage extends NtlmMessage {
    @Override
    public NtlmMessage copy() {
        NtlmSignatureMessage ntlmSignatureMessage = new NtlmSignatureMessage();
        ntlmSignatureMessage.appendTo(getBuffer());
        return ntlmSignatureMessage;
    }

    @Override
    public void write(Transform transform) {
        this.buffer.transform(transform);
    }
}
