/*
 * Decorator visitor that runs each rectangle of bytes it receives through a PixelConverter into a
 * new buffer in the destination format. It then passes that buffer on to the wrapped visitor.
 */
package app.codec.stream;

import image.pixel.convert.PixelConverter;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

public class PngDecodeWrapper implements ByteRectVisitor {
    /**
     * Constructor
     * @param transform
     * @param visitor
     */
    public PngDecodeWrapper(PixelConverter transform, ByteRectVisitor visitor) {
        destInfo = visitor;
        this.transform = transform;
    }
    /**
     * visit
     * @param rect
     * @param data
     * @param bound
     * @param pos
     */
    @Override
    public void visitBytes(IntRect rect, byte[] data, IntPoint bound, IntPoint pos) {
        // The buffer is sized for the destination model; for example, a 4 by 2 rectangle at 32
        // bits per pixel needs 4*2*4 = 32 bytes.
        byte[] frame = new byte[rect.width()*rect.height()*(transform.destModel.getBitsPerPixel()/8)];
        transform.convert(rect.copy(), data, 0, frame, 0);
        // The wrapped visitor gets a new frame array on every call, so it may keep the array after
        // the call returns.
        destInfo.visitBytes(rect.copy(), frame, bound.copy(), pos.copy());
    }
    /**
     * Same as visitBytes; the state is ignored.
     */
    @Override
    public void visitBytesWith(IntRect rect, byte[] data, IntPoint bound, IntPoint pos, ContentState states) {
        // The ContentState argument is dropped, so the wrapped visitor is reached only through
        // visitBytes, never through visitBytesWith.
        visitBytes(rect.copy(),data,bound.copy(),pos.copy());
    }
    /**
     * Instance variables
     */
    private final ByteRectVisitor destInfo;
    private final PixelConverter transform;
}
