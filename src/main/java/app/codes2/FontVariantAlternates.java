/*
 * A fixed set of font-variant-alternates values built on BitFlags, each constant wrapping one
 * integer in declaration order, 0 to 7.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Values of font-variant-alternates, 0 (normal) to 7 (annotation).
 */
public final class FontVariantAlternates extends BitFlags<FontVariantAlternates> {

    public static final FontVariantAlternates NORMAL = new FontVariantAlternates(0);
    public static final FontVariantAlternates STYLISTIC = new FontVariantAlternates(1);
    public static final FontVariantAlternates HISTORICAL_FORMS = new FontVariantAlternates(2);
    public static final FontVariantAlternates STYLESET = new FontVariantAlternates(3);
    public static final FontVariantAlternates CHARACTER_VARIANT = new FontVariantAlternates(4);
    public static final FontVariantAlternates SWASH = new FontVariantAlternates(5);
    public static final FontVariantAlternates ORNAMENTS = new FontVariantAlternates(6);
    public static final FontVariantAlternates ANNOTATION = new FontVariantAlternates(7);

    static {
        // Must stay after the constants, because static initialisers run from top to bottom. Moved
        // above them, it would see the constant fields still null.
        nameStaticFields(FontVariantAlternates.class);
    }

    protected FontVariantAlternates() {
    }

    /**
     * Private, so values that carry bits come only from the constants above.
     */
    private FontVariantAlternates(int bits) {
        super(bits);
    }
}
