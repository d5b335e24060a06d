/*
 * Classifies one code point in three steps, each able to return early: its general category
 * (marks, surrogates, format controls), then any code point above the Basic Multilingual Plane,
 * then its Unicode script against a fixed list. Nothing is cached, so each call asks
 * java.lang.Character again.
 */
package app.engine.imaging.core.internal.drawing.text;

/**
 * Tells code points that simple left-to-right glyph-by-glyph drawing cannot handle.
 */
public final class CodePointChecks {

    private CodePointChecks() {
    }

    /**
     * True for a code point that needs shaping or reordering: combining marks, surrogates, format
     * controls, and the right-to-left and complex scripts (Hebrew, Arabic, Syriac, Thaana, N'Ko,
     * the Indic scripts, Sinhala, Thai, Lao, Tibetan, Myanmar, Khmer, Mongolian).
     */
    public static boolean isComplex(int codePoint) {
        // The category check runs first, so a combining mark counts as complex whatever its
        // script: U+0301 is a non-spacing mark and returns true.
        int type = Character.getType(codePoint);
        if (type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
                || type == Character.COMBINING_SPACING_MARK || type == Character.SURROGATE
                || type == Character.FORMAT) {
            return true;
        }
        // Every code point from U+10000 to U+10FFFF returns true here, whatever its script.
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return true;
        }
        Character.UnicodeScript script;
        // UnicodeScript.of rejects values outside the code point range, so an input such as -1
        // returns false.
        try {
            script = Character.UnicodeScript.of(codePoint);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Latin, Greek, Cyrillic, Han and all other scripts fall to the default and return false.
        switch (script) {
            case HEBREW:
            case ARABIC:
            case SYRIAC:
            case THAANA:
            case NKO:
            case DEVANAGARI:
            case BENGALI:
            case GURMUKHI:
            case GUJARATI:
            case ORIYA:
            case TAMIL:
            case TELUGU:
            case KANNADA:
            case MALAYALAM:
            case SINHALA:
            case THAI:
            case LAO:
            case TIBETAN:
            case MYANMAR:
            case KHMER:
            case MONGOLIAN:
                return true;
            default:
                return false;
        }
    }
}
