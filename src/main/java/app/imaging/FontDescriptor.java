/*
 * Describes a font by name, size, style, units and character set; every public constructor funnels
 * into initialize, which validates name and size before storing the fields. Omitted arguments
 * default to character set 1, units 3 and style 0. Equality compares all five fields, with sizes
 * matched even when both are NaN, and the style bits feed isBold and isItalic.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ValueType;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Descripteur logique d'une fonte.
 * Conserve le nom de la famille, la taille, les unités, l'encodage et le style.
 */
@ValueType
public final class FontDescriptor {

    private int charSet;
    private float size;
    private int style;
    private int units;
    private String name;

    private FontDescriptor() {
    }

    public FontDescriptor(String name, float size) {
        this.initialize(name, size, 1, 3, 0);
    }

    public FontDescriptor(String name, float size, int style) {
        this.initialize(name, size, 1, 3, style);
    }

    public FontDescriptor(String name, float size, int style, int units) {
        this.initialize(name, size, 1, units, style);
    }

    public FontDescriptor(String name, float size, int style, int units, int charSet) {
        this.initialize(name, size, charSet, units, style);
    }

    private void initialize(String fontName, float emSize, int charSet, int units, int style) {
        if (fontName == null) throw new NullArgumentException("name");
        // Rejects NaN, infinite, zero and negative sizes, so 12.5f is stored while 0.0f or -3f
        // throws ArgumentOutOfRangeException.
        if (FloatOps.isNaN(emSize) || FloatOps.isInfinite(emSize) || emSize <= 0.0f)
            throw new ArgumentOutOfRangeException("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");
        this.charSet = charSet;
        this.units = units;
        this.style = style;
        this.size = emSize;
        this.name = fontName;
    }

    public final boolean isBold() {
        // Bit 1 marks bold and bit 2 italic, so style 3 reports both and style 2 only italic.
        return (this.style & 1) != 0;
    }

    public final boolean isItalic() {
        return (this.style & 2) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final float getSize() {
        return this.size;
    }

    public final int getStyle() {
        return this.style;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        FontDescriptor other = ValueConverter.coerce(o, FontDescriptor.class);
        // Any argument that coerce cannot turn into a descriptor compares unequal.
        if (other == null) {
            return false;
        }
        return other.charSet == this.charSet && StringUtils2.equalsNullSafe(other.name, this.name) && FloatOps.equalOrBothNaN(other.size, this.size) && other.style == this.style && other.units == this.units;
    }

    public final int getCharSet() {
        return this.charSet;
    }

    public final int getUnits() {
        return this.units;
    }

    @Override
    public final int hashCode() {
        // Multiplies the integer fields by distinct constants and XORs them with the raw size bits
        // and the name's hash; name is non-null for every publicly constructed descriptor because
        // initialize rejects null.
        return this.charSet * 16843009 ^ this.style * 268435455 ^ this.units * 536870911 ^ FloatOps.floatBits(this.size) ^ this.name.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils2.format(Locale2.getCurrent(), "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}", this.name, this.size, this.units, this.charSet, this.style);
    }

    /**
     * Returns the same value as getName; getUnit likewise mirrors getUnits.
     */
    public final String getFamily() {
        return getName();
    }

    public final int getUnit() {
        return getUnits();
    }
}
