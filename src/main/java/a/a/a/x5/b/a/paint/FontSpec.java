/*
 * Every constructor ends in the six-argument FontFamily form, which rejects a null family, a size
 * that is not positive or finite, and unit 1, so no instance holds those values. Shorter forms
 * fill in style 0, unit 3, character set 1 and no vertical flag, and the string forms build a
 * FontFamily from the name. getSizeInPoints converts the size to points, and toAwtFont builds a
 * java.awt.Font from that result. Many getters are aliases of one another. equals and hashCode
 * ignore the system font name.
 */
package a.a.a.x5.b.a.paint;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;

/**
 * A font as drawing asks for it: a family, an em size in a unit, and style bits (1 bold,
 * 2 italic, 4 underline, 8 strikeout), plus the GDI character set and vertical flag. Units are
 * GraphicsUnit values (0 world, 1 display, 2 pixel, 3 point, 4 inch, 5 document, 6 millimeter);
 * the default is 3 (points).
 */
public class FontSpec implements Cloneable {
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int UNDERLINE = 4;
    public static final int STRIKEOUT = 8;

    private FontFamily fontFamily;
    private float size;
    private int style;
    private int unit;
    private byte gdiCharSet;
    private boolean gdiVerticalFont;
    private String systemFontName;

    /** The default font: the default family at 8.25 points. */
    public FontSpec() {
        this(FontFamily.getDefaultFamily(), 8.25f);
    }

    public FontSpec(FontFamily family, float emSize) {
        this(family, emSize, 0, 3, (byte) 1, false);
    }

    public FontSpec(String familyName, float emSize) {
        this(familyName, emSize, 0, 3, (byte) 1, false);
    }

    public FontSpec(FontFamily family, float emSize, int style) {
        this(family, emSize, style, 3, (byte) 1, false);
    }

    /**
     * Where the font's data comes from: the system font folders' source.
     */
    public fenroro.FontSource getFontSource() {
        // Each call asks for the registry instance again; nothing is cached here.
        return fenroro.FontRegistry.getInstance();
    }

    /**
     * The font of that family, size in pixels (GraphicsUnit.Pixel, 2) and style.
     */
    public static FontSpec create(String familyName, int pixelSize, int style) {
        // The int pixel size widens to float, and a size of 0 or below fails validation like any
        // other.
        return new FontSpec(familyName, pixelSize, style, 2);
    }

    /**
     * The font of that family, size (in points) and style.
     */
    public static FontSpec resolve(String familyName, float emSize, int style) {
        return new FontSpec(familyName, emSize, style);
    }

    public FontSpec(String familyName, float emSize, int style) {
        this(familyName, emSize, style, 3, (byte) 1, false);
    }

    public FontSpec(FontFamily family, float emSize, int style, int unit) {
        this(family, emSize, style, unit, (byte) 1, false);
    }

    public FontSpec(String familyName, float emSize, int style, int unit) {
        this(familyName, emSize, style, unit, (byte) 1, false);
    }

    public FontSpec(FontFamily family, float emSize, int style, int unit, byte gdiCharSet) {
        this(family, emSize, style, unit, gdiCharSet, false);
    }

    public FontSpec(String familyName, float emSize, int style, int unit, byte gdiCharSet) {
        this(familyName, emSize, style, unit, gdiCharSet, false);
    }

    public FontSpec(String familyName, float emSize, int style, int unit, byte gdiCharSet, boolean gdiVerticalFont) {
        this(new FontFamily(familyName), emSize, style, unit, gdiCharSet, gdiVerticalFont);
    }

    public FontSpec(FontFamily family, float emSize, int style, int unit, byte gdiCharSet, boolean gdiVerticalFont) {
        if (family == null) {
            throw new ArgumentNullException("family");
        }
        // The checks run before any field is set, so a rejected call leaves no partly built font;
        // Float.MAX_VALUE itself passes.
        if (emSize <= 0 || Float.isInfinite(emSize) || Float.isNaN(emSize)) {
            throw new ArgumentException("Value of '" + emSize + "' is not valid for 'emSize'. 'emSize' should be greater than 0 and less than or equal to System.Single.MaxValue.", "emSize");
        }
        // Unit 1 never passes, so no instance has the display unit.
        if (unit == 1) {
            throw new ArgumentException("Invalid value for the font unit.", "unit");
        }
        this.fontFamily = family;
        this.size = emSize;
        this.style = style;
        this.unit = unit;
        this.gdiCharSet = gdiCharSet;
        this.gdiVerticalFont = gdiVerticalFont;
    }

    /** One of the system fonts (caption, menu, status ...), known by its name. */
    public FontSpec(FontFamily family, float emSize, String systemFontName) {
        this(family, emSize, 0, 3, (byte) 1, false);
        // The system name is set after the shared validation and only marks the font; isSystemFont
        // reads it.
        this.systemFontName = systemFontName;
    }

    public FontSpec(String familyName, float emSize, String systemFontName) {
        this(familyName, emSize, 0, 3, (byte) 1, false);
        this.systemFontName = systemFontName;
    }

    /** The same font with another style. */
    public FontSpec(FontSpec prototype, int newStyle) {
        // The prototype's system font name is not carried over.
        this(prototype.fontFamily, prototype.size, newStyle, prototype.unit, prototype.gdiCharSet, prototype.gdiVerticalFont);
    }

    public FontFamily getFontFamily() {
        return fontFamily;
    }

    public FontFamily getFamily() {
        return fontFamily;
    }

    public String getName() {
        return fontFamily.getFamilyName();
    }

    public String getFamilyName() {
        return fontFamily.getFamilyName();
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public int getUnit() {
        return unit;
    }

    /** The family name compared without regard to case: two fonts of one family share it. */
    public String getFamilyKey() {
        String name = getFamilyName();
        // Locale.ROOT makes the lowercasing the same on every machine, whatever the default
        // locale.
        return name == null ? "" : name.toLowerCase(java.util.Locale.ROOT);
    }

    public byte getGdiCharSet() {
        return gdiCharSet;
    }

    public byte getCharSet() {
        return gdiCharSet;
    }

    public byte getCharacterSet() {
        return gdiCharSet;
    }

    public boolean isGdiVerticalFont() {
        return gdiVerticalFont;
    }

    public boolean isSystemFont() {
        return systemFontName != null;
    }

    public String getSystemFontName() {
        return systemFontName;
    }

    public boolean isBold() {
        return (style & BOLD) != 0;
    }

    public boolean isItalic() {
        return (style & ITALIC) != 0;
    }

    public boolean isUnderline() {
        return (style & UNDERLINE) != 0;
    }

    public boolean isStrikeout() {
        return (style & STRIKEOUT) != 0;
    }

    /** The em size in points (a point is 1/72 inch; display and pixel units at 96 dpi). */
    public float getSizeInPoints() {
        switch (unit) {
            case 2:
            case 1:
                // Examples: 16 pixels give 16 * 72 / 96 = 12 points, and 25.4 millimetres give 72
                // points. Document units are 1/300 inch, so 300 of them give 72. Unit 0 and unit 3
                // both fall to the default and are taken as points.
                return size * 72f / 96f;
            case 4:
                return size * 72f;
            case 5:
                return size * 72f / 300f;
            case 6:
                return size * 72f / 25.4f;
            default:
                return size;
        }
    }

    /** The matching java.awt font (bold and italic styles; size in points). */
    public java.awt.Font toAwtFont() {
        int awtStyle = (isBold() ? java.awt.Font.BOLD : 0) | (isItalic() ? java.awt.Font.ITALIC : 0);
        // Building at size 1 and then deriving with the float size keeps fractional sizes such as
        // 8.25; underline and strikeout have no java.awt style bits and are dropped.
        return new java.awt.Font(getFamilyName(), awtStyle, 1).deriveFont(getSizeInPoints());
    }

    public java.awt.Font getAwtFont() {
        return toAwtFont();
    }

    public java.awt.Font getFont() {
        return toAwtFont();
    }

    public static java.awt.Font nativeFontOf(FontSpec font) {
        return font.toAwtFont();
    }

    public boolean getGdiVerticalFont() {
        return gdiVerticalFont;
    }

    public boolean isGdiVertical() {
        return gdiVerticalFont;
    }

    public String getFontName() {
        return getFamilyName();
    }

    /** Nothing to release: the font holds no native resources. */
    public void dispose() {
    }

    /** The library's font object (an ExifReader, a java.awt.Font) for this spec. */
    public metadata.reader.ExifReader toFont() {
        return metadata.reader.ExifReader.from(toAwtFont());
    }

    public static metadata.reader.ExifReader toFont(FontSpec font) {
        return font.toFont();
    }

    public static java.awt.Font toAwtFont(FontSpec font) {
        return font.toAwtFont();
    }

    public java.awt.Font getNativeFont() {
        return toAwtFont();
    }

    @Override
    public Object clone() {
        // The copy goes through the validating constructor, which does not set the system name, so
        // that name is copied by hand afterwards.
        FontSpec copy = new FontSpec(fontFamily, size, style, unit, gdiCharSet, gdiVerticalFont);
        copy.systemFontName = systemFontName;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontSpec)) {
            return false;
        }
        FontSpec f = (FontSpec) o;
        // Size is compared with ==, so it must match exactly.
        return fontFamily.equals(f.fontFamily) && size == f.size && style == f.style && unit == f.unit
                && gdiCharSet == f.gdiCharSet && gdiVerticalFont == f.gdiVerticalFont;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal fonts share a hash.
        return fontFamily.hashCode() ^ Float.floatToIntBits(size) ^ (style << 8) ^ (unit << 16);
    }

    @Override
    public String toString() {
        return "[Font: Name=" + getName() + ", Size=" + size + ", Units=" + unit + ", GdiCharSet=" + gdiCharSet
                + ", GdiVerticalFont=" + gdiVerticalFont + "]";
    }
}
