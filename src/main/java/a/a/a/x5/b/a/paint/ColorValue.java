package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.Guarded;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.EncodingException;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.ValueType;

import java.awt.Color;

/** Color value representation */
@ValueType
public class ColorValue extends BaseHolder<ColorValue> {

	/**
	 * Only read by equals: while it is true, a null argument returns false; when it is false, a
	 * null argument throws AssertionError.
	 */
	private static boolean checksEnabled = true;

	/**
	 * Static instance of the <see cref="ColorValue"/> structure that has
	 * all of its components set to zero
	 */
	public static ColorValue EMPTY = new ColorValue();

	/**
	 * Runs once when the class loads, so ValueConverter can build ColorValue instances before any
	 * factory method is called.
	 */
	static
	{
		ValueConverter.registerFactory(ColorValue.class, new RecordFactory());
	}

	/**
	 * Bit set: 1 means palette-backed (ARGB is looked up by paletteIndex), 2 means explicit ARGB,
	 * 4 means named, 8 is added by fromPaletteIndexFlagged. A value of 0 means empty.
	 */
	@Guarded
	short flags;

	@Guarded
	short paletteIndex;

	@Guarded
	String colorName;

	/**
	 * Packed ARGB kept in a long; getArgb fills it in lazily for palette colors.
	 */
	private long argb;

	/**
	 * <param name="alpha">The alpha component value for the constructed
	 * color object.</param>
	 * <param name="red">The red component value for the constructed
	 * color object.</param>
	 * <param name="green">The green component value for the constructed
	 * color object.</param>
	 * <param name="blue">The blue component value for the constructed
	 * color object.</param>
	 * <returns>An instance of <see cref="ColorValue"/> with each component
	 * set to the parameter value specified.</returns>
	 */
	public static ColorValue fromArgb(int alpha, int red, int green, int blue)
	{
		// Each component must lie in 0..255; the first one out of range throws, checked in the
		// order alpha, red, green, blue.
		if (alpha > 255 || alpha < 0)
		{
			throw componentRangeException(alpha, "alpha");
		}

		if (red > 255 || red < 0)
		{
			throw componentRangeException(red, "red");
		}

		if (green > 255 || green < 0)
		{
			throw componentRangeException(green, "green");
		}

		if (blue > 255 || blue < 0)
		{
			throw componentRangeException(blue, "blue");
		}

		ColorValue result = new ColorValue();
		// Assigns rather than ORs, so only the explicit-ARGB bit is set; fromPaletteIndex later
		// overwrites this.
		result.flags = 2;
		// The components are in range, so the shifted parts never overlap and + acts as |. For
		// example, (1, 2, 3, 4) packs to 0x01020304.
		result.argb = (alpha << 24) + (red << 16) + (green << 8) + blue;
		return result;
	}

	static ColorValue fromPaletteIndexFlagged(int alpha, int red, int green, int blue, String name, int paletteIndex)
	{
		ColorValue result = fromPaletteIndex(alpha, red, green, blue, paletteIndex).copy();
		// Builds on the 5 set by fromPaletteIndex, giving 13.
		result.flags |= 8;
		return result;
	}

	/**
	 * <param name="name">Color name.</param>
	 * <returns>A <see cref="ColorValue"/> of a color
	 * represented by the specified name.</returns>
	 */
	public static ColorValue fromName(String name)
	{
		// A name the enum parse rejects does not fail. It becomes a transparent black color with
		// flags 6 (explicit and named) that keeps the given text as its name.
		try
		{
			// Try parsing declaration of the known color
			return PaletteLookup.byIndex((int) BitFlags.parseFlagsCase(LineAlignment.class, name, Boolean.TRUE));
		}
		catch (EncodingException e)
		{
			// Store as different Color object with specified value
			ColorValue result = fromArgb(0, 0, 0, 0).copy();
			result.colorName = name;
			result.flags |= 4;
			return result;
		}
	}

	public static ColorValue paletteColor164()
	{
		return PaletteLookup.byIndex(164);
	}

	public static ColorValue paletteColor27()
	{
		return PaletteLookup.byIndex(27);
	}

	/**
	 * <param name="index">Color index.</param>
	 * <returns>A <see cref="ColorValue"/> instance mapped to specified palette.</returns>
	 */
	public static ColorValue fromPalette(int index)
	{
		return PaletteLookup.byIndex(index);
	}

	/**
	 * Initializes a new instance of the <see cref="ColorValue"/> struct
	 * with a palette index.
	 * <param name="alpha">The alpha component value for the constructed
	 * color object.</param>
	 * <param name="red">The red component value for the constructed
	 * color object.</param>
	 * <param name="green">The green component value for the constructed
	 * color object.</param>
	 * <param name="blue">The blue component value for the constructed
	 * color object.</param>
	 * <param name="paletteIndex">The color index</param>
	 * <remarks>Internal usage</remarks>
	 */
	static ColorValue fromPaletteIndex(int alpha, int red, int green, int blue, int paletteIndex)
	{
		ColorValue result = fromArgb(alpha, red, green, blue);
		// Overwrites the 2 from fromArgb with palette plus named (1 | 4).
		result.flags = 5;
		result.colorName = PaletteLookup.nameForIndex(paletteIndex);
		// Stored as a short, so only indices that fit in 16 bits round-trip.
		result.paletteIndex = (short)paletteIndex;
		return result;
	}

	/**
	 * Converts the specified color to an AWT color.
	 * <param name="color">Color to translate.</param>
	 * <returns>The AWT color, or null if color is null</returns>
	 */
	public static Color toAwtColorOrNull(ColorValue color)
	{
		if (color == null)
		{
			return null;
		}

		return color.toAwtColor();
	}

	public static ColorValue paletteColor35()
	{
		return PaletteLookup.byIndex(35);
	}

	public static ColorValue paletteColor95()
	{
		return PaletteLookup.byIndex(95);
	}

	/**
	 * <summary>
	 * Sets the Argb members of specified structure
	 * </summary>
	 * <param name="value">The value.</param>
	 */
	final void setArgb(long value)
	{
		this.argb = value;
	}

	public void copyTo(ColorValue val)
	{
		val.argb = this.argb;
		val.flags = this.flags;
		val.paletteIndex = this.paletteIndex;
		val.colorName = this.colorName;
	}

	/**
	 * Determines whether the specified instance is empty
	 */
	public boolean isEmpty()
	{
		return this.flags == 0;
	}

	private static ArgumentException componentRangeException(int val, String componentName)
	{
		return new ArgumentException(StringUtil.formatMessage("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", Integer.valueOf(val), componentName));
	}

	/**
	 * Gets the alpha component value of the Color structure.
	 */
	public byte getAlpha()
	{
		// The byte cast makes values of 128 and above negative; callers mask with 0xFF to get
		// 0..255.
		return (byte)((getArgb() >> 24) & 0xFF);
	}

	/**
	 * Gets an ARGB value representation of
	 * current color value. Palette colors take it from the palette entry.
	 */
	final long getArgb()
	{
		// The lookup happens only while argb is still 0 and the palette bit is set. The mask keeps
		// the long non-negative.
		if (argb == 0 && hasArgb())
		{
			argb = (long)(PaletteLookup.byIndex(paletteIndex).getIntArgb()) & 0xffffffffL;
		}

		return argb;
	}

	/**
	 * Gets the red component value of the Color structure.
	 */
	public byte getRed()
	{
		return (byte)((getArgb() >> 16) & 0xFF);
	}

	/**
	 * Gets the green component value of the Color structure.
	 */
	public byte getGreen()
	{
		return (byte)((getArgb() >> 8) & 0xFF);
	}

	/**
	 * Gets an ARGB value representation of
	 * current color value.
	 */
	public int getIntArgb()
	{
		return (int)getArgb();
	}

	/**
	 * Gets the blue component value of the Color structure.
	 */
	public byte getBlue()
	{
		return (byte)(getArgb() & 0xFF);
	}

	/**
	 * @returns Color initialized with current values
	 */
	public Color toAwtColor()
	{
		return new Color(getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF, getAlpha() & 0xFF);
	}

	/**
	 * <returns>Returns color name. Named colors take it from the palette,
	 * other colors get the hexadecimal argb value.</returns>
	 */
	public String getColorName()
	{
		if (colorName == null)
		{
			// Named colors are computed on first use and then cached. Unnamed colors get the hex
			// form of the int ARGB, which is not stored.
			if (!isNamed())
			{
				return StringUtil.formatMessage("{0:x}", Integer.valueOf(getIntArgb()));
			}
			colorName = PaletteLookup.nameOf(paletteIndex);
		}
		return colorName;
	}

	/**
	 * Returns an opaque color with the specified components.
	 */
	public static ColorValue fromRgb(int red, int green, int blue)
	{
		return fromArgb(255, red, green, blue);
	}

	/**
	 * Returns true if the palette flag is set.
	 */
	public boolean hasArgb()
	{
		return (flags & 1) != 0;
	}

	/**
	 * Returns true if color has a name representation.
	 */
	public boolean isNamed()
	{
		// Mask 5 tests bit 1 or bit 4, so every palette color counts as named even without an
		// explicit name.
		return (flags & 5) != 0;
	}

	/**
	 * <param name="argb">The ARGB value</param>
	 * <returns>A <see cref="ColorValue"/> instance</returns>
	 */
	public static ColorValue fromArgb(int argb)
	{
		return fromArgbInt(argb);
	}

	public static ColorValue fromArgbInt(int argb)
	{
		// The unsigned shift keeps alpha in 0..255. For example, 0x80FF0000 gives alpha 128 and
		// red 255.
		return fromArgb(argb >>> 24, (argb >>> 16) & 0xff, (argb >>> 8) & 0xff, argb & 0xff);
	}

	/**
	 * <returns>A <see cref="ColorValue"/> clone
	 * of current instance</returns>
	 */
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Clones the current instance.
	 * <returns>Instance clone</returns>
	 */
	public ColorValue copy()
	{
		ColorValue result = new ColorValue();
		this.copyTo(result);

		return result;
	}

	/**
	 * <param name="obj">Other object to compare</param>
	 * <returns>Returns true if obj is the same instance/clone of current instance</returns>
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!checksEnabled && obj == null)
		{
			throw new AssertionError();
		}

		// A null argument is never equal.
		if (ArrayUtil.referenceEquals(null, obj))
		{
			return false;
		}

		if (ArrayUtil.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof ColorValue))
		{
			return false;
		}

		ColorValue objColorValue = (ColorValue)obj;

		// All four fields must match, so the same ARGB produced by different factories (different
		// flags) is not equal.
		return objColorValue.argb == this.argb &&
			objColorValue.flags == this.flags &&
			objColorValue.paletteIndex == this.paletteIndex &&
			ArrayUtil.equals(objColorValue.colorName, this.colorName);
	}

	/**
	 * <returns>Hash code composite for current
	 * ColorValue instance</returns>
	 */
	@Override
	public int hashCode()
	{
		// Calls getArgb, which may fill argb from the palette as a side effect.
		int hashCode = (int)(this.getArgb() ^ (this.getArgb() >> 32) ^ this.flags ^ (this.paletteIndex >> 16));

		if (this.isNamed())
		{
			hashCode = hashCode ^ this.getColorName().hashCode();
		}

		return hashCode;
	}

	/**
	 * <returns>Returns current values of local fields</returns>
	 */
	@Override
	public String toString()
	{
		// Checked first, so EMPTY prints as empty rather than through its components.
		if (isEmpty())
		{
			return "Color [Empty]";
		}

		if (this.isNamed())
		{
			return "Color [" + this.getColorName() + "]";
		}

		return StringUtil.formatMessage("Color [A={0}, R={1}, G={2}, B={3}]", getAlpha() & 255, getRed() & 255, getGreen() & 255, getBlue() & 255);
	}

	/* Returns a copy of the current instance */
	@Override public Object deepCopy() {return copy();}

	/**
	 * Copies this instance into x, not x into this; a non-ColorValue argument throws
	 * ClassCastException.
	 */
	@Override public void assign(Object x){copyTo((ColorValue)x);}

	public byte getA() { return getAlpha(); }

	public byte getR() { return getRed(); }

	public byte getG() { return getGreen(); }

	public byte getB() { return getBlue(); }

	public int toArgb() { return getIntArgb(); }

	public static ColorValue fromComponents(int alpha, int red, int green, int blue) { return fromArgb(alpha, red, green, blue); }

	public static ColorValue getPalette35() { return paletteColor35(); }

	/** Black (palette color 35): the fill and stroke a text run starts with. */
	public static ColorValue getTextDefault() { return paletteColor35(); }

	/** Black (palette color 35): the style a marker starts with. */
	public static ColorValue getMarkerDefault() { return paletteColor35(); }

	public static ColorValue getPalette95() { return paletteColor95(); }

	public static ColorValue getPalette164() { return paletteColor164(); }

	public static ColorValue getEmpty() { return EMPTY.copy(); }

	public static ColorValue empty() { return getEmpty(); }

	public ColorValue cloneColor() { return copy(); }

	public void applyTo(ColorValue target) { copyTo(target); }
}
