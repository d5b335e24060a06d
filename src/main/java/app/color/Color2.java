/*
 * Holds a colour as four separate 0–255 channels and packs them into an ARGB int with alpha in the
 * top byte. That packed value drives equality, hashing, ordering and the hex text form.
 */
package app.color;

import app.colorspace.PdfColorSpace;

public final class Color2 implements Comparable {
	public static final Color2 BLACK = new Color2(0, 0, 0);
	public static final Color2 WHITE = new Color2(255, 255, 255);

	public Color2(int alpha, int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public Color2(int argb, boolean ignoreAlpha) {
		this.red = ((argb >> 16) & 0xFF);
		this.green = ((argb >> 8) & 0xFF);
		this.blue = (argb & 0xFF);
		// The unsigned shift keeps the alpha byte positive, so 0xFF000000 gives alpha 255 rather
		// than a sign-extended value.
		this.alpha = (0xFF & (argb >>> 24));
	}

	public Color2(int argb) {
		this.red = ((argb >> 16) & 0xFF);
		this.green = ((argb >> 8) & 0xFF);
		this.blue = (argb & 0xFF);
		this.alpha = (0xFF & (argb >>> 24));
	}

	public Color2(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = 0xFF;
	}

	public static final Color2 RED;

	// Only RED is kept; the other instances are created and discarded.
	static {
		new Color2(192, 192, 192);
		new Color2(128, 128, 128);
		RED = new Color2(255, 0, 0);
		new Color2(0, 0, 255);
		new Color2(0, 128, 0);
		new Color2(0, 255, 255);
		new Color2(220, 220, 220);
		new Color2(255, 255, 0);
		new Color2(0, 255, 255);
		new Color2(255, 0, 255);
	}

	/**
	 * Channels are written in alpha, red, green, blue order as raw 0–255 values, not scaled to
	 * 0–1.
	 */
	public final float[] toFloatArray(float[] prefixes1) {
		if (prefixes1.length < 4)
			throw new RuntimeException("Provided array is too short");

		prefixes1[0] = this.alpha;
		prefixes1[1] = this.red;
		prefixes1[2] = this.green;
		prefixes1[3] = this.blue;

		return prefixes1;
	}

	public static PdfColorSpace getColorSpace() {
		return PdfColorSpace.getInstance(5);
	}

	/**
	 * Two Color2 values are equal if their ARGB values match.
	 */

	@Override
	public final boolean equals(Object other) {return other instanceof Color2 && compareTo(other) == 0;}

	@Override
	public final int hashCode() {
		return toArgb();
	}

	@Override
	public final Object clone() {
		return new Color2(this.alpha, this.red, this.green, this.blue);
	}

	@Override
	public final int compareTo(Object o1) {
		Color2 item = (Color2) o1;

		if (item.toArgb() > this.toArgb())
			return 1;
		if (item.toArgb() < this.toArgb())
			return -1;

		return 0;
	}

	@Override
	public final String toString() {
		// Prints the packed value in hex without padding, so WHITE becomes "ffffffff".
		return String.format("%x", this.toArgb());
	}

	public final int getRed() {return this.red;}
	
	public final int getGreen() {
		return green;
	}
	
	public final int getBlue() {
		return blue;
	}
	
	public final int getAlpha() {
		return alpha;
	}
	
	/**
	 * For example, alpha 255 and red 255 pack to 0xFFFF0000. The channels are not masked here, so
	 * a value above 255 would spill into the next byte.
	 */
	public final int toArgb() {
		return (getAlpha() << 24) | (getRed() << 16) |
				(getGreen() << 8) | (getBlue());
	}

	private int red;
	private int green;
	private int blue;
	private int alpha;
}
