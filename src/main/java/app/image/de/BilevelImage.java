package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.RasterFrame;
import a.a.a.x5.b.a.paint.ColorValue;
import app.pdf.graphics.ColorInfo;
import app.image.stream.ByteBufferStream;
import a.a.a.x5.b.a.paint.Bitmap2;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * The unlocker to copy pixel data from 1-bit Grayscale.
 */
public class BilevelImage extends BaseEncoder {
    private final static int BLACK = ColorValue.fromArgb(255, 0, 0, 0).getIntArgb();
    private final static int WHITE = ColorValue.fromArgb(255, 255, 255, 255).getIntArgb();

    /**
     * Initializes a new instance of the BilevelImage class.
     * @param image A image to be copied.
     * @param region A region of the image to be copied.
     * @param csu The color information.
     */
    public BilevelImage(Bitmap2 image, LockRegion region, ColorInfo csu) {
        super(image, region, csu);
    }

    /**
     * Creates a pixel stream.
     * @param buffer A byte array containing the image data of the original image.
     * @return A initialized pixel stream.
     */
    @Override
    protected final ByteStream createDataSource(byte[] buffer) {
        return new ByteBufferStream(width, skip, buffer);
    }

    /**
     * Copies pixels from the original image to the target image.
     * Byte-aligned regions are copied directly, others sample by sample.
     */
    @Override protected final void encodeDirect() {
        byte[] imageData = getPixelBytes();

        // Only when x is a multiple of 8 do the region's pixels start on a byte boundary, so whole
        // bytes can be copied; otherwise each sample goes through RasterFrame.
        if ((x % 8) == 0) {
            byte[] rawData = ((DataBufferByte)getDataBuffer()).getData();
            // One bit per pixel, rounded up: an image 10 pixels wide uses 2 bytes per row.
            int bytesPerRow = (int)Math.ceil(getImage().getWidth() / 8.0f);
            int bytesSource = (int)Math.ceil(width / 8.0f);
            int merge = width % 8;
            int offset = x / 8 + y * bytesPerRow;
            int source = 0;

            for (int row = 0; row < height; row++) {
                if (merge == 0) {
                    System.arraycopy(imageData, source, rawData, offset, bytesSource);
                }
                else {
                    System.arraycopy(imageData, source, rawData, offset,bytesSource - 1);

                    // The last byte contains less than eight pixels.
                    int rest = (255 << (8 - merge)) & 0xff;

                    // The mask keeps the leftmost merge bits: with merge 3, (255 << 5) & 0xff is
                    // 0xE0. The other bits of the last target byte are kept.
                    byte a = imageData[source + bytesSource - 1];

                    rawData[offset + bytesSource - 1] = (byte)((a & rest) | (rawData[offset + bytesSource - 1] & ~rest));
                }

                offset += bytesPerRow;
                // Source rows are followed by skip padding bytes after the packed row.
                source += bytesSource + skip;
            }
        }
        else {
            WritableRaster sinkFrame = getRaster();
            ByteStream sourceFrame = createDataSource(imageData);
            RasterFrame rasterFrame = new RasterFrame(x, y, width, height, sourceFrame);
            rasterFrame.forEachSample(new SampleWriter(this, sinkFrame));
        }
    }

    /**
     * Converts 1-bit Grayscale to ARGB32.
     * @param grayByte The sample in Grayscale1. If it is zero, the color is black.
     * @return The color in ARGB32. If grayByte is 0, the color is black, otherwise white.
     */
    @Override
    protected final int transformSample(int grayByte) {
        // Any nonzero sample is white.
        if (grayByte == 0)
            return BLACK;
        else
            return WHITE;
    }
}
