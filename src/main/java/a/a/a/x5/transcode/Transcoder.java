/*
 * Base for text transcoders, with a factory that picks an implementation by encoding name.
 */
package a.a.a.x5.transcode;

import lib.pdf.core.engine.fontgeometry.FontGeometry;

public abstract class Transcoder {

    /**
     * Returns a ReversibleTranscoder only when FontGeometry accepts the name; otherwise null, so
     * callers must check the result.
     */
    public static Transcoder create(String encodingName) {
        if (FontGeometry.isValid(encodingName)) {
            return new ReversibleTranscoder();
        } else {
            return null;
        }

    }

    public abstract String transcode(String text, boolean onlyParentheses, int fontType);

    public abstract String transcodeBasic(String text, boolean onlyParentheses);
}
