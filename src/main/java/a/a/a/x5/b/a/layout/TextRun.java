/*
 * Holds one measured piece of text: its label, per-item widths, a bounding rectangle, and
 * baseline, advance, descent, ascent and line height values; only baseline can change after
 * construction.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.convert.ValueConverter;

public class TextRun
{
	private String label;
	
	public final String getLabel()
	{
		return label;
	}
	
	private int[] widths;
	
	public final int[] getWidths()
	{
		return widths;
	}
	
	private IntRect font;
	
	public final IntRect getFont()
	{
		// Returns a copy, so the stored rectangle cannot be changed from outside.
		return font.copy();
	}
	
	private IntPoint buffer = new IntPoint();
	
	private double baseline;
	
	public final double getBaseline()
	{
		return baseline;
	}
	
	public final void setBaseline(double value)
	{
		baseline = value;
	}
	
	private double advance;
	
	public final double getAdvance()
	{
		return advance;
	}
	
	private double descent;
	
	private double ascent;
	
	public final double getAscent()
	{
		return ascent;
	}
	
	private double lineHeight;
	
	public final double getLineHeight()
	{
		return lineHeight;
	}
	
	public final int getWidth()
	{
		double fontWidth = this.getFont().width();
		// Rectangle width plus the advance when it is positive; e.g. width 20 with advance 3 gives
		// 23, while advance -2 leaves 20.
		return ValueConverter.doubleToInt(fontWidth + (advance > 0 ? advance : 0));
	}
	
	public TextRun(String label, int[] widths, IntRect font, double advance, double baseline, double descent, double ascent, double height)
	{
		this.label = label;
		this.widths = widths;
		// Copies the rectangle; the widths array is kept as passed.
		this.font = font.copy();
		this.advance = advance;
		this.baseline = baseline;
		this.descent = descent;
		this.ascent = ascent;
		lineHeight = height;
	}
}
