/*
 * Sends each conversion to one of two subclass routines. The choice is made once in onInit, based
 * on whether the source model matches ColorModel2.rgb16Bpp565(). srcY is not passed on to either
 * routine.
 */
package image.pixel.convert;

import app.imaging.ColorModel2;

abstract class DualModeFilter extends PixelConverter {
    /**
     * This stays false, so filterPrimary is used, until onInit runs and finds the 565 model.
     */
    private boolean useAlt = false;

    @Override
    protected final void onInit() {
        useAlt = ColorModel2.sameModel(srcModel, ColorModel2.rgb16Bpp565());
    }

    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        if (!useAlt) {
            filterPrimary(src, srcX, width, height, dest, destX, destY);
        } else {
            filterSecondary(src, srcX, width, height, dest, destX, destY);
        }
    }

    protected abstract void filterPrimary(byte[] src, int srcX, int width, int height, byte[] dest, int destX, int destY);

    protected abstract void filterSecondary(byte[] src, int srcX, int width, int height, byte[] dest, int destX, int destY);
}
