/*
 * Package-private lookup that reports whether a character code has a glyph and returns that code's
 * Vector3 entry.
 */
package app.font.cid;

interface GlyphLookup
{
    boolean hasGlyph(int charCode);

    Vector3 getGlyphEntry(int charCode);
}
