/*
 * Defines a single value, DEFAULT with bits 0, and passes the class to nameStaticFields; the
 * no-argument constructor is public.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Keyword value of an svg Glyph attribute; DEFAULT (0) when the attribute text does not convert.
 */
public final class GlyphValue extends BitFlags<GlyphValue> {

    public static final GlyphValue DEFAULT = new GlyphValue(0);

    static {
        nameStaticFields(GlyphValue.class);
    }

    public GlyphValue() {
    }

    private GlyphValue(int bits) {
        super(bits);
    }
}
