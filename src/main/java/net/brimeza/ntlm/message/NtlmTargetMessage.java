/*
 * Message variant with two points: the inherited one and an extra one created in the constructor.
 * copy copies both into a new instance, and write applies the same transform to both in place.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;
import app.graphics.model.Point2;

public class NtlmTargetMessage extends NtlmMessage {
    private Point2 extraBuffer;

    public NtlmTargetMessage() {
        super();
        this.extraBuffer = new Point2();
    }

    @Override
    public NtlmMessage copy() {
        NtlmTargetMessage ntlmTargetMessage = new NtlmTargetMessage();
        ntlmTargetMessage.appendTo(getBuffer());
        ntlmTargetMessage.appendExtraTo(this.extraBuffer);
        return ntlmTargetMessage;
    }

    @Override
    public void write(Transform transform) {
        this.buffer.transform(transform);
        this.extraBuffer.transform(transform);
    }

    public final void appendExtraTo(Point2 point2) {
        point2.copyTo(this.extraBuffer);
    }

    public final Point2 getExtraBuffer() {
        return this.extraBuffer;
    }
}
