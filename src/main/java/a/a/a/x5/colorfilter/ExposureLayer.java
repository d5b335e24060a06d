/*
 * Exposure adjustment layer that requires an ExposureResource. mapPixels unpacks each pixel into
 * four bytes and puts the first three through three steps in turn: exposure scaling, offset shift,
 * then gamma. The fourth, alpha byte is left as it is, and the bytes are repacked with packArgb.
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
import app.psd.resource.ExposureResource;
import app.error.InvalidArgumentException;

public final class ExposureLayer extends AdjustmentLayer {

    private ExposureResource exposureResource;

    /**
     * Recomputed for every pixel in mapPixels; it carries no meaning between calls.
     */
    private double exposureFactor;

    private ExposureLayer(PsdHeader document, BlockHeader[] blocks) {
        super(document, null, blocks);

        updateElements(blocks);

        // There is no break, so the last matching block wins.
        for (BlockHeader block : blocks) {
            if (ValueConverter.isInstanceOfType(block, ExposureResource.class)) {
                this.exposureResource = (ExposureResource) block;
            }
        }

        if (exposureResource == null) {
            dispose();
            throw new InvalidArgumentException("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }

    public static ExposureLayer create(PsdHeader document, BlockHeader[] blocks) {
        return new ExposureLayer(document, blocks);
    }

    @Override
    public final Pair<int[], IntRect> mapPixels(IntRect rectangle, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
        for (int i = 0; i < pixels.length; i++) {
            byte[] input = new byte[4];
            byte[] o1 = {input[0]};
            byte[] o2 = {input[1]};
            byte[] o3 = {input[2]};
            byte[] o4 = {input[3]};
            ColorConverter.unpackArgb(pixels[i], o1, o2, o3, o4);
            input[0] = o1[0];
            input[1] = o2[0];
            input[2] = o3[0];
            input[3] = o4[0];

            // factor = e / base^(exposure-1), with base 1.2 for non-negative exposure and 1.162
            // otherwise. At exposure 1 the factor is e, so v=100 becomes 100+100/2.718≈136.8.
            exposureFactor = (Math.E / (MathOps.pow(exposureResource.getExposure() >= 0 ? 1.2 : 1.162,
                    exposureResource.getExposure() - 1)));

            for (int k = 0; k < 3; k++) {
                byte b = input[k];
                // The zero check keeps the division from running with a zero factor.
                if (exposureFactor != 0)
                    b = (ConvertUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255,
                            (b & 0xff) + (b & 0xff) / exposureFactor * exposureResource.getExposure()))));
                input[k] = b;

                b = input[k];
                float offsetCorrected = MathOps.absFloat(exposureResource.getOffset());
                // A negative offset is mirrored to 0.5-|offset|: -0.1 becomes 0.4.
                offsetCorrected = exposureResource.getOffset() < 0
                        ? (0.5f - offsetCorrected)
                        : offsetCorrected;

                // Offsets below 0.00001 leave the byte unchanged.
                if (!(offsetCorrected < 0.00001)) {
                    // The base shift is 255*(sqrt(o)+0.029). For negative offsets it is moved by
                    // v-255, so it darkens rather than lifts.
                    double resHalf = (255 * (MathOps.sqrt(offsetCorrected) + 0.029));
                    if (exposureResource.getOffset() < 0) {
                        resHalf = resHalf + (b & 0xff) - 255;
                    }
                    double factor = 0.00166388 - 0.000629144 * MathOps.log(offsetCorrected);
                    b = (ConvertUtil.toByte(MathOps.maxDouble(0, MathOps.minDouble(255,
                            resHalf + (b & 0xff) * (b & 0xff) * factor))));
                }
                input[k] = b;

                // Gamma maps v to 255*(v/255)^(1/gamma), plus 0.5 for rounding. With gamma 2 and
                // v=64, (0.25)^0.5=0.5 gives 127.5+0.5=128.
                double gammaPow = MathOps.pow(((input[k] & 0xff) / 255.0), 1.0 / exposureResource.getGamma());
                double gammaRes = ((255 * gammaPow) + 0.5);

                // Capping at 255 keeps the byte cast from wrapping large values.
                input[k] = (byte) MathOps.minInt(255, ValueConverter.doubleToInt(gammaRes));
            }

            pixels[i] = ColorConverter.packArgb(input[0], input[1], input[2], input[3]);
        }

        return new Pair<>(pixels, rectangle.copy());
    }
}
