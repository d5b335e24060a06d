/*
 * A single frame that stores its own size, a bit depth and a flags value, and its frame count
 * getter returns that depth. A blank frame has 32 bits, zero flags and no source. A decoded frame
 * takes its size, depth and flags from a tile over one decoded layer. Offsets are always zero,
 * resizing only records the new size, and the frame cannot be written directly.
 */
package app.image.frame;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import app.image.buffer.PixelBuffer;
import app.image.codec2.IntArrayTile;
import app.imaging.AdjustableImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;

public class BitmapFrame extends AdjustableImage implements FrameInfo {
    private int width;
    private int height;
    private final int bitsPerPixel;
    private short flags;

    public BitmapFrame(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitsPerPixel = 32;
    }

    BitmapFrame(PixelBuffer[] data, int index) {
        // The tile is installed as the source before its values are read. The stride supplies the
        // width and the offset supplies the height.
        IntArrayTile intArray = new IntArrayTile(this, data, index);
        setSourceChecked(intArray);
        this.width = intArray.getStride();
        this.height = intArray.getOffset();
        this.bitsPerPixel = intArray.getBitsPerPixel();
        // The depth is narrowed to short, so only its low 16 bits are kept.
        this.flags = (short) intArray.getDepth();
    }

    @Override
    public final short getOffsetX() {
        return 0;
    }

    @Override
    public final short getOffsetY() {
        return 0;
    }

    @Override
    protected final void renderRegion(int width, int height) {
        // Only the stored size changes here, and no pixel data is touched.
        this.width = width;
        this.height = height;
    }

    @Override
    protected final void readData(Stream data) {
        throw new NotSupportedException();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getFrameCount() {
        return this.bitsPerPixel;
    }

    @Override
    public boolean isFalseFlag() {
        // A tile source reports its own alpha, and another image source answers for itself. Any
        // other source, or no source, gives false.
        if (getSource() != null) {
            IntArrayTile intArray = ValueConverter.coerce(getSource(), IntArrayTile.class);
            if (intArray != null) {
                return intArray.hasAlpha();
            }
            RasterImageBase obj = ValueConverter.coerce(getSource(), RasterImageBase.class);
            if (obj != null) {
                return obj.isFalseFlag();
            }
        }
        return false;
    }

    @Override
    public final short getFlags() {
        return this.flags;
    }
}
