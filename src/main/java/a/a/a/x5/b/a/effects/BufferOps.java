/*
 * Holds the alpha-channel pixel steps that shadow effects chain on one shared buffer: each step
 * reads and rewrites buffers[0] in place, so the order of calls decides the result. Buffers are
 * row-major ARGB ints at index y * width + x, and maskAlpha reads another buffer's alpha and gives
 * 0 outside its bounds, which is how the masking and spreading steps treat uncovered pixels.
 */
package a.a.a.x5.b.a.effects;

import app.imaging.Color2;
import app.psd.document.PsdImage;
import app.psd.resource.LayerEffects;

/**
 * Pixel steps of the shadow effects. Each takes a one-element holder and works on the buffer in
 * it; most steps change only the alpha channel and keep each pixel's colour.
 */
final class BufferOps {

    private BufferOps() {
    }

    /** Every pixel becomes the colour, alpha included. */
    static void fillWithColor(PixelBuffer[] buffers, Color2 color) {
        java.util.Arrays.fill(buffers[0].getPixels(), color.getArgbValue());
    }

    /** Every pixel takes the colour's red, green and blue and keeps its own alpha. */
    static void colorize(PixelBuffer[] buffers, Color2 color) {
        // Masking with 0xFFFFFF drops the colour's own alpha, so each pixel's existing alpha
        // survives the OR below.
        int rgb = color.getArgbValue() & 0xFFFFFF;
        int[] pixels = buffers[0].getPixels();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | rgb;
        }
    }

    /**
     * Scales each pixel's alpha by the mask's alpha. The mask is centred on the buffer; pixels it
     * does not cover become transparent.
     */
    static void maskWithAlpha(PixelBuffer[] buffers, PixelBuffer mask) {
        PixelBuffer target = buffers[0];
        // Integer halves of the size difference: a target 10 wide and a mask 6 wide give offset 2,
        // and a mask larger than the target gives a negative offset, so only its centre is used.
        int offsetX = (target.getWidth() - mask.getWidth()) / 2;
        int offsetY = (target.getHeight() - mask.getHeight()) / 2;
        int[] pixels = target.getPixels();
        for (int y = 0; y < target.getHeight(); y++) {
            for (int x = 0; x < target.getWidth(); x++) {
                int index = y * target.getWidth() + x;
                // Product of the two alphas scaled back to 0..255: mask 128 over pixel 255 gives
                // 128 * 255 / 255 = 128, and a zero from maskAlpha clears the pixel.
                int alpha = maskAlpha(mask, x - offsetX, y - offsetY) * (pixels[index] >>> 24) / 255;
                pixels[index] = (alpha << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
    }

    /**
     * Gives the buffer the source's alpha moved by (offsetX, offsetY); the margin the move leaves
     * is transparent.
     */
    static void spreadAlpha(PixelBuffer[] buffers, PixelBuffer source, int offsetX, int offsetY) {
        PixelBuffer target = buffers[0];
        int[] pixels = target.getPixels();
        for (int y = 0; y < target.getHeight(); y++) {
            for (int x = 0; x < target.getWidth(); x++) {
                int index = y * target.getWidth() + x;
                // Target pixel (x, y) reads the source at (x - offsetX, y - offsetY), so a
                // positive offset moves the alpha right and down while the target's colour bits
                // stay.
                pixels[index] = (maskAlpha(source, x - offsetX, y - offsetY) << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
    }

    /** Box blur of the alpha channel, rows then columns, over 2 * radius + 1 pixels. */
    static void blur(PixelBuffer[] buffers, int radius) {
        PixelBuffer target = buffers[0];
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = target.getPixels();
        // Alpha is copied out first so the row pass reads unblurred values; the pixels are
        // overwritten only in the column pass.
        int[] alpha = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            alpha[i] = pixels[i] >>> 24;
        }
        int[] rows = new int[alpha.length];
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    sum += alpha[y * width + k];
                }
                // The sum is always divided by the full window, even where the edge clips it, so
                // borders fade: radius 1 at x = 0 with alphas 255, 255 gives 510 / 3 = 170. Radius
                // 0 leaves alpha unchanged.
                rows[y * width + x] = sum / window;
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int sum = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(height - 1, y + radius); k++) {
                    // Reads the row-pass results rather than the pixels being written, so finished
                    // columns never feed into later ones.
                    sum += rows[k * width + x];
                }
                int index = y * width + x;
                pixels[index] = ((sum / window) << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
    }

    /**
     * Steepens the alpha ramp that a blur left: with grow the edge moves outwards (alpha doubled),
     * otherwise inwards (alpha doubled less 255); both clamp to 0..255.
     */
    static void hardenEdges(PixelBuffer[] buffers, boolean grow) {
        int[] pixels = buffers[0].getPixels();
        for (int i = 0; i < pixels.length; i++) {
            // Alpha 100 becomes 200 with grow and 0 without (200 - 255 clamped); alpha 200 becomes
            // 255 with grow and 145 without.
            int alpha = (pixels[i] >>> 24) * 2 - (grow ? 0 : 255);
            alpha = Math.max(0, Math.min(255, alpha));
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
    }

    /**
     * Maps each alpha through the 256-entry contour. Anti-aliasing averages the entry with its two
     * neighbours (1:2:1); with keepTransparent, fully transparent pixels are not mapped.
     */
    static void applyContour(PixelBuffer[] buffers, byte[] curve, boolean antiAlias, boolean keepTransparent) {
        if (curve == null) {
            return;
        }
        int[] pixels = buffers[0].getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha == 0 && keepTransparent) {
                continue;
            }
            // Alpha can be any of 0..255, so the curve needs at least 256 entries; entries are
            // read unsigned.
            int mapped = curve[alpha] & 0xFF;
            if (antiAlias) {
                int below = curve[Math.max(0, alpha - 1)] & 0xFF;
                int above = curve[Math.min(255, alpha + 1)] & 0xFF;
                // Neighbour indices clamp at 0 and 255, and the + 2 rounds to nearest: entries 10,
                // 20, 40 give (10 + 40 + 40 + 2) / 4 = 23.
                mapped = (below + 2 * mapped + above + 2) / 4;
            }
            pixels[i] = (mapped << 24) | (pixels[i] & 0xFFFFFF);
        }
    }

    /**
     * Takes up to amount percent off each pixel's alpha, by the layer effects' noise byte of the
     * document pixel under it, so the same place always gets the same noise. (left, top) is the
     * buffer's corner in document coordinates.
     */
    static void addNoise(PixelBuffer[] buffers, int amount, int left, int top, LayerEffects effects) {
        // Noise is indexed by document pixel, so it must hold documentWidth * documentHeight
        // bytes; the container of the effects' source is cast to PsdImage, and any other container
        // type throws.
        byte[] noise = effects.getMask();
        PsdImage document = (PsdImage) effects.getSource().getContainer();
        int documentWidth = document.getWidth();
        int documentHeight = document.getHeight();
        PixelBuffer target = buffers[0];
        int[] pixels = target.getPixels();
        for (int y = 0; y < target.getHeight(); y++) {
            int docY = top + y;
            if (docY < 0 || docY >= documentHeight) {
                continue;
            }
            for (int x = 0; x < target.getWidth(); x++) {
                int docX = left + x;
                if (docX < 0 || docX >= documentWidth) {
                    continue;
                }
                int index = y * target.getWidth() + x;
                int alpha = pixels[index] >>> 24;
                // Alpha 200, amount 50 and noise 255 give 200 - 200 * 50 * 255 / 25500 = 100;
                // noise 0 leaves alpha as is, and an amount up to 100 keeps alpha non-negative.
                alpha -= alpha * amount * (noise[docY * documentWidth + docX] & 0xFF) / (100 * 255);
                pixels[index] = (alpha << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
    }

    private static int maskAlpha(PixelBuffer mask, int x, int y) {
        if (x < 0 || y < 0 || x >= mask.getWidth() || y >= mask.getHeight()) {
            return 0;
        }
        return mask.getPixels()[y * mask.getWidth() + x] >>> 24;
    }
}
