/*
 * Keeps the character properties of one text run as plain fields, which are filled through
 * setters, compared field by field in sameStyle and duplicated by the copy constructor. Several
 * accessor names read or write the same field, so a change made through one name shows through the
 * others. For example, getFontSize, setFontSize, setSize, getWidth and setWidth all share
 * fontSize.
 */
package app.pdf.token;

import app.imaging.Color2;

/**
 * Character style of one text run, read by EngineDictReader from a StyleSheetData dictionary.
 * Tracking and kerning are thousandths of the font size. The font style bits follow FontDescriptor:
 * 1 bold, 2 italic, 4 underline, 8 strikethrough. Small caps runs are the breakable ones, and their
 * width is the font size the layout scales.
 */
public class StyleSheet
{
	private int font;
	private double fontSize;
	private boolean autoLeading;
	private double baselineShift;
	private double leading;
	private int tracking;
	private boolean autoKerning;
	private boolean fauxBold;
	private boolean fauxItalic;
	private boolean underline;
	private boolean strikethrough;
	private int kerning;
	private int fontCaps;
	private int fillType;
	/**
	 * Each instance starts with its own Color2. setFillColor replaces it with the caller's object,
	 * and getColor returns the stored object itself, so edits made through either one reach this
	 * style.
	 */
	private Color2 fillColor = new Color2();
	private boolean hindiNumbers;
	private boolean noBreak;
	private boolean superscript;
	private boolean subscript;
	private boolean smallCaps;
	private boolean rightAligned;
	private boolean hidden;

	public StyleSheet()
	{
	}

	/**
	 * Every field except fillColor is a primitive and is copied by value; fillColor is taken
	 * through Color2.copy() instead of sharing the reference held by other.
	 */
	public StyleSheet(StyleSheet other)
	{
		font = other.font;
		fontSize = other.fontSize;
		autoLeading = other.autoLeading;
		baselineShift = other.baselineShift;
		leading = other.leading;
		tracking = other.tracking;
		autoKerning = other.autoKerning;
		fauxBold = other.fauxBold;
		fauxItalic = other.fauxItalic;
		underline = other.underline;
		strikethrough = other.strikethrough;
		kerning = other.kerning;
		fontCaps = other.fontCaps;
		fillType = other.fillType;
		fillColor = other.fillColor.copy();
		hindiNumbers = other.hindiNumbers;
		noBreak = other.noBreak;
		superscript = other.superscript;
		subscript = other.subscript;
		smallCaps = other.smallCaps;
		rightAligned = other.rightAligned;
		hidden = other.hidden;
	}

	/** Runs with equal values for every property are one style; a null only matches a null. */
	public static boolean sameStyle(StyleSheet a, StyleSheet b)
	{
		if (a == null || b == null)
		{
			return a == b;
		}
		// Doubles are compared with ==, so 0.0 and -0.0 count as equal, while a NaN in fontSize,
		// baselineShift or leading makes a style differ even from itself. fillColor is the only
		// field compared with equals.
		return a.font == b.font && a.fontSize == b.fontSize && a.autoLeading == b.autoLeading
			&& a.baselineShift == b.baselineShift && a.leading == b.leading && a.tracking == b.tracking
			&& a.autoKerning == b.autoKerning && a.fauxBold == b.fauxBold && a.fauxItalic == b.fauxItalic
			&& a.underline == b.underline && a.strikethrough == b.strikethrough && a.kerning == b.kerning
			&& a.fontCaps == b.fontCaps && a.fillType == b.fillType && a.fillColor.equals(b.fillColor)
			&& a.hindiNumbers == b.hindiNumbers && a.noBreak == b.noBreak && a.superscript == b.superscript
			&& a.subscript == b.subscript && a.smallCaps == b.smallCaps && a.rightAligned == b.rightAligned
			&& a.hidden == b.hidden;
	}

	public int getFontIndex() { return font; }
	public void setFont(int value) { font = value; }

	public double getFontSize() { return fontSize; }
	public void setFontSize(double value) { fontSize = value; }
	/**
	 * The float widens to double without change, so setSize(12.5f) stores exactly 12.5, the same
	 * as setFontSize(12.5).
	 */
	public void setSize(float value) { fontSize = value; }
	public double getWidth() { return fontSize; }
	public void setWidth(double value) { fontSize = value; }

	public void setAutoLeading(boolean value) { autoLeading = value; }

	public double getShift() { return baselineShift; }
	public void setBaselineShift(double value) { baselineShift = value; }

	/**
	 * These getters carry other names than their setters: getIndent reads the value stored by
	 * setLeading, getSizeRatio reads the tracking and getLineSpacing reads the kerning.
	 */
	public double getIndent() { return leading; }
	public void setLeading(double value) { leading = value; }

	public int getSizeRatio() { return tracking; }
	public void setTracking(int value) { tracking = value; }

	public int getLineSpacing() { return kerning; }
	public void setKerning(int value) { kerning = value; }

	public void setAutoKerning(boolean value) { autoKerning = value; }
	public void setFauxBold(boolean value) { fauxBold = value; }
	public void setFauxItalic(boolean value) { fauxItalic = value; }
	public void setUnderline(boolean value) { underline = value; }
	public void setStrikethrough(boolean value) { strikethrough = value; }

	/**
	 * Packs the four flags into separate bits, so the result always lies between 0 and 15. For
	 * example, fauxBold and underline set with the others clear gives 1 | 4 = 5.
	 */
	public int getFontStyle()
	{
		return (fauxBold ? 1 : 0) | (fauxItalic ? 2 : 0) | (underline ? 4 : 0) | (strikethrough ? 8 : 0);
	}

	public void setFontCaps(int value) { fontCaps = value; }

	public int getFillType() { return fillType; }
	public void setFillType(int value) { fillType = value; }

	public Color2 getColor() { return fillColor; }
	public void setFillColor(Color2 value) { fillColor = value; }

	public void setHindiNumbers(boolean value) { hindiNumbers = value; }

	/**
	 * isFitToWidth and isHardBreak both report the single noBreak flag, so they can never
	 * disagree.
	 */
	public boolean isFitToWidth() { return noBreak; }
	public boolean isHardBreak() { return noBreak; }
	public void setNoBreak(boolean value) { noBreak = value; }

	public boolean isSuperscript() { return superscript; }
	public void setSuperscript(boolean value) { superscript = value; }

	public boolean isSubscript() { return subscript; }
	public void setSubscript(boolean value) { subscript = value; }

	/**
	 * isBreakable, setBreakable and setSmallCaps all share smallCaps, so setSmallCaps(true) also
	 * makes isBreakable return true.
	 */
	public boolean isBreakable() { return smallCaps; }
	public void setBreakable(boolean value) { smallCaps = value; }
	public void setSmallCaps(boolean value) { smallCaps = value; }

	public boolean isRightAligned() { return rightAligned; }
	public void setRightAligned(boolean value) { rightAligned = value; }

	public boolean isHidden() { return hidden; }
	public void setHidden(boolean value) { hidden = value; }
}
