/*
 * Builds java.awt.font.TextMeasurer objects over the layout text, with font attributes set per
 * character range. buildAttributedString gives the fallback font every range the fallback can
 * display and the primary font the rest, or the primary font throughout when there is no fallback.
 * createMeasurer uses the caller's FontRenderContext. createTrackedMeasurer sets tracking to zero
 * on the primary font and measures with antialiasing and fractional metrics turned on.
 */
package app.text.layout;

import metadata.reader.ExifReader;
import a.a.a.x5.b.a.paint.FontSpec;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextMeasurers {
    private final String text;
    private final FontSpec font;
    private final FontSpec fallbackFont;
    private final FontRenderContext fontRenderContext;

    public TextMeasurers(String text, FontSpec font, FontSpec fallbackFont, FontRenderContext fontRenderContext) {
        this.text = text;
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.fontRenderContext = fontRenderContext;
    }

    /**
     * Returns the first offset the font cannot display, or the length if there is none. A high
     * surrogate is checked as a whole code point, and both of its units are skipped when the font
     * displays it.
     */
    private static int findUndisplayable(String text, int offset, ExifReader font) {
        int length = text.length();
        while (offset < length) {
            char ch = text.charAt(offset);
            if (!font.canDisplay(ch)) {
                if (!Character.isHighSurrogate(ch)) {
                    return offset;
                }
                int codePoint = text.codePointAt(offset);
                if (!font.canDisplay(codePoint)) {
                    return offset;
                }
                offset++;
            }
            offset++;
        }
        return length;
    }

    private AttributedString buildAttributedString(boolean flag) {
        AttributedString result = new AttributedString(text);
        if (text.length() == 0) {
            return result;
        }
        ExifReader primaryFont = FontSpec.toFont(font);
        Object activeFont = primaryFont;
        // The tracked variant derives the primary font with TextAttribute.TRACKING set to 0.
        if (flag) {
            Map attrs = primaryFont.getAttributes();
            attrs.put(TextAttribute.TRACKING, 0.0F);
            activeFont = primaryFont.deriveFont(attrs);
        }
        if (fallbackFont == null) {
            result.addAttributes(attributesFor((ExifReader) activeFont), 0, text.length());
            return result;
        }

        // Alternate between runs the fallback font can display and runs it cannot
        ExifReader fallback = FontSpec.toFont(fallbackFont);
        int offset = 0;
        int j = 0;
        boolean useFallback = false;
        // Worked example: with "ab" and a fallback that displays only 'a', [0,1) gets the fallback
        // and [1,2) gets the primary font. An empty range only flips the mode.
        while (offset < text.length()) {
            int range = useFallback ? findDisplayable(text, offset, fallback) : findUndisplayable(text, offset, fallback);
            // j counts consecutive empty ranges, so a scan that stops advancing ends in an
            // exception instead of looping.
            if (j > 2) {
                throw new IllegalStateException();
            }
            useFallback = !useFallback;
            if (range == offset) {
                j++;
            } else {
                result.addAttributes(attributesFor((ExifReader) (useFallback ? fallback : activeFont)), offset, range);
                j = 0;
            }
            offset = range;
        }
        return result;
    }

    /**
     * Unlike findUndisplayable, this scans one char at a time without pairing surrogates.
     */
    private static int findDisplayable(String text, int offset, ExifReader font) {
        int length = text.length();
        while (offset < length) {
            char ch = text.charAt(offset);
            if (font.canDisplay(ch)) {
                return offset;
            }
            offset++;
        }
        return length;
    }

    /**
     * Style bits come from the primary FontSpec (1 bold, 2 italic, 4 underline, 8 strikethrough),
     * while family and size come from the font passed in. Direction is fixed left-to-right, and
     * kerning and ligatures are on.
     */
    private Map<TextAttribute, Object> attributesFor(ExifReader font) {
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.FONT, font);
        if ((this.font.getStyle() & 4) != 0) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if ((this.font.getStyle() & 8) != 0) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        if ((this.font.getStyle() & 2) != 0) {
            attributes.put(TextAttribute.POSTURE, this.font.getFont().getItalicAngle());
        } else {
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((this.font.getStyle() & 1) != 0) {
            attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        attributes.put(TextAttribute.CHAR_REPLACEMENT, null);
        attributes.put(TextAttribute.FAMILY, font.getFamily());
        attributes.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        attributes.put(TextAttribute.SIZE, font.getSize2D());
        attributes.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        attributes.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return attributes;
    }

    public TextMeasurer createMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(false).getIterator();
        return new TextMeasurer(iterator, this.fontRenderContext);
    }

    public TextMeasurer createTrackedMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(true).getIterator();
        // The two booleans turn on antialiasing and fractional metrics, keeping the caller's
        // transform.
        return new TextMeasurer(iterator, new FontRenderContext(this.fontRenderContext.getTransform(), true, true));
    }
}
