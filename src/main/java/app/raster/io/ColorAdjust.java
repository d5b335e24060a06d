/*
 * Adjusts arrays of packed RGB pixels in place. Brightness shifts each of the red, green and blue
 * bytes by a clamped amount, and contrast scales each channel's distance from mid-grey by a
 * squared factor. Both leave each pixel's top byte as it was.
 */
package app.raster.io;

import a.a.a.x5.b.a.convert.ValueConverter;

public final class ColorAdjust {

    /**
     * The amount is clamped to -255..255 and each channel's result to 0..255; a red of 250 with
     * amount 10 gives 260, which is stored as 255. An empty array does nothing.
     */
    public static void adjustBrightness(int[] pixels, int amount) {
        if (amount < -255) {
            amount = -255;
        } else if (amount > 255) {
            amount = 255;
        }
        for (int index = 0; index < pixels.length; index++) {
            int pixel = pixels[index];
            int red = (pixel >> 16) & 255;
            int newRed = red + amount;
            if (newRed < 0) {
                newRed = 0;
            } else if (newRed > 255) {
                newRed = 255;
            }
            int green = (pixel >> 8) & 255;
            int newGreen = green + amount;
            if (newGreen < 0) {
                newGreen = 0;
            } else if (newGreen > 255) {
                newGreen = 255;
            }
            int blue = pixel & 255;
            int newBlue = blue + amount;
            if (newBlue < 0) {
                newBlue = 0;
            } else if (newBlue > 255) {
                newBlue = 255;
            }
            // ANDing with -16777216 keeps only the original top 8 bits, which the channel shifts
            // above never read or change.
            pixels[index] = (pixel & -16777216) | (newRed << 16) | (newGreen << 8) | newBlue;
        }
    }

    public static void adjustContrast(int[] pixels, float contrast) {
        float clamped;
        if (contrast < -100.0f) {
            clamped = -100.0f;
        } else {
            clamped = contrast > 100.0f ? 100.0f : contrast;
        }
        // Contrast is clamped to -100..100 and maps to a factor of 0..2, which is then squared.
        // Contrast 0 gives a factor of 1. Contrast 100 gives 4, so a red of 191 becomes ((0.749 -
        // 0.5) * 4 + 0.5) * 255 ≈ 381 and is clamped to 255.
        float factor = (clamped + 100.0f) / 100.0f;
        float factorSquared = factor * factor;
        for (int index = 0; index < pixels.length; index++) {
            int pixel = pixels[index];
            float red = ((((((float) ((pixel >> 16) & 255)) / 255.0f) - 0.5f) * factorSquared) + 0.5f) * 255.0f;
            // Blue starts at 255, so a raw blue above 255 keeps that ceiling and only in-range or
            // negative values replace it.
            float blue = 255.0f;
            float newRed = red < 0.0f ? 0.0f : red > 255.0f ? 255.0f : red;
            float green = ((((((float) ((pixel >> 8) & 255)) / 255.0f) - 0.5f) * factorSquared) + 0.5f) * 255.0f;
            float newGreen = green < 0.0f ? 0.0f : green > 255.0f ? 255.0f : green;
            float rawBlue = ((((((float) (pixel & 255)) / 255.0f) - 0.5f) * factorSquared) + 0.5f) * 255.0f;
            if (rawBlue < 0.0f) {
                blue = 0.0f;
            } else if (!(rawBlue > 255.0f)) {
                blue = rawBlue;
            }
            pixels[index] = (-16777216 & pixel) | ((ValueConverter.floatToByte(newRed) & 255) << 16) | ((ValueConverter.floatToByte(newGreen) & 255) << 8) | (ValueConverter.floatToByte(blue) & 255);
        }
    }
}
