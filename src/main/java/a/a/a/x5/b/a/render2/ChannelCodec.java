/*
 * Base for codecs that move a whole channel buffer between pixel form and stored form, sized by an
 * image header and a channel count. The constructor copies the header and works out the bytes per
 * row once. setData checks the buffer length and then passes it to decode, cloning it first when a
 * subclass reports through needsCopy that decode rewrites its input.
 */
package a.a.a.x5.b.a.render2;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.imaging.IntSize;

public abstract class ChannelCodec {
    private IntSize header;
    private int rowBytes;
    private int channels;

    protected ChannelCodec(IntSize header, int channels) {
        this.header = header.copy();
        this.channels = channels;
        this.rowBytes = ResourceIo.rowBytes(header, this.channels);
    }

    public int getChannels() {
        return this.channels;
    }

    public abstract void encode(byte[] vs);

    protected abstract boolean needsCopy();

    public abstract void decode(byte[] vs);

    public abstract byte[] getData();

    public void setData(byte[] data) {
        // The product is computed in long so that a large row size times height cannot wrap around
        // in int and pass the check by accident.
        if ((long) data.length != (long) this.rowBytes * getHeader().getHeight()) {
            throw new ArgumentException("Array length is not equal to image length.", "array");
        }
        this.decode(!needsCopy() ? data : data.clone());
    }

    public int getRowBytes() {
        return this.rowBytes;
    }

    public IntSize getHeader() {
        // Returns a copy so callers cannot change the stored header.
        return this.header.copy();
    }
}
