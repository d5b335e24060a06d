/*
 * Message variant with three points: the inherited one plus a first and a second point created in
 * the constructor. copy builds a new instance and copies all three points into it. write applies
 * one transform to all three in place, and appendFirstTo and appendSecondTo copy given points into
 * the extra ones.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;
import app.graphics.model.Point2;

public class NtlmType3Message extends NtlmMessage {
    private Point2 firstBuffer;
    private Point2 secondBuffer;

    public NtlmType3Message() {
        super();
        this.firstBuffer = new Point2();
        this.secondBuffer = new Point2();
    }

    @Override
    public NtlmMessage copy() {
        NtlmType3Message ntlmType3Message = new NtlmType3Message();
        ntlmType3Message.appendTo(getBuffer());
        // The first and second points are copied into the new instance's own points made by its
        // constructor, in the same way as the main point.
        ntlmType3Message.appendFirstTo(this.firstBuffer);
        ntlmType3Message.appendSecondTo(this.secondBuffer);
        return ntlmType3Message;
    }

    @Override
    public void write(Transform transform) {
        this.buffer.transform(transform);
        this.firstBuffer.transform(transform);
        this.secondBuffer.transform(transform);
    }

    public final void appendFirstTo(Point2 point2) {
        point2.copyTo(this.firstBuffer);
    }

    public final Point2 getFirstBuffer() {
        return this.firstBuffer;
    }

    public final void appendSecondTo(Point2 point2) {
        point2.copyTo(this.secondBuffer);
    }

    public final Point2 getSecondBuffer() {
        return this.secondBuffer;
    }
}
