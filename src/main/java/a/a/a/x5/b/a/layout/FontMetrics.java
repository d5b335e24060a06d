/*
 * Derives ascent and line height from Android's Paint metrics for a FontDescriptor, building a
 * fresh Paint with the matching typeface and text size on every call.
 */
package a.a.a.x5.b.a.layout;

import android.graphics.Paint;
import android.graphics.Typeface;
import app.imaging.FontDescriptor;

/**
 * Vertical metrics of a font at its size, in the units of that size.
 */
final class FontMetrics {

    private FontMetrics() {
    }

    private static Paint.FontMetrics of(FontDescriptor font) {
        Paint paint = new Paint();
        int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(font.getName(), style));
        paint.setTextSize(font.getSize());
        return paint.getFontMetrics();
    }

    /** Distance from the baseline up to the top of the tallest glyphs. */
    static float ascentOf(FontDescriptor font) {
        // Android reports ascent as negative, above the baseline, so negating it gives a positive
        // distance.
        return -of(font).ascent;
    }

    /** Line height: ascent plus descent plus leading. */
    static float heightOf(FontDescriptor font) {
        Paint.FontMetrics metrics = of(font);
        // Ascent -9, descent 3 and leading 1 give 3 + 9 + 1 = 13.
        return metrics.descent - metrics.ascent + metrics.leading;
    }
}
