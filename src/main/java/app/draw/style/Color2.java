package app.draw.style;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import a.a.a.x5.b.a.paint.ColorValue;
import app.fonts.render.ColorConverter;
import app.fonts.render.Formats;

/**
 * Color
 */

public class Color2 {

	/**
	 * Constants hold packed ARGB ints. Example: -65536 is 0xFFFF0000, alpha 255 and red 255. The
	 * pairs aqua and cyan, and fuchsia and magenta, are separate instances with equal values.
	 */
	public static final Color2 aliceBlue = new Color2(-984833);

	public static final Color2 antiqueWhite = new Color2(-332841);

	public static final Color2 aqua = new Color2(-16711681);

	public static final Color2 aquamarine = new Color2(-8388652);

	public static final Color2 azure = new Color2(-983041);

	public static final Color2 beige = new Color2(-657956);

	public static final Color2 bisque = new Color2(-6972);

	public static final Color2 black = new Color2(-16777216);

	public static final Color2 blanchedAlmond = new Color2(-5171);

	public static final Color2 blue = new Color2(-16776961);

	public static final Color2 blueViolet = new Color2(-7722014);

	public static final Color2 brown = new Color2(-5952982);

	public static final Color2 burlyWood = new Color2(-2180985);

	public static final Color2 cadetBlue = new Color2(-10510688);

	public static final Color2 chartreuse = new Color2(-8388864);

	public static final Color2 chocolate = new Color2(-2987746);

	public static final Color2 coral = new Color2(-32944);

	public static final Color2 cornflowerBlue = new Color2(-10185235);

	public static final Color2 cornsilk = new Color2(-1828);

	public static final Color2 crimson = new Color2(-2354116);

	public static final Color2 cyan = new Color2(-16711681);

	public static final Color2 darkBlue = new Color2(-16777077);

	public static final Color2 darkCyan = new Color2(-16741493);

	public static final Color2 darkGoldenrod = new Color2(-4684277);

	public static final Color2 darkGray = new Color2(-5658199);

	public static final Color2 darkGreen = new Color2(-16751616);

	public static final Color2 darkKhaki = new Color2(-4343957);

	public static final Color2 darkMagenta = new Color2(-7667573);

	public static final Color2 darkOliveGreen = new Color2(-11179217);

	public static final Color2 darkOrange = new Color2(-29696);

	public static final Color2 darkOrchid = new Color2(-6737204);

	public static final Color2 darkRed = new Color2(-7667712);

	public static final Color2 darkSalmon = new Color2(-1468806);

	public static final Color2 darkSeaGreen = new Color2(-7357301);

	public static final Color2 darkSlateBlue = new Color2(-12042869);

	public static final Color2 darkSlateGray = new Color2(-13676721);

	public static final Color2 darkTurquoise = new Color2(-16724271);

	public static final Color2 darkViolet = new Color2(-7077677);

	public static final Color2 deepPink = new Color2(-60269);

	public static final Color2 deepSkyBlue = new Color2(-16728065);

	public static final Color2 dimGray = new Color2(-9868951);

	public static final Color2 dodgerBlue = new Color2(-14774017);

	public static final Color2 firebrick = new Color2(-5103070);

	public static final Color2 floralWhite = new Color2(-1296);

	public static final Color2 forestGreen = new Color2(-14513374);

	public static final Color2 fuchsia = new Color2(-65281);

	public static final Color2 gainsboro = new Color2(-2302756);

	public static final Color2 ghostWhite = new Color2(-460545);

	public static final Color2 gold = new Color2(-10496);

	public static final Color2 gray = new Color2(-8355712);

	public static final Color2 green = new Color2(-16744448);

	public static final Color2 greenYellow = new Color2(-5374161);

	public static final Color2 goldenrod = new Color2(-2448096);

	public static final Color2 honeydew = new Color2(-983056);

	public static final Color2 hotPink = new Color2(-38476);

	public static final Color2 indianRed = new Color2(-3318692);

	public static final Color2 indigo = new Color2(-11861886);

	public static final Color2 ivory = new Color2(-16);

	public static final Color2 khaki = new Color2(-989556);

	public static final Color2 lavender = new Color2(-1644806);

	public static final Color2 lavenderBlush = new Color2(-3851);

	public static final Color2 lawnGreen = new Color2(-8586240);

	public static final Color2 lemonChiffon = new Color2(-1331);

	public static final Color2 lightBlue = new Color2(-5383962);

	public static final Color2 lightCoral = new Color2(-1015680);

	public static final Color2 lightCyan = new Color2(-2031617);

	public static final Color2 lightGoldenrodYellow = new Color2(-329006);

	public static final Color2 lightGray = new Color2(-2894893);

	public static final Color2 lightGreen = new Color2(-7278960);

	public static final Color2 lightPink = new Color2(-18751);

	public static final Color2 lightSalmon = new Color2(-24454);

	public static final Color2 lightSeaGreen = new Color2(-14634326);

	public static final Color2 lightSkyBlue = new Color2(-7876870);

	public static final Color2 lightSlateGray = new Color2(-8943463);

	public static final Color2 lightSteelBlue = new Color2(-5192482);

	public static final Color2 lightYellow = new Color2(-32);

	public static final Color2 lime = new Color2(-16711936);

	public static final Color2 limeGreen = new Color2(-13447886);

	public static final Color2 linen = new Color2(-331546);

	public static final Color2 magenta = new Color2(-65281);

	public static final Color2 maroon = new Color2(-8388608);

	public static final Color2 mediumAquamarine = new Color2(-10039894);

	public static final Color2 mediumBlue = new Color2(-16777011);

	public static final Color2 mediumOrchid = new Color2(-4565549);

	public static final Color2 mediumPurple = new Color2(-7114533);

	public static final Color2 mediumSeaGreen = new Color2(-12799119);

	public static final Color2 mediumSlateBlue = new Color2(-8689426);

	public static final Color2 mediumSpringGreen = new Color2(-16713062);

	public static final Color2 mediumTurquoise = new Color2(-12004916);

	public static final Color2 mediumVioletRed = new Color2(-3730043);

	public static final Color2 midnightBlue = new Color2(-15132304);

	public static final Color2 mintCream = new Color2(-655366);

	public static final Color2 mistyRose = new Color2(-6943);

	public static final Color2 moccasin = new Color2(-6987);

	public static final Color2 navajoWhite = new Color2(-8531);

	public static final Color2 navy = new Color2(-16777088);

	public static final Color2 oldLace = new Color2(-133658);

	public static final Color2 olive = new Color2(-8355840);

	public static final Color2 oliveDrab = new Color2(-9728477);

	public static final Color2 orange = new Color2(-23296);

	public static final Color2 orangeRed = new Color2(-47872);

	public static final Color2 orchid = new Color2(-2461482);

	public static final Color2 paleGoldenrod = new Color2(-1120086);

	public static final Color2 paleGreen = new Color2(-6751336);

	public static final Color2 paleTurquoise = new Color2(-5247250);

	public static final Color2 paleVioletRed = new Color2(-2396013);

	public static final Color2 papayaWhip = new Color2(-4139);

	public static final Color2 peachPuff = new Color2(-9543);

	public static final Color2 peru = new Color2(-3308225);

	public static final Color2 pink = new Color2(-16181);

	public static final Color2 plum = new Color2(-2252579);

	public static final Color2 powderBlue = new Color2(-5185306);

	public static final Color2 purple = new Color2(-8388480);

	public static final Color2 red = new Color2(-65536);

	public static final Color2 rosyBrown = new Color2(-4419697);

	public static final Color2 royalBlue = new Color2(-12490271);

	public static final Color2 saddleBrown = new Color2(-7650029);

	public static final Color2 salmon = new Color2(-360334);

	public static final Color2 sandyBrown = new Color2(-744352);

	public static final Color2 seaGreen = new Color2(-13726889);

	public static final Color2 seaShell = new Color2(-2578);

	public static final Color2 sienna = new Color2(-6270419);

	public static final Color2 silver = new Color2(-4144960);

	public static final Color2 skyBlue = new Color2(-7876885);

	public static final Color2 slateBlue = new Color2(-9807155);

	public static final Color2 slateGray = new Color2(-9404272);

	public static final Color2 snow = new Color2(-1286);

	public static final Color2 springGreen = new Color2(-16711809);

	public static final Color2 steelBlue = new Color2(-12156236);

	public static final Color2 tan = new Color2(-2968436);

	public static final Color2 teal = new Color2(-16744320);

	public static final Color2 thistle = new Color2(-2572328);

	public static final Color2 tomato = new Color2(-40121);

	public static final Color2 turquoise = new Color2(-12525360);

	public static final Color2 violet = new Color2(-1146130);

	public static final Color2 wheat = new Color2(-663885);

	/**
	 * -1 is 0xFFFFFFFF: every channel is 255.
	 */
	public static final Color2 white = new Color2(-1);

	public static final Color2 whiteSmoke = new Color2(-657931);

	public static final Color2 yellow = new Color2(-256);

	public static final Color2 yellowGreen = new Color2(-6632142);

	/**
	 * Transparent
	 */

	public static final Color2 transparent = new Color2(16777215);

	/**
	 * Empty color
	 */

	public static final Color2 empty = new Color2(0);

	/** The named colours by their 1-based place in the list above (black = 8, white = 137, empty = 142). */
	public static final Color2 paletteColor4 = aquamarine;
	public static final Color2 paletteColor8 = black;
	public static final Color2 paletteColor10 = blue;
	public static final Color2 paletteColor30 = darkOrange;
	public static final Color2 paletteColor50 = gray;
	public static final Color2 paletteColor51 = green;
	public static final Color2 paletteColor137 = white;
	public static final Color2 paletteColor139 = yellow;
	public static final Color2 paletteColor141 = transparent;
	public static final Color2 paletteColor142 = empty;

	/**
	 * The colours the brush factories start from (the two end colours of a stop gradient before its
	 * stops are set, the fore colour of the fallback hatch and the hatch background). Nothing
	 * assigns them, so they keep a colour's default value, the empty colour.
	 */
	public static final Color2 gradientDefault = empty;
	public static final Color2 fallbackColor = empty;
	public static final Color2 patternBackground = empty;

	/** The colour used where none is given: black, as for a default pen. */
	public static final Color2 DEFAULT = black;

	/** The "no colour" value a run's unset fill or stroke colour is compared with (empty). */
	public static final Color2 Undefined = empty;

	/** The colour of a pen made without one (GDI+ default pen colour: black). */
	public static final Color2 defaultStrokeColor = black;

	/** A new empty colour (argb 0). */
	public static Color2 empty() {
		return new Color2(0);
	}

	/**
	 * Packed with alpha in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7. It is the only
	 * value used for equality and hashing.
	 */
	private final int argb;

	/**
	 * Create instance
	 *
	 * @param argb ARGB value
	 */

	public Color2(int argb) {
		// Taken as is; the sign bit of the int is the top bit of the alpha byte.
		this.argb = argb;
	}

	/**
	 * Create instance
	 *
	 * @param red   Red
	 * @param green Green
	 * @param blue  Blue
	 */

	public Color2(int red,
	              int green,
	              int blue) {
		// Alpha defaults to 255, fully opaque.
		this(255, red, green, blue);
	}

	/**
	 * Create instance
	 *
	 * @param alpha Alpha channel
	 * @param red   Red channel
	 * @param green Green channel
	 * @param blue  Blue channel
	 */

	public Color2(int alpha, int red, int green, int blue) {
		// Each channel is masked to its low 8 bits, so out-of-range values wrap instead of
		// failing: 300 becomes 44 and -1 becomes 255. Example: (255, 255, 0, 0) packs to
		// 0xFFFF0000, which is -65536 as an int.
		this.argb = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
	}

	/**
	 * New instance
	 *
	 * @param alpha Alpha channel
	 * @param color Color object
	 */

	public Color2(int alpha,
	              Color2 color) {
		// Keeps the RGB of color and replaces its alpha. A null color throws NullPointerException.
		this(alpha,
		     color.getRed(),
		     color.getGreen(),
		     color.getBlue()
		);
	}

	/**
	 * Create color from RGB base
	 *
	 * @param red   Red
	 * @param green Green
	 * @param blue  Blue
	 *
	 * @return Color
	 */

	public static Color2 fromRgb(int red,
	                             int green,
	                             int blue) {
		return new Color2(red,
		                  green,
		                  blue
		);
	}

	/**
	 * Create color from ARGB base
	 *
	 * @param alpha Alpha
	 * @param red   Red
	 * @param green Green
	 * @param blue  Blue
	 *
	 * @return Color
	 */
	public static Color2 fromArgb(int alpha,
	                              int red,
	                              int green,
	                              int blue) {
		return new Color2(alpha,
		                  red,
		                  green,
		                  blue
		);
	}

	/**
	 * Make opaque blend color from foreground and background colors
	 *
	 * @param foreground Foreground color
	 * @param background Background color
	 *
	 * @return Blend
	 */
	public static Color2 blend(Color2 foreground,
	                           Color2 background) {
		// Only the foreground alpha is used as the weight. The background alpha is ignored and the
		// result is always opaque. Example: foreground (128, 255, 0, 0) over white gives weight
		// 128/255. Red is 255*a + 255*(1-a) = 255 and green is 0*a + 255*(127/255) = 127, so the
		// result is (255, 255, 127, 127).
		double alpha = (double) foreground.getAlpha() / 255.0D;
		double oneMinusAlpha = 1.0D - alpha;
		// Each channel is a weighted average of two values in 0..255 whose weights sum to 1, so it
		// stays in range before rounding.
		int red = FixedPointMath.roundHalfEvenInt((double) foreground.getRed() * alpha +
		                                          (double) background.getRed() * oneMinusAlpha
		);
		int green = FixedPointMath.roundHalfEvenInt((double) foreground.getGreen() *
		                                            alpha +
		                                            (double) background.getGreen() *
		                                            oneMinusAlpha
		);
		int blue = FixedPointMath.roundHalfEvenInt((double) foreground.getBlue() * alpha +
		                                           (double) background.getBlue() *
		                                           oneMinusAlpha
		);
		return new Color2(255, red, green, blue);
	}

	/**
	 * Create color from native color
	 *
	 * @param nativeColor Native color
	 *
	 * @return Color
	 */
	public static Color2 fromNative(ColorValue nativeColor) {
		return ColorConverter.toWrapper(nativeColor);
	}

	/**
	 * Check color equality
	 *
	 * @param a First color
	 * @param b Second color
	 *
	 * @return Are equal
	 */
	public static boolean isEqual(Color2 a,
	                              Color2 b) {
		// Two nulls count as equal through the same-reference check, and exactly one null is never
		// equal.
		if (ArrayUtil.isSameReference(a, b)) {
			return true;
		} else if (ArrayUtil.isSameReference(null, a)) {
			return false;
		} else if (ArrayUtil.isSameReference(null, b)) {
			return false;
		}

		// Alpha is part of the comparison, so colors that differ only in alpha are unequal.
		return a.argb == b.argb;
	}

	/**
	 * Same color
	 *
	 * @param a First color
	 * @param b Second color
	 *
	 * @return are equal
	 */
	public static boolean isSameColor(Color2 a,
	                                  Color2 b) {
		return Color2.isEqual(a,
		                      b
		);
	}

	/**
	 * Check difference
	 *
	 * @param a First color
	 * @param b Second color
	 *
	 * @return Are different
	 */
	public static boolean isDifferent(Color2 a,
	                                  Color2 b) {
		return !Color2.isEqual(a,
		                       b
		);
	}

	/**
	 * Create native color
	 *
	 * @return Native color
	 */

	public ColorValue toNative() {
		return ColorConverter.fromWrapper(this);
	}

	/**
	 * Check for equals two colors
	 *
	 * @param other Other color
	 *
	 * @return Equals
	 */
	@Override
	public boolean equals(Object other) {
		// Anything that does not coerce to a Color2 compares unequal.
		Color2 otherColor = ValueConverter.coerce(other,
		                                          Color2.class
		);
		if (otherColor == null) {
			return false;
		}
		else {
			return Color2.isEqual(this,
			                      otherColor
			);
		}

	}

	/**
	 * Get Alpha
	 *
	 * @return Alpha
	 */
	public int getAlpha() {
		// The unsigned shift gives 0..255 without a mask. A signed shift would make alpha negative
		// for values of 128 and above.
		return this.argb >>> 24;
	}

	/**
	 * Get Red
	 *
	 * @return Red color
	 */

	public int getRed() {
		// The signed shift needs the mask to drop the alpha bits.
		return this.argb >> 16 & 255;
	}

	/**
	 * Get Hash Code
	 *
	 * @return HashCode
	 */
	@Override
	public int hashCode() {
		// Consistent with isEqual, which compares only argb.
		return this.argb;
	}

	/**
	 * Get Green
	 *
	 * @return Green
	 */
	public int getGreen() {
		return this.argb >> 8 & 255;
	}

	/**
	 * Get Blue
	 *
	 * @return Blue
	 */
	public int getBlue() {
		return this.argb & 255;
	}

	/**
	 * Check for empty color
	 *
	 * @return Is empty color
	 */
	public boolean isEmpty() {

		// Only argb 0 counts as empty. transparent (0x00FFFFFF) has alpha 0 but is not empty.
		return this.argb == 0;
	}

	/**
	 * Get ARGB value
	 *
	 * @return ARGB value
	 */
	public int getArgb() {
		return this.argb;
	}

	/** The ARGB value, as getArgb. */
	public int toArgb() {
		return this.getArgb();
	}

	/**
	 * Convert to string
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		return StringUtils2.formatMessage("DrColor [{0}]",
		                                  Formats.toHex8(this.argb)
		);
	}

	/** The same as fromNative. */
	public static Color2 fromColor(ColorValue color) {
		return fromNative(color);
	}

	/** The alpha component, 0 to 255 (getAlpha). */
	public int getA() {
		return getAlpha();
	}

	/** The red component, 0 to 255 (getRed). */
	public int getR() {
		return getRed();
	}

	/** The green component, 0 to 255 (getGreen). */
	public int getG() {
		return getGreen();
	}

	/** The blue component, 0 to 255 (getBlue). */
	public int getB() {
		return getBlue();
	}

	/** The ARGB value (getArgb). */
	public int asArgb() {
		return getArgb();
	}
}
