/*
 * Turns an imaging blend into the drawing context's float pair by swapping the roles of its two
 * arrays, so positions go first and factors second.
 */
package app.pdf.core.engine.drawing.gdi.converters;

import a.a.a.x5.b.a.paint2.FloatPair;
import app.imaging.GlyphOffsets;

/**
 * Converts an imaging blend (horizontal = factors, vertical = positions, as PaintFactory
 * validates them) into the drawing context's blend (first = positions, second = factors).
 */
public final class BlendConverter
{
    /**
     * Null gives null: the gradients' setters then keep their default blend.
     */
    public static FloatPair toBlend(final GlyphOffsets blend) {
        if (blend == null) {
            return null;
        }
        final FloatPair pair = new FloatPair();
        // Vertical holds the positions and goes to first; horizontal holds the factors and goes to
        // second.
        pair.setFirst(blend.getVertical());
        pair.setSecond(blend.getHorizontal());
        return pair;
    }
}
