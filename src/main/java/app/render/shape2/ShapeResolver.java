/*
 * Maps a logical font's height, weight and flag bytes to a size and a set of style bits. It then
 * asks the shared FontManager for the matching font.
 */
package app.render.shape2;

import app.draw.style.TextMetrics;
import app.font.FontManager;
import xmp.model.Descriptor;

/**
 * Builds the drawing font an EMF logical font (LogFont, MS-EMF 2.2.13) describes, as FontBuilder
 * does for an EMF+ Font object. The Descriptor holds the LogFont as FontConverter writes it: the
 * face name as label, the height as header length, the weight as page count, and the italic,
 * underline and strike-out bytes as type, subtype and status codes.
 */
public final class ShapeResolver {
    /** The height GDI takes when a logical font asks for 0. */
    private static final float DEFAULT_HEIGHT = 12.0f;

    private ShapeResolver() {
    }

    /**
     * The font of the LogFont. A negative height (the character height) and a positive one (the
     * cell height) both give the size; weights from 600 (FW_SEMIBOLD) up are bold. The style bits
     * are those of FontBuilder: 1 bold, 2 italic, 4 underline, 8 strike-out.
     */
    public static TextMetrics resolveFont(Descriptor font) {
        // Example: heights of -16 and 16 both give size 16.
        int height = Math.abs(font.getHeaderLength());
        float size = height == 0 ? DEFAULT_HEIGHT : height;
        int style = 0;
        // Example: weight 700 adds style value 1 (bold), while 400 does not.
        if (font.getPageCount() >= 600) {
            style |= 1;
        }
        // Any nonzero byte counts as set, not only 1.
        if (font.getTypeCode() != 0) {
            style |= 2;
        }
        if (font.getSubtypeCode() != 0) {
            style |= 4;
        }
        if (font.getStatusCode() != 0) {
            style |= 8;
        }
        // A missing face name is passed as an empty string rather than null.
        String name = font.getLabel() == null ? "" : font.getLabel();
        return FontManager.getInstance().getFont(name, size, style);
    }
}
