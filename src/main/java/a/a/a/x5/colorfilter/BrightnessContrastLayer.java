/*
 * Brightness/Contrast adjustment layer. A BrightnessContrastResource is required. If a TagTable is
 * also present and not in legacy mode, it supplies the values, and mapPixels runs its own
 * per-channel curves on every pixel. Otherwise the values are pushed into the layer through
 * setBrightness and setContrast, and createRowBuffer produces the output. Instances are built
 * through create.
 */
package a.a.a.x5.colorfilter;

import a.a.a.x5.b.a.render2.ColorConverter;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.format.blocks.BlockHeader;
import app.image.raster.Pair;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.psd.PsdHeader;
import app.psd.resource.BrightnessContrastResource;
import app.psd.resource.TagTable;
import app.error.InvalidArgumentException;

public final class BrightnessContrastLayer extends AdjustmentLayer {

    /**
     * Required; the constructor disposes the layer and throws when no block of this type exists.
     */
    private BrightnessContrastResource brightnessResource;
    /**
     * Optional; when null or legacy, the layer takes the brightness-only path.
     */
    private TagTable contrastResource;

    private BrightnessContrastLayer(PsdHeader document, BlockHeader[] blocks) {
        super(document, null, blocks);

        updateElements(blocks);

        // There is no break, so when several blocks match, the last one wins; the same holds for
        // the loop below.
        for (BlockHeader block : blocks)
            if (ValueConverter.isInstanceOfType(block, TagTable.class))
                this.contrastResource = (TagTable) block;

        for (BlockHeader block : blocks)
            if (ValueConverter.isInstanceOfType(block, BrightnessContrastResource.class))
                this.brightnessResource = (BrightnessContrastResource) block;

        // dispose runs before the throw, so the partly built layer is disposed.
        if (brightnessResource == null) {
            dispose();
            throw new InvalidArgumentException("Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }

    public static BrightnessContrastLayer create(PsdHeader document, BlockHeader[] blocks) {
        return new BrightnessContrastLayer(document, blocks);
    }

    /**
     * True when there is no contrast resource or it is in legacy mode.
     */
    private boolean isBrightnessOnly() {
        return contrastResource == null || contrastResource.isUseLegacy();
    }

    /**
     * In non-legacy mode the brightness comes from the TagTable rather than the brightness
     * resource.
     */
    private int getBrightnessValue() {
        return isBrightnessOnly()
                ? brightnessResource.getBrightness()
                : contrastResource.getBrightness();
    }

    /**
     * In non-legacy mode the TagTable's center value serves as the contrast.
     */
    private int getContrastValue() {
        return isBrightnessOnly()
                ? brightnessResource.getContrast()
                : contrastResource.getCenter();
    }

    @Override
    public final Pair<int[], IntRect> mapPixels(IntRect rectangle, int[] pixels,
                                                IntPoint topLeft, IntPoint bottomRight) {
        // The bounds are set from the two corners before writePixels uses them.
        setRight(bottomRight.getX());
        setLeft(topLeft.getX());
        setTop(topLeft.getY());
        setBottom(bottomRight.getY());

        writePixels(rectangle.copy(), pixels);

        if (!isBrightnessOnly()) {
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];

                // These values are the same for every pixel; they are read inside the loop.
                int brightness = getBrightnessValue();
                int contrast = getContrastValue();

                byte[] input = new byte[3];
                byte[] o1 = {input[0]};
                byte[] o2 = {input[1]};
                byte[] o3 = {input[2]};
                ColorConverter.unpackRgb(pixel, o1, o2, o3);
                input[0] = o1[0];
                input[1] = o2[0];
                input[2] = o3[0];

                for (int k = 0; k < 3; k++) {
                    byte b = input[k];
                    double cap;
                    // For brightness >= 0, channel values up to 60 blend toward value*1.88, and
                    // brighter ones blend toward a quadratic in n=(v-128)/128, with weight
                    // brightness/100. For brightness 50 and v=200: n=0.5625, the curve gives
                    // 128+0.986*128≈254.2, and cap=0.5*200+0.5*254.2≈227.1.
                    if (brightness >= 0) {
                        if ((b & 0xff) <= 60) {
                            double tempb = brightness / 100.0;
                            cap = (1 - tempb) * b + tempb * ((b & 0xff) * 1.88);
                        } else {
                            double n = ((b & 0xff) - 128.0) / 128.0;
                            double tempb = brightness / 100.0;
                            cap = (1 - tempb) * (b & 0xff) + tempb * ((128.0 + (1.0298 * n - 0.6387 * n * n + 0.6089) * 128.0));
                        }
                    } else {

                        // Negative brightness uses |brightness|/100 as the weight. The original
                        // value's factor 1-t is never allowed below -0.4.
                        double tempb = MathOps.absDouble(brightness / 100.0);
                        if ((b & 0xff) <= 180) {
                            cap = ((b & 0xff) * 0.53495) * tempb + ((b & 0xff) * MathOps.maxDouble(-0.4, 1.0 - tempb));
                        } else {
                            double n = ((b & 0xff) - 128.0) / 128.0;
                            cap = MathOps.maxDouble(-0.4, 1.0 - tempb) * (b & 0xff) + tempb * ((128.0 + (-1.6232 * n + 2.3441 * n * n + 0.0895) * 128.0));
                        }
                    }
                    // The result is clamped to 0..255 before it is stored, so the contrast step
                    // reads a valid byte.
                    input[k] = ConvertUtil.toByte(MathOps.minDouble(255, MathOps.maxDouble(0, cap)));
                    // contrast
                    double pointC = (1.014 /
                            (MathOps.pow(2.45,
                                    -(3.74 +
                                            (1.1 * (MathOps.pow((128.0 - (input[k] & 0xff)) / 128.0, 2)))) *
                                            (((input[k] & 0xff) - 128.0) / 128.0)) + 1.014));

                    // Contrast 0 gives weight 1 and keeps the value. Contrast 100 replaces it with
                    // the clamped S-curve value times 255.
                    double temp = (100.0 - contrast) / 100.0;
                    cap = temp * (input[k] & 0xff) +
                            (1 - temp) *
                                    ((MathOps.minDouble(1, MathOps.maxDouble(0, pointC))) * 255);
                    input[k] = ConvertUtil.toByte(MathOps.minDouble(255, MathOps.maxDouble(0, cap)));
                }
                // The result is packed with packRgb, which takes no alpha argument.
                pixels[i] = ColorConverter.packRgb(input[0], input[1], input[2]);
            }
        } else {
            // The legacy or brightness-only path hands the values to the layer and rebuilds the
            // pixel array from it, without per-pixel math here.
            setBrightness(getBrightnessValue());
            setContrast(getContrastValue());
            pixels = createRowBuffer(rectangle.copy());
        }

        // On the legacy path, pixels is now the buffer from createRowBuffer, not the caller's
        // array.
        return new Pair<>(pixels, rectangle.copy());
    }
}
