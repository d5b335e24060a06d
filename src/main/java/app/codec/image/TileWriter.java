/*
 * Stores converted byte blocks as 16-bit samples in the encoder's per-channel coefficient arrays.
 * Each row is padded to an aligned width, and at the bottom edge the remaining rows are filled up
 * to an aligned height. Positions are relative to the image's buffer pool. When the block at the
 * pool's right and bottom edges arrives, an optional frame header and the frame are written to the
 * MarkerStream, so that block must be visited last.
 */
package app.codec.image;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.geometry.util.BufferUtil;
import app.image.decoder.ProgressiveDecoder2;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.pdf.state.FontState;
import jpeg.marker.IntMath;

public class TileWriter implements ByteRectVisitor {
    private final MarkerStream target;
    private final ColorModel2 format;
    private ProgressiveDecoder2 image;

    public TileWriter(MarkerStream writer, ColorModel2 settings, ProgressiveDecoder2 encoder) {
        this.target = writer;
        this.format = settings;
        this.image = encoder;
    }

    @Override
    public void visitBytes(IntRect rect, byte[] data, IntPoint origin, IntPoint delta) {
        int channels = this.format.getChannelCount();
        // With more than one channel, both sizes are rounded by IntMath.alignUp using the mode's
        // width and restart interval values; a single channel keeps the raw sampling values.
        boolean subsampled = channels > 1;
        // Sampling values are read as unsigned 16-bit numbers.
        int alignedWidth = this.image.getDecodeState().getMode().getHorizontalSampling() & 65535;
        if (subsampled) {
            alignedWidth = IntMath.alignUp(alignedWidth, this.image.getDecodeState().getMode().getWidth());
        }
        int alignedHeight = subsampled ? IntMath.alignUp(this.image.getDecodeState().getMode().getVerticalSampling() & 65535, this.image.getDecodeState().getMode().getRestartInterval()) : this.image.getDecodeState().getMode().getVerticalSampling() & 65535;
        int startY = rect.y() - this.image.getBufferPool().y();
        // Row-major start index in the pool; e.g. with the pool at 0,0, a block at 64,16 and
        // alignedWidth 128, it is 16*128+64 = 2112.
        int dataIndex = (startY * alignedWidth) + rect.x() - this.image.getBufferPool().x();
        int trimDirection = this.image.getDecodeState().getTransform().getTrimDirection();
        int width = rect.width();
        int height = rect.height();
        FlatArray<Short>[] arrays = this.image.getCoefficientDecoders();
        int sourceIndex = 0;
        // data is pixel-interleaved, with one byte per channel per pixel and rows packed without
        // gaps.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < channels; c++) {
                    int originalBits = this.format.getChannelBits()[c];
                    FlatArray<Short> array = arrays[c];
                    byte b = data[sourceIndex];
                    // Channels under 8 bits are cut down: direction 0 keeps the top bits, so 0xAB
                    // at 4 bits becomes 0x0A; direction 1 keeps the low bits, giving 0x0B; any
                    // other direction throws.
                    if (originalBits < 8) {
                        if (trimDirection == 0) {
                            b = (byte) ((b & 255) >> (8 - originalBits));
                        } else if (trimDirection == 1) {
                            b = (byte) ((b & 255) & ((1 << originalBits) - 1));
                        } else {
                            throw new ArgumentOutOfRangeException();
                        }
                    }
                    array.set(dataIndex + x, (short) (b & 255));
                    sourceIndex++;
                }
            }
            // repeat the last pixel of the row up to the aligned width
            int lastIndex = (width - 1) + dataIndex;
            for (int x2 = width; x2 < alignedWidth; x2++) {
                for (int c2 = 0; c2 < channels; c2++) {
                    FlatArray<Short> array2 = arrays[c2];
                    array2.set(dataIndex + x2, array2.get(lastIndex));
                }
            }
            dataIndex += alignedWidth;
        }
        // At the pool's bottom edge, the last written row is copied into every row below it up to
        // alignedHeight, for each channel across the full aligned width.
        if (rect.bottom() == this.image.getBufferPool().bottom()) {
            int srcIndex = (rect.bottom() - this.image.getBufferPool().y() - 1) * alignedWidth;
            int dstIndex = (rect.bottom() - this.image.getBufferPool().y()) * alignedWidth;
            for (int y2 = height + rect.y() - this.image.getBufferPool().y(); y2 < alignedHeight; y2++) {
                for (int c3 = 0; c3 < channels; c3++) {
                    FlatArray flatArray = arrays[c3];
                    BufferUtil.copyBuffer(flatArray, srcIndex, flatArray, dstIndex, alignedWidth);
                }
                dstIndex += alignedWidth;
            }
        }
        boolean isLastTile = rect.right() == this.image.getBufferPool().right() && rect.bottom() == this.image.getBufferPool().bottom();
        if (isLastTile) {
            FontState filter = this.image.getDecodeState().getTransform();
            // Levels 0 and 1 get a frame header written before the frame itself.
            if (filter.getLevel() == 0 || filter.getLevel() == 1) {
                FrameHeader2.write(this.target, this.image.getDecodeState().getMode());
            }
            this.image.decodeFrame(this.target);
        }
    }

    @Override
    public void visitBytesWith(IntRect rect, byte[] data, IntPoint sourceOrigin, IntPoint targetOrigin, ContentState contentState) {
        throw new NotSupportedException();
    }
}
