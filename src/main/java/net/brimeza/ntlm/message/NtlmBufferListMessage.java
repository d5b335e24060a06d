/*
 * Message variant that carries its inherited point, an optional array of extra points, and a
 * count. copy builds a new instance, copies the main point into it, and copies each extra point
 * with its own copy method. write applies one transform to the main point and then to every extra
 * point.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;
import app.graphics.model.Point2;

public class NtlmBufferListMessage extends NtlmMessage {
    private Point2[] buffers;
    private int count;

    @Override
    public NtlmMessage copy() {
        NtlmBufferListMessage ntlmBufferListMessage = new NtlmBufferListMessage();
        ntlmBufferListMessage.appendTo(getBuffer());
        ntlmBufferListMessage.count = this.count;
        Point2[] buffers = getBuffers();
        // A null array stays null in the copy, and the count is carried over as is.
        if (buffers != null) {
            ntlmBufferListMessage.buffers = new Point2[buffers.length];
            Point2[] buffers2 = ntlmBufferListMessage.getBuffers();
            for (int i = 0; i < buffers2.length; i++) {
                buffers2[i] = buffers[i].copy();
            }
        }
        return ntlmBufferListMessage;
    }

    @Override
    public void write(Transform transform) {
        this.buffer.transform(transform);
        Point2[] buffers = getBuffers();
        // With no extra points, only the main point is transformed.
        if (buffers == null) {
            return;
        }
        for (Point2 point2 : buffers) {
            point2.transform(transform);
        }
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setBuffers(Point2[] point2Arr) {
        this.buffers = point2Arr;
    }

    public final Point2[] getBuffers() {
        return this.buffers;
    }

    public final int getCount() {
        return this.count;
    }
}
