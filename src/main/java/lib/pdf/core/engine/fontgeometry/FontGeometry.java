/*
 * Prepares right-to-left text for drawing: isValid tells whether text needs the bidi algorithm,
 * and convertPlain either reorders the text with ICU's Bidi or only swaps ASCII bracket pairs.
 * convertExtended first joins Arabic letters with ICU's ArabicShaping and then hands the result to
 * convertPlain.
 */
package lib.pdf.core.engine.fontgeometry;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.icu.text.Bidi;

/**
 * Right-to-left text between logical order (as typed) and visual order (as drawn), after the
 * Unicode Bidirectional Algorithm (UAX #9): text that needs it is reordered with mirrored brackets;
 * otherwise only the paired brackets are swapped.
 */
public final class FontGeometry {
    private FontGeometry() {
    }

    /**
     * True when the text holds right-to-left characters, so that its visual order differs from
     * its logical order.
     */
    public static boolean isValid(String text) {
        // The check uses java.text.Bidi, while reordering uses the ICU class; null and empty text
        // give false.
        return text != null && !text.isEmpty() && java.text.Bidi.requiresBidi(text.toCharArray(), 0, text.length());
    }

    /**
     * With reorder, the text is put in visual order, mirrored characters mirrored; without, only
     * the paired brackets are swapped.
     */
    public static String convertPlain(String text, boolean reorder) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (!reorder) {
            return mirrorBrackets(text);
        }
        // LEVEL_DEFAULT_LTR takes the paragraph direction from the first strong character, and
        // uses left-to-right when there is none.
        Bidi bidi = new Bidi(text, Bidi.LEVEL_DEFAULT_LTR);
        // DO_MIRRORING also replaces mirrored characters such as parentheses with their pairs as
        // the runs are reversed.
        return bidi.writeReordered(Bidi.DO_MIRRORING);
    }

    /**
     * As convertPlain, after Arabic letters are given their joined (presentation) forms.
     */
    public static String convertExtended(String text, boolean reorder) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String shaped = text;
        try {
            // Shaping runs on the logical order, before convertPlain reorders, so the joined forms
            // are chosen from the typed sequence.
            shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(text);
        } catch (ArabicShapingException ex) {
            // Unshapeable text is converted as it stands.
        }
        return convertPlain(shaped, reorder);
    }

    /**
     * Only the eight ASCII bracket characters are swapped, on a copy and without reordering;
     * "(a<b)" becomes ")a>b(".
     */
    private static String mirrorBrackets(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case '(': chars[i] = ')'; break;
                case ')': chars[i] = '('; break;
                case '[': chars[i] = ']'; break;
                case ']': chars[i] = '['; break;
                case '{': chars[i] = '}'; break;
                case '}': chars[i] = '{'; break;
                case '<': chars[i] = '>'; break;
                case '>': chars[i] = '<'; break;
                default: break;
            }
        }
        return new String(chars);
    }
}
