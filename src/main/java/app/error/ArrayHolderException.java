/*
 * Processing exception that carries a count fixed at construction, defaulting to 0, and an
 * optional FrameHeader array stored as given. The array field is transient, so Java serialization
 * leaves it out.
 */
package app.error;

import app.codec.image.FrameHeader;

public class ArrayHolderException extends ProcessingException {
    public final int getCount() {
        return count;
    }

    private transient FrameHeader[] parameters;
    private int count = 0;

    public final void setParameters(FrameHeader[] headers) {
        parameters = headers;
    }

    public final FrameHeader[] getParameters() {
        return parameters;
    }

    public ArrayHolderException(String message, int count) {
        super(message);
        this.count = count;
    }
}
