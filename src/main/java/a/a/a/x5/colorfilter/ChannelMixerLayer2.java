/*
 * Channel mixer adjustment working in CMYK percentages. The constructor wraps mixer channels 0-3
 * in ChannelCoefficients, keyed by index, and attaches a LayerRefreshListener to each one's
 * changed event. onChannelChanged writes an edited channel back into the resource. mapPixels
 * converts each pixel to CMYK, computes each output channel as a constant plus weighted inputs,
 * clamps it, and converts back.
 */
package a.a.a.x5.colorfilter;

import a.a.a.x5.b.a.render2.ColorConverter;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.format.blocks.BlockHeader;
import app.image.raster.Pair;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.psd.PsdHeader;

public final class ChannelMixerLayer2 extends ChannelMixerBaseLayer {

    /**
     * Keys are 0-3. mapPixels looks entries up with get(k) for k below size() and stores into a
     * 4-slot array, so keys must run from 0 with no gaps.
     */
    HashDictionary<Integer, ChannelCoefficients> channelMixerMap = new HashDictionary<>();

    private ChannelMixerLayer2(PsdHeader document, BlockHeader[] blocks) {
        super(document, blocks);

        for (int i = 0; i <= 3; i++) {
            ChannelCoefficients coefficients = new ChannelCoefficients(getMixerResource().getChannel(i));

            channelMixerMap.add(i, coefficients);
            coefficients.changed.append(new LayerRefreshListener(this));
        }
    }

    /**
     * Writes the data of the changed channel back to the mixer resource and,
     * when isPreserveLuminosity() is set, copies it to every other channel.
     */
    static void onChannelChanged(ChannelMixerLayer2 layer, Object sender, DefaultHolder args) {
        // The sender is matched by reference (==) against the stored coefficient objects.
        byte[] data = null;
        HashDictionary.Enumerator entries = layer.channelMixerMap.getEnumerator();
        try {
            while (entries.hasNext()) {
                KeyValuePair entry = entries.next();
                if (entry.getValue() == sender) {
                    data = layer.channelMixerMap.get((Integer) entry.getKey()).getData();
                    layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    break;
                }
            }
        } finally {
            // The enumerator is disposed only when it implements Disposable2.
            if (ValueConverter.isOfType(entries, Disposable2.class)) {
                entries.dispose();
            }
        }

        if (layer.isPreserveLuminosity()) {
            HashDictionary.Enumerator others = layer.channelMixerMap.getEnumerator();
            try {
                while (others.hasNext()) {
                    KeyValuePair entry = others.next();
                    // The sender is skipped because its bytes were already written above.
                    if (entry.getValue() != sender) {
                        ((ChannelCoefficients) entry.getValue()).setData(data);
                        layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    }
                }
            } finally {
                if (ValueConverter.isOfType(others, Disposable2.class)) {
                    others.dispose();
                }
            }
        }
    }

    public static ChannelMixerLayer2 create(PsdHeader document, BlockHeader[] blocks) {
        return new ChannelMixerLayer2(document, blocks);
    }

    @Override
    public final Pair<int[], IntRect> mapPixels(IntRect rectangle, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
        setRight(bottomRight.getX());
        setLeft(topLeft.getX());
        setTop(topLeft.getY());
        setBottom(bottomRight.getY());

        writePixels(rectangle.copy(), pixels);

        for (int i = 0; i < pixels.length; i++) {
            byte[] o1 = {0};
            byte[] o2 = {0};
            byte[] o3 = {0};
            byte[] o4 = {0};
            ColorConverter.unpackArgb(pixels[i], o1, o2, o3, o4);
            byte r = o1[0], g = o2[0], b = o3[0], a = o4[0];
            double[] o5 = {0.0};
            double[] o6 = {0.0};
            double[] o7 = {0.0};
            double[] o8 = {0.0};
            // Converts to C, M, Y, K percentages, the units used by the clamp to 0..100 below.
            ColorConverter.rgbToCmykPercent(r, g, b, o5, o6, o7, o8);
            double cb = o5[0];
            double mb = o6[0];
            double yb = o7[0];
            double kb = o8[0];

            double[] arraySref = new double[4];
            for (int k = 0; k < channelMixerMap.size(); k++) {
                ChannelCoefficients channel = channelMixerMap.get(k);
                // Both the constant and the coefficients are in percent. With coefficients
                // (100,0,0,0), constant 0 and cb=40: tempO=4000, and times 0.01 that gives 40.
                double tempO = channel.getConstant() * 100
                        + channel.getCoefficient0() * cb
                        + channel.getCoefficient1() * mb
                        + channel.getCoefficient2() * yb
                        + channel.getCoefficient3() * kb;

                // Each output channel is clamped to 0..100.
                arraySref[k] = MathOps.minDouble(100, MathOps.maxDouble(0, tempO * 0.01));
            }

            // With preserve luminosity, the pixel becomes gray from the K output alone: K=25 gives
            // 255*0.75≈191.
            if (isPreserveLuminosity()) {
                byte pl = ConvertUtil.toByte(255.0 * (1.0 - (arraySref[3] / 100.0)));
                pixels[i] = ColorConverter.packRgb(pl, pl, pl);
            } else {
                // Seeded with the original bytes; cmykPercentToRgb overwrites them.
                byte[] o13 = {r};
                byte[] o14 = {g};
                byte[] o15 = {b};
                ColorConverter.cmykPercentToRgb(arraySref[0], arraySref[1], arraySref[2], arraySref[3], o13, o14, o15);
                r = o13[0];
                g = o14[0];
                b = o15[0];
                // The original alpha is kept.
                pixels[i] = ColorConverter.packArgb(r, g, b, a);
            }
        }

        return new Pair<>(pixels, rectangle.copy());
    }
}
