/*
 * Holds two static helpers that PsdImageFactory calls in turn. paletteFrom turns PathSegments into
 * an IndexedColorPalette: it reuses existing bytes or lays colours out in 768 planar bytes.
 * buildAttributes then collects image resources, drops every WordRecord, and adds a new one
 * carrying the palette's short value when the palette is enabled.
 */
package app.format.factories;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.imaging.PathSegments;
import app.imaging.Readable;
import app.protocol.packets2.WordRecord;
import app.psd.document.ImageResource;
import app.psd.document.IndexedColorPalette;

/**
 * Provides useful methods for internal usage.
 */
public final class PaletteUtils {

    /**
     * Get a palette from path segments.
     * @param segments Path segments.
     * @return Resolved palette.
     */
    public static Readable paletteFrom(PathSegments segments) {

        Readable result;
        boolean closed = false;

        IndexedColorPalette indexedColorPalette = ValueConverter.coerce(segments, IndexedColorPalette.class);

        byte[] colors;

        if (segments != null) {

            // Existing bytes are reused only when the input is an IndexedColorPalette with bytes
            // and either getIntValue() is exactly 0x300 (768), or the palette is closed and that
            // value is below 768.
            if (indexedColorPalette != null && indexedColorPalette.getBytes() != null && (indexedColorPalette.getIntValue() == 0x0300
                    || indexedColorPalette.isClosed() && indexedColorPalette.getIntValue() < 0x0300)) {
                colors = indexedColorPalette.getBytes();
            } else {
                // Otherwise the colours fill three 256-byte planes. Bits 16 to 23 go at i, bits 8
                // to 15 at i+256, and the low byte at i+512. For example, 0x123456 at index 2 puts
                // 0x12 at 2, 0x34 at 258 and 0x56 at 514.
                colors = new byte[0x0300];

                int[] breaks = segments.getBreaks();
                for (int i = 0; i < breaks.length; i++) {

                    int color = breaks[i];
                    colors[i] = (byte)(color >> 16);
                    colors[i + 256] = (byte)(color >> 8);
                    colors[i + 512] = (byte)color;
                }
            }

            closed = segments.isClosed();

        } else {
            // A null input yields one three-byte entry of zeros, and closed stays false.
            colors = new byte[]{ 0x00, 0x00, 0x00 };
        }

        // An enabled source palette carries its short value into the result; in every other case
        // the two-argument constructor is used.
        if (indexedColorPalette != null && indexedColorPalette.isEnabled()) {
            result = new IndexedColorPalette(colors, indexedColorPalette.getShortValue(), closed);
        } else {
            result = new IndexedColorPalette(colors, closed);
        }

        return result;
    }

    /**
     * Gets a set of {@link app.psd.document.ImageResource} that
     * correspond to the provided {@link PathSegments} object.
     *
     * @param resources ImageResource items to apply with an action.
     * @param path  ImageResource to apply.
     * @param version Psd version.
     * @return Image resources.
     */
    public static GrowableList<ImageResource> buildAttributes(ImageResource[] resources, PathSegments path, int version) {
        GrowableList<ImageResource> retval = new GrowableList<ImageResource>();

        if (resources != null) {
            for (ImageResource item : resources) {

                // Existing WordRecord entries are dropped, so the list ends with at most the one
                // record added below.
                if (!ValueConverter.isInstanceOfType(item, WordRecord.class)) {
                    retval.add3(item);
                }
            }
        }

        IndexedColorPalette indexedColorPalette = ValueConverter.coerce(path, IndexedColorPalette.class);

        if (indexedColorPalette != null
                && indexedColorPalette.isEnabled()) {
            // An enabled palette needs version 6 or later. Version 5, for example, fails with an
            // ArgumentException that names the version parameter.
            if (version < 6) {
                throw new ArgumentException(
                        "To support transparency for indexed images at least psd 6.0 version is required.", "version");
            }

            WordRecord palatteTransparency = new WordRecord();
            palatteTransparency.setValue(indexedColorPalette.getShortValue());
            retval.add3(palatteTransparency);
        }

        return retval;
    }
}
