/*
 * Holds one colour as a packed 32-bit ARGB int plus an initialized flag, an optional name and a
 * known-colour index. Factory methods build initialized colours in two ways: from raw components,
 * each checked to lie in 0..255, or from a known index whose value and name come from NamedColors.
 * The public no-argument constructor gives the empty colour. Equality and hashing use only the
 * ARGB value and the initialized flag, so a named colour equals an unnamed one with the same
 * value. copy and copyTo move all four fields, and the trailing alias methods forward to the
 * primary ones.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Annotation2;
import app.geometry.util.NamedColors;
import app.convert.ArgumentOutOfRangeException;

@Annotation2
public class Color2 extends BaseHolder<Color2>
{
    /**
     * Shared empty colour; getDefault hands out copies, so callers never receive this instance
     * itself.
     */
    private static final Color2 DEFAULT_COLOR = new Color2();
    private int argb;
    /**
     * Zero means not a known colour; isKnown counts only positive indexes as known.
     */
    private int knownIndex;
    private String name;
    private boolean initialized;

    public final byte getGreen()
    {
        // The byte cast keeps the low eight bits and reads them as signed, so a green of 200 comes
        // back as -56.
        return (byte)(this.argb >> 8);
    }

    public final String getName()
    {
        // Without a name, the ARGB value is formatted with the "x" format in the current locale.
        return this.name == null ? IntConversions.formatIntWith(this.argb, "x", Locale2.current()) : this.name;
    }

    public final byte getRed()
    {
        return (byte)(this.argb >> 16);
    }

    public final boolean isEmpty()
    {
        return !this.initialized;
    }

    public final boolean isKnown()
    {
        return this.knownIndex > 0;
    }

    public final boolean hasName()
    {
        return this.name != null;
    }

    private static void checkComponent(int value)
    {
        // Passes only 0..255: 256 has a bit above the low byte, and -1 masks to 255, which differs
        // from -1.
        if ((value & 255) != value)
        {
            throw new ArgumentOutOfRangeException("name");
        }
    }

    public static boolean equalColors(Color2 left, Color2 right)
    {
        // Name and known index are not compared.
        return left.initialized == right.initialized && left.argb == right.argb;
    }

    public static Color2 getDefault()
    {
        return DEFAULT_COLOR.copy();
    }

    public static Color2 fromArgb(int argb)
    {
        return new Color2(argb, null);
    }

    public static boolean notEqual(Color2 left, Color2 right)
    {
        return !equalColors(left, right);
    }

    public static Color2 fromArgbComponents(int alpha, int red, int green, int blue)
    {
        checkComponent(alpha);
        checkComponent(red);
        checkComponent(green);
        checkComponent(blue);
        // Alpha goes in the top byte, so (255, 16, 32, 64) packs to 0xFF102040; any alpha above
        // 127 makes the int negative.
        return new Color2(alpha << 24 | red << 16 | green << 8 | blue, null);
    }

    public static Color2 fromRgb(int red, int green, int blue)
    {
        return fromArgbComponents(255, red, green, blue);
    }

    public static Color2 fromKnownIndex27()
    {
        return new Color2(27);
    }

    public static Color2 fromKnownIndex35()
    {
        return new Color2(35);
    }

    public static Color2 fromKnownIndex164()
    {
        return new Color2(164);
    }

    public static Color2 withAlpha(int newAlpha, Color2 baseColor)
    {
        int a = baseColor.argb;
        // Masks each channel out of the base colour and repacks it, so the result keeps the RGB
        // but has no name or known index.
        return fromArgbComponents(newAlpha, a >> 16 & 255, a >> 8 & 255, a & 255);
    }

    public Color2()
    {
        this.argb = 0;
        this.knownIndex = 0;
        this.name = null;
        this.initialized = false;
    }

    /**
     * Value and name come from NamedColors for the given index, and the index is kept so isKnown
     * reports true when it is positive.
     */
    private Color2(int value)
    {
        this.argb = NamedColors.getColor(value);
        this.name = NamedColors.getName(value);
        this.knownIndex = value;
        this.initialized = true;
    }

    /**
     * The second parameter only separates this constructor from the known-index one and is not
     * read.
     */
    private Color2(int value, String dummy)
    {
        this.argb = value;
        this.name = null;
        this.knownIndex = 0;
        this.initialized = true;
    }

    public final Color2 copy()
    {
        Color2 result = new Color2();
        this.copyTo(result);
        return result;
    }

    public final void copyTo(Color2 target)
    {
        target.argb = this.argb;
        target.knownIndex = this.knownIndex;
        target.name = this.name;
        target.initialized = this.initialized;
    }

    public final byte getAlpha()
    {
        return (byte)(this.argb >>> 24);
    }

    public final byte getBlue()
    {
        return (byte)this.argb;
    }

    public final int getArgbValue()
    {
        return this.argb;
    }

    public final int getKnownIndex()
    {
        return this.knownIndex;
    }

    @Override
    public boolean equals(Object other)
    {
        return ValueConverter.isInstanceOfType(other, Color2.class) ? equalColors(ValueConverter.castNonNull(other, Color2.class), this) : false;
    }

    @Override
    public int hashCode()
    {
        // Flipping the low bit keeps an initialized colour and an empty one with the same ARGB
        // value apart, matching equalColors, which also compares the flag.
        return this.initialized ? this.argb ^ 1 : this.argb;
    }

    @Override
    public String toString()
    {
        StringBuilder typeName = new StringBuilder();
        typeName.append(ArrayUtil.describe(this).getName());
        typeName.append(" [");
        // A name takes precedence; otherwise an initialized colour prints its channels, e.g.
        // "A=255, R=16, G=32, B=64", and an empty one prints "Empty".
        if (this.name == null)
        {
            if (this.initialized)
            {
                int argb = this.argb;
                typeName.append("A=");
                typeName.append(argb >>> 24);
                typeName.append(", R=");
                typeName.append(argb >> 16 & 255);
                typeName.append(", G=");
                typeName.append(argb >> 8 & 255);
                typeName.append(", B=");
                typeName.append(argb & 255);
            }
            else
            {
                typeName.append("Empty");
            }
        }
        else
        {
            typeName.append(this.name);
        }

        typeName.append("]");
        return typeName.toString();
    }

    @Override
    public Object cloneValue()
    {
        Color2 copy = this.copy();
        return copy;
    }

    @Override
    public void assign(Object value)
    {
        // Copies this colour into the given object rather than reading from it; an argument that
        // is not a Color2 fails the cast.
        this.copyTo((Color2)value);
    }

    // The names other callers use for the members above.

    public final Color2 copy65()
    {
        return copy();
    }

    public final Color2 cloneColor()
    {
        return copy();
    }

    public final int toArgb()
    {
        return getArgbValue();
    }

    public static boolean notEquals(Color2 left, Color2 right)
    {
        return notEqual(left, right);
    }
}
