/*
 * Helpers shared by the chunk readers, with no state of their own. readColor reads a colour record
 * and computes its RGB through toRgb, which turns each colour model into 0..255 channels and packs
 * them as 0xRRGGBB. readPoints, clampCount and pointSize work together so that a point count from
 * the file is capped by the bytes actually left. readName reads a terminated name whose character
 * width depends on the file version.
 */
package app.imaging.engine.core.impl.formats.chunk;

import app.graphics.model.Color2;
import app.graphics.model.Point2;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;

/**
 * What the CorelDRAW chunk readers share: the colour records with their RGB value, point lists
 * with their node types, and zero-terminated names.
 */
final class CdrIo {
    private CdrIo() {
    }

    /**
     * Reads a colour record and sets its Z to the RGB value (0xRRGGBB) of its colour model and
     * value; models without a conversion here give black.
     */
    static Color2 readColor(BinaryReader reader, RiffFile file) {
        Color2 color = reader.readStyle(file.getVersion());
        // X holds the colour model and Y the packed value; Z is derived from them.
        color.setZ(toRgb(color.getX(), color.getY()));
        return color;
    }

    /**
     * The RGB value of a colour given by model and packed value (byte 0 first): CMYK in percent
     * (models 1, 2, 20, 21) or in 0..255 (3, 17), CMY (4), RGB (5, the value being 0xRRGGBB), HSB
     * (6), HLS (7), black and white (8), grey (9) and CIE Lab (12, 18).
     */
    static int toRgb(int model, int value) {
        int c0 = value & 0xFF;
        int c1 = (value >> 8) & 0xFF;
        int c2 = (value >> 16) & 0xFF;
        // The unsigned shift keeps c3 in 0..255 even when the top bit of value is set.
        int c3 = (value >>> 24) & 0xFF;
        double r;
        double g;
        double b;
        switch (model) {
            case 1:
            case 2:
            case 20:
            case 21:
                // Percentages above 100 are capped. For example, C 0, M 100, Y 100, K 0 gives r
                // 255, g 0, b 0.
                r = 255.0 * (1 - Math.min(100, c0) / 100.0) * (1 - Math.min(100, c3) / 100.0);
                g = 255.0 * (1 - Math.min(100, c1) / 100.0) * (1 - Math.min(100, c3) / 100.0);
                b = 255.0 * (1 - Math.min(100, c2) / 100.0) * (1 - Math.min(100, c3) / 100.0);
                break;
            case 3:
            case 17:
                r = 255.0 * (1 - c0 / 255.0) * (1 - c3 / 255.0);
                g = 255.0 * (1 - c1 / 255.0) * (1 - c3 / 255.0);
                b = 255.0 * (1 - c2 / 255.0) * (1 - c3 / 255.0);
                break;
            case 4:
                r = 255 - c0;
                g = 255 - c1;
                b = 255 - c2;
                break;
            case 5:
                // The bytes are reversed here because the value is 0xRRGGBB, so the lowest byte is
                // blue.
                r = c2;
                g = c1;
                b = c0;
                break;
            case 6: {
                // The hue comes from the low two bytes (0..65535) and is reduced mod 360 in
                // fromHue. Saturation mixes toward white and brightness scales the result; hue 0
                // with both at 255 gives pure red.
                double[] rgb = fromHue(c0 | (c1 << 8));
                double saturation = c2 / 255.0;
                double brightness = c3 / 255.0;
                r = 255 * (1 - saturation + saturation * rgb[0]) * brightness;
                g = 255 * (1 - saturation + saturation * rgb[1]) * brightness;
                b = 255 * (1 - saturation + saturation * rgb[2]) * brightness;
                break;
            }
            case 7: {
                double[] rgb = fromHue(c0 | (c1 << 8));
                double lightness = c2 / 255.0;
                double saturation = c3 / 255.0;
                double[] out = new double[3];
                for (int i = 0; i < 3; i++) {
                    double t = 2 * saturation * rgb[i] + 1 - saturation;
                    // At lightness 0.5 both branches equal 255 × 0.5 × t. At full saturation t is
                    // 2 × rgb[i], so the channel is the hue's own share at full strength.
                    out[i] = lightness < 0.5 ? 255 * lightness * t : 255 * ((1 - lightness) * t + 2 * lightness - 1);
                }
                r = out[0];
                g = out[1];
                b = out[2];
                break;
            }
            case 8:
                // Any nonzero first byte is black; zero is white.
                r = g = b = c0 != 0 ? 0 : 255;
                break;
            case 9:
                r = g = b = c0;
                break;
            case 12:
            case 18: {
                double l = c0 * 100.0 / 255.0;
                // Model 12 stores a and b offset by 128, model 18 as signed bytes; byte 200 gives
                // 72 and −56 respectively.
                double a = model == 12 ? c1 - 128 : (byte) c1;
                double bb = model == 12 ? c2 - 128 : (byte) c2;
                double[] rgb = fromLab(l, a, bb);
                r = rgb[0];
                g = rgb[1];
                b = rgb[2];
                break;
            }
            default:
                r = g = b = 0;
                break;
        }
        // Channels are rounded and clamped to 0..255 before packing.
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /** The share of red, green and blue (0..1) of a fully saturated hue in degrees. */
    private static double[] fromHue(int hue) {
        hue %= 360;
        double red;
        double green;
        double blue;
        if (hue < 120) {
            // Shares above 1 are capped in the return, so hue 0 gives red 2, capped to 1, and hue
            // 60 gives red 1 and green 1, which is yellow.
            red = (120 - hue) / 60.0;
            green = hue / 60.0;
            blue = 0;
        } else if (hue < 240) {
            red = 0;
            green = (240 - hue) / 60.0;
            blue = (hue - 120) / 60.0;
        } else {
            red = (hue - 240) / 60.0;
            green = 0;
            blue = (360 - hue) / 60.0;
        }
        return new double[]{Math.min(1, red), Math.min(1, green), Math.min(1, blue)};
    }

    /** sRGB (0..255) of a CIE Lab colour under D65. */
    private static double[] fromLab(double l, double a, double b) {
        double fy = (l + 16) / 116.0;
        double fx = fy + a / 500.0;
        double fz = fy - b / 200.0;
        // Scales by the D65 white point. L 100 with a = b = 0 gives X 0.95047, Y 1, Z 1.08883; the
        // matrix maps these to about 1 per channel, so white, 255.
        double x = 0.95047 * labInverse(fx);
        double y = labInverse(fy);
        double z = 1.08883 * labInverse(fz);
        double[] linear = {
                3.2406 * x - 1.5372 * y - 0.4986 * z,
                -0.9689 * x + 1.8758 * y + 0.0415 * z,
                0.0557 * x - 0.2040 * y + 1.0570 * z};
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            double v = Math.max(0, Math.min(1, linear[i]));
            // Linear values are clamped to 0..1, then sRGB-encoded, with a straight segment near
            // black.
            out[i] = 255 * (v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(v, 1 / 2.4) - 0.055);
        }
        return out;
    }

    private static double labInverse(double t) {
        // The inverse of the Lab function: a cube above 6/29, a straight line below it.
        return t > 6.0 / 29.0 ? t * t * t : 3 * (6.0 / 29.0) * (6.0 / 29.0) * (t - 4.0 / 29.0);
    }

    /**
     * Reads count points (x and y coordinates at the file's precision) and then their count node
     * types, one byte each.
     */
    static Point2[] readPoints(BinaryReader reader, RiffFile file, int count, byte[] types) {
        // types is owned by the caller and must hold at least count entries; all coordinates come
        // before any type byte.
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            double x = reader.readCoordinate(file.getBlockSize());
            double y = reader.readCoordinate(file.getBlockSize());
            points[i] = new Point2(x, y);
        }
        for (int i = 0; i < count; i++) {
            types[i] = reader.readByte();
        }
        return points;
    }

    /** The number of points that fit in what is left, at pointSize bytes each. */
    static int clampCount(BinaryReader reader, int count, int pointSize) {
        // The max(1, …) guards against a pointSize of 0. With 100 bytes left and 9-byte points, a
        // count of 50 becomes 11.
        long fit = reader.remaining() / Math.max(1, pointSize);
        return (int) Math.max(0, Math.min(count, fit));
    }

    /** The bytes of a point: two coordinates at the file's precision and a type byte. */
    static int pointSize(RiffFile file) {
        // Block size 16 counts 2 bytes per coordinate, so 5 bytes a point; any other block size
        // counts 4, so 9.
        return 2 * (file.getBlockSize() == 16 ? 2 : 4) + 1;
    }

    /**
     * Reads a zero-terminated name: UTF-16LE characters from version 1200 on, single bytes
     * (Windows-1252) before.
     */
    static String readName(BinaryReader reader, RiffFile file) {
        // Reading stops at a zero character or at the end of the data; the terminator is consumed
        // but not kept.
        StringBuilder name = new StringBuilder();
        if (file.getVersion() >= 1200) {
            while (!reader.atEnd()) {
                char c = (char) (reader.readShort() & 0xFFFF);
                if (c == 0) {
                    break;
                }
                name.append(c);
            }
        } else {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            while (!reader.atEnd()) {
                byte b = reader.readByte();
                if (b == 0) {
                    break;
                }
                bytes.write(b);
            }
            name.append(new String(bytes.toByteArray(), java.nio.charset.Charset.forName("windows-1252")));
        }
        return name.toString();
    }
}
