/*
 * Transcoder that converts text through FontGeometry, choosing extended or plain conversion by
 * font type.
 */
package a.a.a.x5.transcode;

import lib.pdf.core.engine.fontgeometry.FontGeometry;

public final class ReversibleTranscoder extends Transcoder {
    @Override
    public final String transcode(String text, boolean onlyParentheses, int fontType) {
        // Only font type 1 uses extended conversion; every other type falls through to the plain
        // path. The flag is inverted, so onlyParentheses true becomes false for FontGeometry.
        if (fontType == 1) {
            return FontGeometry.convertExtended(text, !onlyParentheses);
        }
        return transcodeBasic(text, onlyParentheses);
    }

    @Override
    public final String transcodeBasic(String text, boolean onlyParentheses) {
        // Same inversion as above: FontGeometry receives the negation of onlyParentheses.
        return FontGeometry.convertPlain(text, !onlyParentheses);
    }
}
