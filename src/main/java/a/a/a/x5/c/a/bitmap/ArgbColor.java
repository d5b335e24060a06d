/*
 * Holds a color as packed ARGB plus flag bits, an optional palette index and a cached name. Every
 * channel read goes through argbValue, which loads the packed value from KnownColors the first
 * time an indexed color is read. The of factory checks each channel and sets flag 2. indexedColor
 * and namedColor build on of and add palette flags, index and name. Copies are made field by field
 * through copyTo.
 */
package a.a.a.x5.c.a.bitmap;

import app.color.Color2;
import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ObjectHelper;
import app.value.TypedValue;

import android.graphics.Color;

public class ArgbColor extends TypedValue<ArgbColor>
{
    /**
     * Built with no flags set, so it reports isEmpty and prints as Color [Empty].
     */
    public static ArgbColor DEFAULT = new ArgbColor();

    /**
     * Packed 0xAARRGGBB; for a color with flag bit 0x1 it may stay 0 until argbValue fills it.
     */
    private long argb;
    /**
     * hasArgb tests bit 0x1, isNamed tests bits 0x1 and 0x4, and 0 means empty; of sets 2,
     * indexedColor sets 5 and namedColor adds 0x8.
     */
    short flags;
    short index;
    String name;

    public static ArgbColor fromPalette35() {
        return KnownColors.fromIndex(35);
    }

    public static ArgbColor fromPalette78() {
        return KnownColors.fromIndex(78);
    }

    public static ArgbColor fromPalette95() {
        return KnownColors.fromIndex(95);
    }

    public static ArgbColor fromPalette27() {
        return KnownColors.fromIndex(27);
    }

    public static ArgbColor fromPalette164() {
        return KnownColors.fromIndex(164);
    }

    /**
     * A zero packed value on a color with bit 0x1 triggers one palette lookup by index, masked to
     * 32 bits and cached for later reads.
     */
    private long argbValue() {
        if ((argb == 0L) && (hasArgb())) {
            argb = (KnownColors.fromIndex(index).toInt() & 0xFFFFFFFFL);
        }
        return argb;
    }

    private static ArgumentException rangeError(int value, String paramName) {
        return new ArgumentException(StringUtil.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", value, paramName));
    }

    /**
     * Builds an indexed color, then marks the copy with flag bit 0x8 on top of the 5 that
     * indexedColor sets.
     */
    static ArgbColor namedColor(int alpha, int red, int green, int blue, String name, int index) {
        ArgbColor clr = indexedColor(255, red, green, blue, index).cloneValue();

        clr.flags = ((short) (clr.flags | 0x8));

        return clr;
    }

    static ArgbColor indexedColor(int alpha, int red, int green, int blue, int index) {
        ArgbColor color = of(alpha, red, green, blue).cloneValue();

        color.flags = 5;
        color.name = KnownColors.nameOf(index);
        color.index = ((short) index);
        return color;
    }

    public static boolean notEquals(ArgbColor left, ArgbColor right)
    {
        return !equal(left, right);
    }

    public static Color2 toRgba(ArgbColor color)
    {
        return color == null ? null : color.toRgbaValue();
    }

    /**
     * Delegates to left.equals, so left must not be null; a null right gives false.
     */
    public static boolean equal(ArgbColor left, ArgbColor right)
    {
        return left.equals(right);
    }

    public static ArgbColor fromArgb(int argb)
    {
        // Unsigned shifts split the int: for 0x80FF0000 this gives alpha 128, red 255, green 0 and
        // blue 0.
        return of(argb >>> 24, argb >>> 16 & 0xFF, argb >>> 8 & 0xFF, argb & 0xFF);
    }

    public static ArgbColor fromRgb(int r, int g, int b)
    {
        return of(255, r, g, b);
    }

    /**
     * Each channel must lie in 0..255, or an ArgumentException names the channel. For alpha 128 or
     * more the int sum is negative and is stored sign-extended in the long. The getters mask each
     * byte, so the channel values are unaffected.
     */
    public static ArgbColor of(int alpha, int red, int green, int blue) {
        if ((alpha > 255) || (alpha < 0)) {
            throw rangeError(alpha, "alpha");
        }
        if ((red > 255) || (red < 0)) {
            throw rangeError(red, "red");
        }
        if ((green > 255) || (green < 0)) {
            throw rangeError(green, "green");
        }
        if ((blue > 255) || (blue < 0)) {
            throw rangeError(blue, "blue");
        }
        ArgbColor color = new ArgbColor();

        color.flags = 2;

        color.argb = ((alpha << 24) + (red << 16) + (green << 8) + blue);

        return color;
    }

    public static ArgbColor fromRgba(Color2 value)
    {
        return value == null ? new ArgbColor() : fromArgb(value.toArgb());
    }

    /**
     * Channel getters return signed bytes, so a channel of 200 reads as -56; callers such as
     * toArgbInt mask with 0xFF to get 0..255 back.
     */
    public byte getBlue()
    {
        return (byte)(int)(argbValue() & 0xFF);
    }

    public byte getGreen()
    {
        return (byte)(int)(argbValue() >> 8 & 0xFF);
    }

    public String getName() {
        if (name == null) {
            // The name is computed once and cached; unnamed colors use the formatted ARGB int,
            // which is not stored.
            if (!isNamed()) {
                return StringUtil.format("{0:x}", toInt());
            }
            name = KnownColors.displayNameOf(index);
        }
        return name;
    }

    public Color2 toRgbaValue() {
        return new Color2(getAlpha() & 0xFF, getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF);
    }

    public byte getRed()
    {
        return (byte)(int)(argbValue() >> 16 & 0xFF);
    }

    public boolean isEmpty()
    {
        return flags == 0;
    }

    public boolean hasArgb() {
        return (flags & 0x1) != 0;
    }

    public boolean isNamed() {
        return (flags & 0x5) != 0;
    }

    @Override
    public Object clone()
    {
        return cloneValue();
    }

    @Override
    public boolean equals(Object o)
    {
        if (ObjectHelper.isSameRef(null, o))
            return false;
        if (ObjectHelper.isSameRef(this, o))
            return true;
        if (!(o instanceof ArgbColor))
            return false;

        ArgbColor color = (ArgbColor)o;

        // All four stored fields must match, so a color from of and an indexed color with the same
        // channels are unequal.
        return (color.argb == argb) && (color.flags == flags) && (color.index == index) && (ObjectHelper.equalsNullSafe(color.name, name));
    }

    public int toArgbInt()
    {
        return Color.argb(getAlpha() & 0xFF, getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF);
    }

    public int toInt() {
        return (int) argbValue();
    }

    @Override
    public int hashCode()
    {
        int hashCode = (int)(argbValue() ^ argbValue() >> 32 ^ flags ^ index >> 16);

        return isNamed() ? hashCode ^ getName().hashCode() : hashCode;
    }

    @Override
    public ArgbColor cloneValue() {
        ArgbColor argb = new ArgbColor();

        copyTo(argb);

        return argb;
    }

    public void copyTo(ArgbColor target) {
        target.argb = argb;
        target.flags = flags;
        target.index = index;
        target.name = name;
    }

    @Override
    public String toString()
    {
        if (isEmpty()) {
            return "Color [Empty]";
        }
        if (isNamed()) {
            return "Color [" + getName() + "]";
        }
        // Non-empty colors without a name print their channels: of(255, 10, 20, 30) gives Color
        // [A=255, R=10, G=20, B=30].
        return StringUtil.format("Color [A={0}, R={1}, G={2}, B={3}]", Integer.valueOf(getAlpha() & 0xFF), Integer.valueOf(getRed() & 0xFF), Integer.valueOf(getGreen() & 0xFF), Integer.valueOf(getBlue() & 0xFF));
    }

    public byte getAlpha()
    {
        return (byte)(int)(argbValue() >> 24 & 0xFF);
    }

    public ArgbColor copy() {
        return cloneValue();
    }
}
