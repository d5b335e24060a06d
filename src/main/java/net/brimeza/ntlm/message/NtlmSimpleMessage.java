/*
 * Variant with no state of its own: copy returns a fresh instance without copying the point, and
 * write does nothing.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;

public class NtlmSimpleMessage extends NtlmMessage {
    @Override
    public NtlmMessage copy() {
        return new NtlmSimpleMessage();
    }

    @Override
    public void write(Transform transform) {
    }
}
