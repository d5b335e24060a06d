/*
 * Makes a new bitmap with the source's width and height and draws the source into it at the
 * origin. All pixel mapping is left to AWT's drawing.
 */
package app.lib.core.common.engine.impl.codec;

import a.a.a.x5.b.a.paint.Bitmap2;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Converts bitmaps to 1 bit per pixel (pixel format 196865, black and white) by drawing them with
 * AWT onto a two-color image, which maps each pixel to the nearer of the two colors.
 */
public class AWTBitmapConverter {
    public Bitmap2 convert(Bitmap2 source) {
        Bitmap2 result = new Bitmap2(source.getWidth(), source.getHeight(), 196865);
        BufferedImage target = result.getBufferedImage();
        Graphics2D g = target.createGraphics();
        try {
            g.drawImage(source.getBufferedImage(), 0, 0, null);
        } finally {
            // Disposing in finally frees the graphics context even when drawing throws.
            g.dispose();
        }
        return result;
    }
}
