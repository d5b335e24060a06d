/*
 * Turns a rectangle of raw bytes held in a shape's fill into packed 32-bit pixels and stores them
 * in an image the decoder owns. The constructor sizes that image from the given bounds and keeps
 * its own FloatRect, whose width is the row width in pixels. Each process call reads the source's
 * Y value to pick one of three byte layouts, walks the payload row by row and writes the rectangle
 * into the output with writePixels. dispose releases the output and sets the field to null, so
 * process must not run after it.
 */
package app.codec.pixels;

import a.a.a.x5.model.Bytes2;
import a.a.a.x5.model.Shape2;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import app.geometry.util.ItemProcessor;
import a.a.a.x5.image.PngImage;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;

/**
 * The type representing image decoder.
 */
public class ImageDecoder implements ItemProcessor, Disposable2 {
    private final FloatRect bounds;
    private RasterImageBase output;
    private final Shape2 source;

    /**
     * Creates a new ImageDecoder instance.
     * @param source the source shape to use.
     * @param bounds  the bounds rectangle to use.
     */
    public ImageDecoder(Shape2 source, FloatRect bounds) {
        super();
        this.bounds = new FloatRect();
        // The image is sized from the argument's width and height before they are copied into
        // this.bounds.
        this.output = new PngImage(ValueConverter.toIntByType(Float.valueOf(bounds.getWidth()), 13), ValueConverter.toIntByType(Float.valueOf(bounds.getHeight()), 13), 6);
        bounds.copyTo(this.bounds);
        this.source = source;
    }

    /**
     * Gets the decoded output image.
     * @return the image instance.
     */
    public RasterImageBase getOutput() { return this.output; }

    /**
     * Disposes instance.
     */
    @Override
    public void dispose() {
        // The null check makes a second dispose call do nothing.
        if(this.output != null) {
            this.output.dispose();
            this.output = null;
        }
    }

    /**
     * Processes the target rectangle.
     * @param rect the rectangle to process.
     */
    @Override
    public void process(IntRect rect) {
        int[] data = new int[rect.width() * rect.height()];
        float width = this.bounds.getWidth();
        // Positions are byte positions in the payload: 3 bytes per pixel for 137224, else 4.
        int bpp = this.source.getY() == 137224 ? 3 : 4;
        // The payload is treated as full rows of width pixels. offset starts at the first byte of
        // the rectangle's top row, left is the byte position of its left column within a row, and
        // step is the bytes from the rectangle's right edge to the end of the row.
        int offset = rect.top() * ValueConverter.floatToInt(width) * bpp;
        int left = rect.left() * bpp;
        // Example with width 10, 4 bytes per pixel, and a rectangle at left 2, width 3, top 1:
        // offset is 40 and the first pixel is at byte 48. The row ends at 60 and step is 20, so
        // offset becomes 80, the start of the next row.
        int step = (ValueConverter.floatToInt(width) - rect.width() - rect.left()) * bpp;
        // The cast requires the fill to be a Bytes2, and the payload must reach every byte the
        // rectangle touches.
        byte[] payload = ((Bytes2)this.source.getFill()).getPayload();
        switch(this.source.getY()) {
            case 2498570: {
                int dataPos = 0;
                int col = 0;
                while(col < rect.height()) {
                    int sourcePos = offset + left;
                    int row = 0;
                    while(row < rect.width()) {
                        int secondPos = sourcePos + 1;
                        int first = payload[sourcePos] & 255;
                        int thirdPos = secondPos + 1;
                        int second = payload[secondPos] & 255;
                        int fourthPos = thirdPos + 1;
                        // Four bytes make one int, with the first byte in the low 8 bits and the
                        // fourth in the top 8, so the fourth byte is what AlphaBlender reads as
                        // alpha.
                        data[dataPos] = first | (second << 8 | ((payload[thirdPos] & 255) << 16 | (payload[fourthPos] & 255) << 24));
                        ++row;
                        ++dataPos;
                        sourcePos = fourthPos + 1;
                    }

                    ++col;
                    offset = sourcePos + step;
                }

                break;
            }
            case 139273: {
                int dataPos = 0;
                int col = 0;
                while(col < rect.height()) {
                    int sourcePos = offset + left;
                    int row = 0;
                    while(row < rect.width()) {
                        int secondPos = sourcePos + 1;
                        int first = payload[sourcePos] & 255;
                        int thirdPos = secondPos + 1;
                        // Only three bytes are used and the top byte is forced to 0xff, so every
                        // pixel comes out opaque.
                        data[dataPos] = first | (payload[secondPos] & 255) << 8 | ((payload[thirdPos] & 255) << 16 | 0xff000000);
                        ++row;
                        ++dataPos;
                        // four bytes per pixel, the last one is skipped
                        sourcePos = thirdPos + 1 + 1;
                    }

                    ++col;
                    offset = sourcePos + step;
                }

                break;
            }
            case 137224: {
                int dataPos = 0;
                int col = 0;
                while(col < rect.height()) {
                    int sourcePos = offset + left;
                    int row = 0;
                    while(row < rect.width()) {
                        int secondPos = sourcePos + 1;
                        int first = payload[sourcePos] & 255;
                        int thirdPos = secondPos + 1;
                        // Three bytes per pixel, packed in the opposite order to the other cases:
                        // the first byte fills bits 16 to 23 and the third fills the low 8 bits,
                        // with an opaque top byte.
                        data[dataPos] = first << 16 | 0xff000000 | (payload[secondPos] & 255) << 8 | (payload[thirdPos] & 255);
                        ++row;
                        ++dataPos;
                        sourcePos = thirdPos + 1;
                    }

                    ++col;
                    offset = sourcePos + step;
                }

                break;
            }
            default:
                // Any other Y value returns before writePixels, leaving the output unchanged for
                // this rectangle.
                return;
        }

        this.output.writePixels(rect, data);
    }
}
