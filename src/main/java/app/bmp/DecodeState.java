/*
 * Holds a PixelFormat created at construction and an ImageHeader; copyFormatTo copies the given
 * format's fields into the held one, and the byte constructor ignores its argument.
 */
package app.bmp;

import app.image.header.ImageHeader;

class DecodeState {
    private PixelFormat format;
    private ImageHeader stream;
    
    DecodeState() {
        this.format = new PixelFormat();
    }
    
    public PixelFormat getFormat() {
        return this.format;
    }
    
    public void copyFormatTo(PixelFormat copy) {
        copy.copyTo(this.getFormat());
    }
    
    public void setStream(ImageHeader stream) {
        this.stream = stream;
    }
    
    public ImageHeader getStream() {
        return this.stream;
    }

    DecodeState(final byte b) {
        this();
    }
}
