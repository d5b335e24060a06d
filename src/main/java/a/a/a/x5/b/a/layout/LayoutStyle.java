/*
 * Holds the settings of one layout style: a font, a copied color value, sizing inputs, and the
 * runs, stops and line count that layout fills in later. The constructors fix most fields, while
 * scale, ratio, weight, spacing, column, slack, stops, runs and line count have setters. The
 * resolved size comes either from the font size times the scale factor or from a fixed size,
 * depending on the size mode.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.imaging.FontDescriptor;
import app.imaging.Color2;
import a.a.a.x5.b.a.array.ConvertUtil;

public class LayoutStyle
{
	private int limit;
	
	public final int getLimit()
	{
		return limit;
	}
	
	private String name;
	
	public final String getName()
	{
		return name;
	}
	
	private FontDescriptor font;
	
	public final FontDescriptor getFont()
	{
		return font;
	}
	
	private Color2 metrics;
	
	/**
	 * Returns a copy, so callers cannot change the stored color value through it.
	 */
	public final Color2 getMetrics()
	{
		return metrics.copy();
	}
	
	private double scale;
	
	public final double getScale()
	{
		return scale;
	}
	
	public final void setScale(double value)
	{
		scale = value;
	}
	
	private double ratio;
	
	public final double getRatio()
	{
		return ratio;
	}
	
	public final void setRatio(double value)
	{
		ratio = value;
	}
	
	private double weight;
	
	public final double getWeight()
	{
		return weight;
	}
	
	public final void setWeight(double value)
	{
		weight = value;
	}
	
	private double tolerance;
	
	public final double getTolerance()
	{
		return tolerance;
	}
	
	public final int getPixelSize()
	{
		// Font size multiplied by scaleFactor and converted to int; e.g. size 12 with factor 1.5
		// gives 18.
		return ConvertUtil.toInt32(font.getSize() * scaleFactor);
	}
	
	private int sizeMode;
	private int fixedSize;
	
	public final int getResolvedSize()
	{
		// Size mode 0 derives the size from the font; any other mode returns fixedSize unchanged.
		if (sizeMode == 0)
		{
			return getPixelSize();
		}
		else
		{
			return fixedSize;
		}
	}
	
	private float scaleFactor;
	private int spacing;
	
	public final int getSpacing()
	{
		return spacing;
	}
	
	public final void setSpacing(int value)
	{
		spacing = value;
	}
	
	private int gap;
	
	public final int getGap()
	{
		return gap;
	}
	
	private int start;
	
	public final int getSlack()
	{
		return slack;
	}
	
	private int slack;
	private int margin;
	
	public final int getMargin()
	{
		return margin;
	}
	
	private int column;
	
	public final int getColumn()
	{
		return column;
	}
	
	public final void setColumn(int value)
	{
		column = value;
	}
	
	public LayoutStyle(LayoutStyle other, int column, String name)
	{
		// Carries over font, metrics, start, limit, tolerance, size mode, fixed size, scale
		// factor, gap and margin; scale, ratio, weight, spacing, slack, stops, runs and line count
		// are not copied and start at their defaults.
		this(name, column,
				other.font,
				other.getMetrics(),
				other.start, other.limit,
				other.tolerance, other.sizeMode, other.fixedSize, other.scaleFactor, other.gap, other.margin);
	}
	
	public LayoutStyle(String name, int column, FontDescriptor font, Color2 metrics, int start, int space, double tolerance,
			int sizeMode, int fixedSize, float scaleFactor, int gap, int margin)
	{
		this.name = name;
		this.font = font;
		this.metrics = metrics.copy();
		this.start = start;
		// The space argument is what getLimit later returns.
		limit = space;
		this.tolerance = tolerance;
		this.column = column;
		this.sizeMode = sizeMode;
		this.fixedSize = fixedSize;
		this.scaleFactor = scaleFactor;
		this.gap = gap;
		this.margin = margin;
	}
	
	private int[] stops;
	
	public final int[] getStops()
	{
		// Returns the stored array itself, so changes a caller makes to it are seen here.
		return stops;
	}
	
	public final void setStops(int[] value)
	{
		stops = value;
	}
	
	private GrowableList<TextRun> runs;
	
	public final GrowableList<TextRun> getRuns()
	{
		return runs;
	}
	
	private int lineCount;
	
	public final int getLineCount()
	{
		return lineCount;
	}
	
	public final void setLineCount(int value)
	{
		lineCount = value;
	}
	
	public final void setRuns(GrowableList<TextRun> value)
	{
		runs = value;
	}
	
	public final void setSlack(int value)
	{
		slack = value;
	}
}
