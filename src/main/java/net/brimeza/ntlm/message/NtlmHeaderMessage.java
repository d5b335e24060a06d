/*
 * Message variant with no state beyond the inherited point: copy copies that point into a new
 * instance, and write transforms it in place.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;

public class NtlmHeaderMessage extends NtlmMessage {
    @Override
    public NtlmMessage copy() {
        NtlmHeaderMessage ntlmHeaderMessage = new NtlmHeaderMessage();
        ntlmHeaderMessage.appendTo(getBuffer());
        return ntlmHeaderMessage;
    }

    @Override
    public void write(Transform transform) {
        this.buffer.transform(transform);
    }
}
