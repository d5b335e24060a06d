/*
 * Converts a packed ModelValue to a Color2 by splitting the value into four bytes and reading them
 * according to the color model number. The supported models are CMYK in two scales, plain and
 * inverted RGB, HSV, HSL, grayscale, YIQ and CIE L*a*b*. Three private helpers hold the shared
 * math: a hue-sector mapping used by both HSV and HSL, the inverse Lab companding step and the
 * sRGB gamma curve. Pantone and unknown model numbers throw UnsupportedFormatException.
 */
package color.convert;

import pdf.colors.ColorSpaceType;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.Color2;
import app.convert.UnsupportedFormatException;
import app.util.Range;
import app.fax.tasks.BitFlags;
import app.model.ModelValue;

public class ColorToRgbConverter implements ColorConverter<ModelValue, Color2> {

    /**
     * Inverse of the CIE Lab companding step: it cubes the pivot when the cube is above 0.008856,
     * and otherwise undoes the linear segment.
     */
    private static double labInverse(double value) {
        double cube = value * value * value;
        if (cube > 0.008856) {
            return cube;
        } else {
            return (value - 16.0 / 116.0) / 7.7870;
        }
    }

    /**
     * Picks one of six 60-degree hue sectors and puts the chroma and the intermediate component on
     * the matching channels. The brightness argument is the offset m added to every channel before
     * scaling to 0..255. Hues of 300 and above, including any past 360, land in the last sector.
     */
    private static Color2 hsvToRgb(int hue, double chroma, double brightness) {
        hue &= 0xFFFF;
        // Intermediate component X = C·(1 − |(H/60) mod 2 − 1|); for example, hue 90 gives 1.5 mod
        // 2 = 1.5, so X = 0.5·C.
        double pNext = chroma * (1.0 - MathOps.absDouble(hue / 60.0 % 2.0 - 1.0));
        double p1 = 0, p2 = 0, p3 = 0;
        if (hue < 60) {
            p1 = chroma;
            p2 = pNext;
            p3 = 0.0;
        } else if (hue < 120) {
            p2 = chroma;
            p1 = pNext;
            p3 = 0.0;
        } else if (hue < 180) {
            p2 = chroma;
            p3 = pNext;
            p1 = 0.0;
        } else if (hue < 240) {
            p3 = chroma;
            p2 = pNext;
            p1 = 0.0;
        } else if (hue < 300) {
            p3 = chroma;
            p1 = pNext;
            p2 = 0.0;
        } else {
            p1 = chroma;
            p3 = pNext;
            p2 = 0.0;
        }
        double m = brightness;
        int r = ValueConverter.doubleToInt((p1 + m) * 255.0);
        int g = ValueConverter.doubleToInt((p2 + m) * 255.0);
        int b = ValueConverter.doubleToInt((p3 + m) * 255.0);
        return Color2.fromRgb(r, g, b);
    }

    /**
     * sRGB transfer function: a power curve with exponent 1/2.4 above 0.0031308, and a linear
     * slope of 12.92 below it.
     */
    private static double srgbGamma(double value) {
        if (value > 0.0031308) {
            return 1.055 * MathOps.pow(value, 1.0 / 2.4) - 0.055;
        } else {
            return value * 12.92;
        }
    }

    /**
     * Converts a model color value to a Color2.
     *
     * @param modelValue Packed color value with its color model
     * @return Return converted Color2 structure.
     */
    @Override
    public final Color2 convert(ModelValue modelValue) {
        // Each component is read by index from the four bytes of the packed value; the model
        // number decides what they mean.
        byte[] cValue = ByteConverter.longToLowIntBytes(modelValue.getValue());
        switch (modelValue.getModel()) {
            case 1: {
                ByteConverter.readUnsignedShort(cValue, 0);
                ByteConverter.readUnsignedShort(cValue, 2);
                throw new UnsupportedFormatException("Pantone palette is not supported");
            }
            case 2: {
                // CMYK in percent
                int c = cValue[0] & 0xFF;
                int m = cValue[1] & 0xFF;
                int y = cValue[2] & 0xFF;
                // Percent components are scaled by 255/10000. For example, C=50 with M=Y=K=0 gives
                // red 50·100·255/10000 = 127 after integer division, and green and blue 255.
                int keyInverse = 100 - (cValue[3] & 0xFF);
                return Color2.fromRgb((100 - c) * keyInverse * 255 / 10000, (100 - m) * keyInverse * 255 / 10000,
                        (100 - y) * keyInverse * 255 / 10000);
            }
            case 3: {
                // c - cyan, m - magenta, y - yellow, k - key (black)
                int c = cValue[0] & 0xFF;
                int m = cValue[1] & 0xFF;
                int y = cValue[2] & 0xFF;
                // Same formula over 0..255 bytes; for example, C=255 with K=0 gives red 0·255/255
                // = 0.
                int keyInverse = 255 - (cValue[3] & 0xFF);
                return Color2.fromRgb((255 - c) * keyInverse / 255, (255 - m) * keyInverse / 255,
                        (255 - y) * keyInverse / 255);
            }
            case 4:
                // inverted RGB
                return Color2.fromRgb(255 - (cValue[0] & 0xFF), 255 - (cValue[1] & 0xFF), 255 - (cValue[2] & 0xFF));
            case 5:
                return Color2.fromRgb(cValue[0] & 0xFF, cValue[1] & 0xFF, cValue[2] & 0xFF);
            case 6: {
                // hue is specified as degrees from the red in range [0,360]
                int h = ByteConverter.readUnsignedShort(cValue, 0);
                int s = cValue[2] & 0xFF;
                int v = cValue[3] & 0xFF;

                // HSV with S and V as bytes: C = V·S/255² and m = V/255 − C. For example, V=S=255
                // at hue 0 gives C=1 and m=0, which is pure red 255,0,0.
                double cHue = v * s / 255.0 / 255.0;
                return hsvToRgb(h, cHue, v / 255.0 - cHue);
            }
            case 7: {
                // hue is specified as degrees from the red in range [0,360]
                int h = ByteConverter.readUnsignedShort(cValue, 0);
                int l = cValue[2] & 0xFF;
                int s = cValue[3] & 0xFF;
                // HSL chroma C = (1 − |2L − 1|)·S, with L and S scaled to 0..1, and m = L − C/2.
                double cHue = (1.0 - MathOps.absDouble(2.0 * l / 255.0 - 1.0)) * s / 255.0;
                return hsvToRgb(h, cHue, l / 255.0 - cHue / 2.0);
            }
            case 8:
            case 9: {
                int r = cValue[0] & 0xFF;
                return Color2.fromRgb(r, r, r);
            }
            case 10: {
                // YIQ
                int y_ = cValue[0] & 0xFF;
                int u = cValue[1] & 0xFF;
                int v_ = cValue[2] & 0xFF;
                Range byteRange = Range.defaultByteRange();
                Range unitRange = Range.unitRange();
                double y2 = Range.mapValue(y_, byteRange, unitRange);
                double u2 = Range.mapValue(u, byteRange, new Range(-0.5957, 0.5957));
                double v2 = Range.mapValue(v_, byteRange, new Range(-0.5226, 0.5226));
                double r3 = y2 + 0.956 * u2 + 0.619 * v2;
                double g3 = y2 - 0.272 * u2 - 0.647 * v2;
                double b3 = y2 - 1.106 * u2 + 1.703 * v2;

                // The matrix can leave the unit range, so each channel is clamped before being
                // scaled back to a byte.
                return Color2.fromRgb(ValueConverter.doubleToInt(Range.mapValue(unitRange.clamp(r3), unitRange, byteRange)),
                                      ValueConverter.doubleToInt(Range.mapValue(unitRange.clamp(g3), unitRange, byteRange)),
                                      ValueConverter.doubleToInt(Range.mapValue(unitRange.clamp(b3), unitRange, byteRange)));
            }
            case 11: {
                // CIE L*a*b*, a and b are signed
                double l2 = cValue[0] & 0xFF;
                // There is no mask here, so a and b are read as signed bytes in −128..127, while L
                // stays unsigned.
                double a = cValue[1];
                double b2 = cValue[2];
                // pivot
                double x = (l2 + 16.0) / 116.0;
                double xPow = a / 500.0 + x;
                double yPow = x;
                double zPow = x - b2 / 200.0;
                // illuminant: 95.047 100.0 108.883
                double xReference = labInverse(xPow) * 95.047 / 100.0;
                double yReference = labInverse(yPow);
                double zReference = labInverse(zPow) * 108.883 / 100.0;
                // sRGB:
                double r2 = srgbGamma(3.2406 * xReference - 1.5372 * yReference - 0.4986 * zReference) * 255.0;
                double g2 = srgbGamma(-0.9689 * xReference + 1.8758 * yReference + 0.0415 * zReference) * 255.0;
                double b2_ = srgbGamma(0.0557 * xReference - 0.2040 * yReference + 1.0570 * zReference) * 255.0;
                // clamp
                Range byteRange = Range.defaultByteRange();
                // Clamping happens after the gamma step, because out-of-gamut colors give values
                // below 0 or above 255.
                r2 = byteRange.clamp(r2);
                g2 = byteRange.clamp(g2);
                b2_ = byteRange.clamp(b2_);
                return Color2.fromRgb(ValueConverter.doubleToInt(r2), ValueConverter.doubleToInt(g2),
                                      ValueConverter.doubleToInt(b2_));
            }
            // The unknown model number is formatted as ColorSpaceType flags for the message.
            default:
                throw new UnsupportedFormatException(StringUtils2.formatMessage(
                        "Specified color model '{0}' is not supported.",
                        BitFlags.formatFlags(ColorSpaceType.class, modelValue.getModel())));
        }
    }
}
