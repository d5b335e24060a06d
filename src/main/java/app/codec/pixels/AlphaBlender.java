/*
 * Rewrites a block of packed 32-bit pixels according to a PackedColor mask and passes the result
 * to a RasterImageBase. The constructor only stores the target and the mask. writeRows reads the
 * mask's alpha to choose a mode and its blue byte as a strength from 0 to 255. It then builds an
 * output array for the rectangle and makes one writePixels call on the target. Each pixel is read
 * with alpha in the top byte and red, green and blue in the three bytes below it.
 */
package app.codec.pixels;

import app.protocol.packets.PackedColor;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;

/**
 * A class for handling alpha blending.
 */
public class AlphaBlender implements RowWriter {
    /**
     * Receives the finished pixel array for every rectangle; it is set once and never replaced.
     */
    private final RasterImageBase target;
    private final PackedColor mask;

    /**
     * Creates a new AlphaBlender instance.
     * @param target the target to write.
     * @param mask the mask to use.
     */
    public AlphaBlender(RasterImageBase target, PackedColor mask) {
        this.target = target;
        this.mask = mask;
    }

    /**
     * {@inheritDoc}
     * @param rect the rectangle to write.
     * @param data the data array to write from.
     * @param imageOffset the source image offset.
     * @param imageStride the source image stride.
     */
    @Override
    public void writeRows(IntRect rect, int[] data, IntPoint imageOffset, IntPoint imageStride) {
        int h = rect.height();
        int w = rect.width();
        int[] buffer = null;
        // The mask alpha works as a mode switch: 0 applies one strength to every pixel, 1 lightens
        // colours by each pixel's own transparency, and any other value leaves buffer null, so
        // nothing is written.
        int mode = this.mask.getAlpha();
        if(mode != 0) {
            if(mode == 1) {
                // One output slot per pixel of the rectangle; data is read from index 0 row after
                // row, so it must hold at least w*h values in that order.
                int[] result = new int[w * h];
                // A blue byte of 255 means full strength, so channels are not scaled and only the
                // per-pixel lift applies.
                if((this.mask.getBlue() & 255) == 255) {
                    int k = 0;
                    for(int row = 0; row < h; ++row) {
                        for(int col = 0; col < w; ++col) {
                            int pixel = data[k];
                            int alpha = pixel >>> 24;
                            // blend the color channels towards white by the missing opacity
                            double inverse = 1.0 - alpha / 255f;
                            // Example: alpha 128 gives inverse of about 0.498 and lift of about
                            // 127, so red 100 becomes about 227 while alpha stays 128.
                            double lift = inverse * 255.0;
                            int red = ValueConverter.doubleToSignedByte((pixel >> 16 & 255) + lift) & 255;
                            int green = ValueConverter.doubleToSignedByte((pixel >> 8 & 255) + lift) & 255;
                            result[k] = ValueConverter.doubleToSignedByte((pixel & 255) + lift) & 255
                                    | (green << 8 | ((ValueConverter.doubleToSignedByte(alpha + inverse * 0.0) & 255) << 24 | red << 16));
                            ++k;
                        }
                    }
                }
                else {
                    // Strength from the mask's blue byte, e.g. 128 gives about 0.502; all four
                    // channels are scaled first and the lift comes from the scaled alpha, so a
                    // weaker mask makes pixels both more transparent and lighter.
                    float factor = ((float)(this.mask.getBlue() & 255)) / 255f;
                    int k = 0;
                    for(int row = 0; row < h; ++row) {
                        for(int col = 0; col < w; ++col) {
                            int pixel = data[k];
                            int red = ValueConverter.floatToByte((pixel >> 16 & 255) * factor) & 255;
                            int green = ValueConverter.floatToByte((pixel >> 8 & 255) * factor) & 255;
                            int blue = ValueConverter.floatToByte((pixel & 255) * factor) & 255;
                            int alpha = ValueConverter.floatToByte((pixel >>> 24) * factor) & 255;
                            double inverse = 1.0 - alpha / 255f;
                            double lift = inverse * 255.0;
                            int blendedRed = ValueConverter.doubleToSignedByte(red + lift) & 255;
                            int blendedGreen = ValueConverter.doubleToSignedByte(green + lift) & 255;
                            int blendedBlue = ValueConverter.doubleToSignedByte(blue + lift) & 255;
                            result[k] = blendedRed << 16 | (ValueConverter.doubleToSignedByte(alpha + inverse * 0.0) & 255) << 24 | blendedGreen << 8 | blendedBlue;
                            ++k;
                        }
                    }
                }

                buffer = result;
            }
        }
        else if((this.mask.getBlue() & 255) == 255) {
            // Full strength in mode 0 needs no change, so the caller's own array goes to the
            // target without building a new one.
            buffer = data;
        }
        else {
            buffer = new int[w * h];
            float factor = ((float)(this.mask.getBlue() & 255)) / 255f;
            int k = 0;
            for(int row = 0; row < h; ++row) {
                for(int col = 0; col < w; ++col) {
                    int pixel = data[k];
                    // Here the lift depends only on the mask and not on the pixel: with factor
                    // about 0.502, red 100 becomes about 50.2 + 127 = 177 and alpha 200 becomes
                    // about 100.
                    double inverse = 1.0 - factor;
                    double lift = inverse * 255.0;
                    int red = ValueConverter.doubleToSignedByte((pixel >> 16 & 255) * factor + lift) & 255;
                    int green = ValueConverter.doubleToSignedByte((pixel >> 8 & 255) * factor + lift) & 255;
                    int blue = ValueConverter.doubleToSignedByte((pixel & 255) * factor + lift) & 255;
                    buffer[k] = (ValueConverter.doubleToSignedByte((pixel >>> 24) * factor + inverse * 0.0) & 255) << 24 | red << 16 | green << 8 | blue;
                    ++k;
                }
            }
        }

        // buffer is null only when the mask alpha was neither 0 nor 1.
        if(buffer != null) {
            this.target.writePixels(rect, buffer);
        }
    }
}
