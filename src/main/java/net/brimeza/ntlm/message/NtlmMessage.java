/*
 * Base for the message variants. Each instance owns one Point2, created in the constructor.
 * appendTo copies another point's values into it and getBuffer exposes it, while subclasses supply
 * copy and write.
 */
package net.brimeza.ntlm.message;

import app.draw.style.Transform;
import app.graphics.model.Point2;

public abstract class NtlmMessage {
    protected Point2 buffer;

    public abstract NtlmMessage copy();

    public abstract void write(Transform transform);

    public NtlmMessage() {
        this.buffer = new Point2();
    }

    public final void appendTo(Point2 point2) {
        point2.copyTo(this.buffer);
    }

    public final Point2 getBuffer() {
        return this.buffer;
    }
}
