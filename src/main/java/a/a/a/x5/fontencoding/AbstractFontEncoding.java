package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.TextObject;
import app.text.encoding.CMapTextDecoder;
import app.convert.NotImplementedException;
import font.table.GlyphId;
import app.font.cid.AbstractPdfFont;
import app.font.cid.OpenTypeFont;
import app.font.cid.PdfFont;

/**
 * Base for font encodings. The font passed in must be an AbstractPdfFont, and initialize() also
 * needs it to be an OpenTypeFont. Otherwise construction fails with ClassCastException.
 */
public abstract class AbstractFontEncoding implements EncodingSource {

    private AbstractPdfFont font;

    /** CMap decoder, when the font provides one. */
    protected CMapTextDecoder charMap;

    /**
     *
     * @param pdFont font for which to create an encoding mapping
     */
    public AbstractFontEncoding(final PdfFont pdFont) {

        // The cast runs before initialize(), because initialize() reads the font through
        // getFont().
        this.font = (AbstractPdfFont)pdFont;

        // This runs inside the constructor, so a subclass override executes before the subclass's
        // own field initializers have run.
        initialize();
    }

    /**
     * Convert a string to its glyph codes.
     * @param text string to convert
     * @return string containing glyph codes
     */
    @Override
    public String toCodeString(final String text) {

        // Subclasses that support encoding text must override this; the base version always
        // throws.
        throw new NotImplementedException();
    }

    /**
     * Convert a glyph code string to a character string.
     * @param text positioned glyph codes
     * @return A unicode string
     */
    @Override
    public String toCharString(final String text, final boolean writeCodes, final boolean use16bitCodes) {

        // Delegates to the subclass encoding.
        return encodeString(text, writeCodes, use16bitCodes);
    }

    /**
     * Prepare mappings for a font
     */
    @Override
    public void initialize() {

        /** Do we have a CMap to use? */
        if (((OpenTypeFont)getFont()).getGlyphProgram() != null) {

            // charMap stays null when the font has no glyph program, and subclasses then fall back
            // to their own mappings.
            charMap = new CMapTextDecoder(((OpenTypeFont)getFont()).getGlyphProgram());
        }
    }

    /**
     * Get the glyph codes for an encoded string.
     * @param content string to decode
     * @return array of glyph codes
     */
    @Override
    public GlyphId[] getCodes(final TextObject content) {

        // Codes here are always decoded as single-byte.
        return getGlyphsInternal(content, false);
    }

    /**
     * Get the glyph codes for an encoded string.
     * @param content string to decode
     * @return array of glyph codes
     */
    public abstract GlyphId[] getGlyphsInternal(final TextObject content, final boolean multibyte);

    /**
     * Get the glyph representing a code.
     * @param code character code to map
     * @return glyph that will draw the code
     */
    public abstract GlyphId getGlyph(final int code, final boolean multibyte);

    /**
     * Get the font glyph that represents a specific code
     * @param code glyph code
     * @return Glyph
     */
    public GlyphId getGlyphByCode(final int code) {

        // Always looks the code up as single-byte.
        return getGlyph(code, false);
    }

    /**
     * Encode an unencoded string up to 16 bits.
     * @param text string containing unicode values to encode
     * @param writeCodes is this string written as glyph codes
     * @return encoded string
     */
    public abstract String encodeString(final String text, final boolean writeCodes, final boolean use16bitCodes);

    public AbstractPdfFont getFont() {
        return font;
    }
}
