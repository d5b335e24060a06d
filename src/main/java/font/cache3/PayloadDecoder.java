/*
 * Reads back EncodedPayload objects attached to raster images. rootPayload finds the tag on the
 * outermost container, rootVersion and readVersion return its version after a checksum test, and
 * decode turns a version-1 payload into GlyphData. A failed check yields 0 or null rather than an
 * exception, unless version is not an Integer.
 */
package font.cache3;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.RasterImage;

/**
 * Utility helpers for decoding {@link EncodedPayload} containers.
 */
public final class PayloadDecoder {

    /**
     * Returns 0 for anything that is not an EncodedPayload, or whose checksum, built from its
     * identity hash and fixed constants, does not match.
     */
    public static int readVersion(Object payload) {
        EncodedPayload decoded = ValueConverter.coerce(payload, EncodedPayload.class);
        if (decoded == null) {
            return 0;
        }

        int[] magic = {
            75211, 258, 75157,
            19088815, 33379411, 135771144,
            2
        };

        int checksum = decoded.hashCode()
            ^ (magic[0] * magic[1] - magic[2])
            ^ (magic[3] + magic[4])
            ^ (magic[5] / magic[6]);

        if (checksum != decoded.checksum) {
            return 0;
        }

        return ((Integer) decoded.version).intValue();
    }

    public static Object rootPayload(RasterImage image) {
        if (image == null) {
            return null;
        }

        RasterImage current = image;
        // Climbs to the outermost container and returns its tag, which may be null or of any type.
        while (current.getContainer() != null) {
            RasterImage parent = current.getContainer();
            if (parent != null) {
                current = parent;
            }
        }

        return current.getTag();
    }

    public static int rootVersion(RasterImage image) {
        Object payload = rootPayload(image);
        // A tag of another type reads as version 0 here rather than being passed on to
        // readVersion.
        if (!ValueConverter.isInstanceOfType(payload, EncodedPayload.class)) {
            return 0;
        }

        return readVersion(payload);
    }

    /**
     * The shape checks mirror CachedGlyphs.buildRenderer, but the bytes in slot 0 are kept as they
     * are. Slot 0 holds the bitmap, 1 the scale, 2 the width and 3 the height; slots 4 to 6
     * optionally hold the table, the baseline and the spacing.
     */
    public static GlyphData decode(Object payload) {
        EncodedPayload decoded = ValueConverter.coerce(payload, EncodedPayload.class);
        if (decoded == null) {
            return null;
        }

        int fallbackSpacing = 1;

        int[] magicTable = {
            154634248, 8, 607530,
            7606189, 44254507, 10142,
            6693, 5166
        };

        int checksum = decoded.hashCode()
            ^ (magicTable[0] / magicTable[1])
            ^ (magicTable[2] + magicTable[3] + magicTable[4])
            ^ (magicTable[5] * magicTable[6] + magicTable[7]);

        if (checksum != decoded.checksum) {
            return null;
        }

        Object[] values = ValueConverter.coerce(decoded.data, Object[].class);
        int version = ((Integer) decoded.version).intValue();

        if (values == null || values.length <= 3 || version != 1) {
            return null;
        }

        if (
            !ValueConverter.isInstanceOfType(values[0], byte[].class)
                || !ValueConverter.isInstanceOfType(values[1], Float.class)
                || !ValueConverter.isInstanceOfType(values[2], Integer.class)
                || !ValueConverter.isInstanceOfType(values[3], Integer.class)
        ) {
            return null;
        }

        byte[] bitmap = ValueConverter.castTo(values[0], byte[].class);
        float scale = ValueConverter.castNonNull(values[1], float.class).floatValue();
        int width = ValueConverter.castNonNull(values[2], Integer.TYPE).intValue();
        int height = ValueConverter.castNonNull(values[3], Integer.TYPE).intValue();

        // The length test rejects an array that is present but empty.
        if (bitmap == null || bitmap.length <= 0 || !(scale > 0.0f) || width <= 0 || height <= 0) {
            return null;
        }

        // Default table, used when slot 4 is missing or is not a byte array.
        byte[] table = new byte[] {
            (byte) 224,
            (byte) 211,
            (byte) 200,
            (byte) 192,
            (byte) 205
        };

        if (values.length >= 5 && ValueConverter.isInstanceOfType(values[4], byte[].class)) {
            table = ValueConverter.castTo(values[4], byte[].class);
        }

        int baseline = 1;
        if (values.length >= 6 && ValueConverter.isInstanceOfType(values[5], Integer.class)) {
            baseline = ValueConverter.castNonNull(values[5], Integer.TYPE).intValue();
        }

        // Spacing falls back to 1 unless slot 6 holds an Integer.
        int spacing = fallbackSpacing;
        if (values.length >= 7 && ValueConverter.isInstanceOfType(values[6], Integer.class)) {
            spacing = ValueConverter.castNonNull(values[6], Integer.TYPE).intValue();
        }

        GlyphData data = new GlyphData();
        data.baseline = baseline;
        data.spacing = spacing;
        data.bitmap = bitmap;
        data.width = width;
        data.height = height;
        data.scale = scale;
        data.table = table;

        return data;
    }

}
