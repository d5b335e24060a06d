package font.table;

import app.value.ValueConverter;

/**
 * Holds the metrics of a font.
 */
public class FontInfo extends ScaledMetrics
{
	/**
	 * The unitsPerEm.
	 */
	private long unitsPerEm;
	
	/**
	 * Gets or sets the boundingBox.
	 */
	private BoundingBox boundingBox;
	
	/**
	 * Gets or sets the boundsLock.
	 */
	private Object boundsLock = new Object();
	
	/**
	 * Gets or sets the advanceLock.
	 */
	private Object advanceLock = new Object();
	
	/**
     * The ascent.
     */
    double ascent = -Double.MAX_VALUE;
    
    /**
     * The descent.
     */
    double descent = -Double.MAX_VALUE;
	
	/**
	 * Gets or sets the font.
	 */
	private FontProgram2 font;
	
	/**
	 * Gets or sets the styleName.
	 */
	private String styleName;
	
	/**
	 * Gets or sets the fullName.
	 */
	private String fullName;
	
	/**
	 * Gets or sets the lineGap.
	 */
	private double lineGap;
	
	/**
	 * Gets or sets the postScriptName.
	 */
	private String postScriptName;
	
	/**
	 * Gets or sets the weight.
	 */
	private double weight;
	
	/**
	 * Gets or sets the slant.
	 */
	private double slant;
	
	/**
	 * Gets or sets the tracking.
	 */
	private double tracking;
	
	/**
	 * Gets or sets the rightBearing.
	 */
	private double rightBearing;
	
	/**
	 * Gets or sets the xHeight.
	 */
	private double xHeight;
	
	/**
	 * Initializes a new instance of the <see cref="FontInfo"/> class with the specified values.
	 * @param font The font.
	 */
	FontInfo(FontProgram2 font)
	{
		this.font = font;
	}
	
	/**
	 * Gets or sets the capHeight.
	 */
	private double capHeight;
	
	/**
	 * Gets the bounding box for this instance.
	 */
	@Override
	public BoundingBox getMatrix()
	{
		// Built once under boundsLock. setBoundingBox replaces the box without taking the lock.
		if (this.boundingBox == null)
		{
			synchronized (boundsLock)
			{
				if (this.boundingBox == null)
				{
					// A MetricFont gets an empty box. Other fonts take the four FontBBox
					// coordinates in order.
					if (!(this.font instanceof MetricFont))
					{
						this.boundingBox = new BoundingBox(this.font.getFontData().getBounds().getValues()[0], this.font.getFontData().getBounds().getValues()[1], this.font.getFontData().getBounds().getValues()[2], this.font.getFontData().getBounds().getValues()[3]);
					}
					else
					{
						this.boundingBox = new BoundingBox();
					}
				}
			}
		}

		return this.boundingBox;
	}
	
	/**
	 * Gets the advance width for the specified glyph.
	 * @param value The glyph key.
	 * @return The advance width.
	 */
	@Override
	public double applyTo(GlyphId value)
	{
		// Falls back to the glyph's advance width only when the base returns exactly 0. A null
		// glyph leaves 0.
		double advance = super.applyTo(value);
		
		if (advance == 0D && !(this.font instanceof MetricFont))
		{
			GlyphMetrics glyph = this.font.getGlyph(value);
			
			if (glyph != null)
			{
				advance = glyph.getAdvanceWidth();
			}
		}
		
		return advance;
	}
	
	/**
	 * Gets the units per em.
	 */
	@Override
	public long getFlags()
	{
		// 0 means "not yet computed", so a result that comes out as 0 is recomputed on every call.
		// This shares boundsLock with getMatrix.
		if (this.unitsPerEm == 0L)
		{
			synchronized (this.boundsLock)
			{
				if (this.unitsPerEm == 0L)
				{
					if (!(this.font instanceof MetricFont))
					{
						// The cast truncates. A first matrix element of 0.001 gives 1000, and
						// 0.0005 gives 2000.
						this.unitsPerEm = (long)(1D / this.font.getFontData().getTransform().getValues()[0]);
					}
					else
					{
						this.unitsPerEm = 1000L;
					}
				}
			}
		}

		return this.unitsPerEm;
	}
	
	/**
	 * Gets the ascent.
	 */
	@Override
	public double getAdvance()
	{
		// -Double.MAX_VALUE marks the ascent as not yet computed. The ascent is yMax of the
		// bounding box.
		if (this.ascent == -Double.MAX_VALUE)
		{
			this.ascent = this.getMatrix().yMax;
		}

		return this.ascent;
	}
	
	/**
	 * Gets the descent.
	 */
	@Override
	public double getSize()
	{
		// The descent is yMin of the bounding box, cached in the same way as the ascent.
		if (this.descent == -Double.MAX_VALUE)
		{
			this.descent = this.getMatrix().yMin;
		}

		return this.descent;
	}
	
	/**
	 * Gets the index for this instance.
	 * @param key The key to get the index of.
	 * @return The hash of the key.
	 */
	@Override
	final int getIndex(GlyphId key)
	{
		 // Try to convert the key to a character key.
		 GlyphName glyph = ValueConverter.coerceTo(key, GlyphName.class);

		 // Get the index.
		 if (glyph != null)
		 {
		     // Glyph-name keys with equal names share an index. Other keys use their own hashCode.
		     return glyph.getName().hashCode();
		 }
		 else
		 {
		     return key.hashCode();
		 }
	}

	/**
	 * Gets or sets the styleName.
	 */
	public String getStyleName()
	{
		return this.styleName;
	}
	
	/**
	 * Gets or sets the fullName.
	 */
	public String getFullName()
	{
		return this.fullName;
	}
	
	/**
	 * Gets or sets the lineGap.
	 */
	public double getLineGap()
	{
		return this.lineGap;
	}
	
	/**
	 * Gets or sets the postScriptName.
	 */
	public String getPostScriptName()
	{
		return this.postScriptName;
	}
	
	/**
	 * Gets or sets the weight.
	 */
	public void setWeight(double weight)
	{
		this.weight = weight;
	}
	
	/**
	 * Gets or sets the styleName.
	 */
	public void setStyleName(String styleName)
	{
		this.styleName = styleName;
	}
	
	/**
	 * Gets or sets the bounding box.
	 */
	public void setBoundingBox(BoundingBox boundingBox)
	{
		// Once the ascent or descent is cached, a new box does not change it.
		this.boundingBox = boundingBox;
	}
	
	/**
	 * Gets or sets the fullName.
	 */
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
	
	/**
	 * Gets or sets the lineGap.
	 */
	public void setLineGap(double lineGap)
	{
		this.lineGap = lineGap;
	}
	
	/**
	 * Gets or sets the tracking.
	 */
	public void setTracking(double tracking)
	{
		this.tracking = tracking;
	}
	
	/**
	 * Gets or sets the rightBearing.
	 */
	public void setRightBearing(double rightBearing)
	{
		this.rightBearing = rightBearing;
	}
	
	/**
	 * Gets or sets the xHeight.
	 */
	public void setXHeight(double xHeight)
	{
		this.xHeight = xHeight;
	}
	
	/**
	 * Gets or sets the capHeight.
	 */
	public void setCapHeight(double capHeight)
	{
		this.capHeight = capHeight;
	}
	
	/**
	 * Gets or sets the postScriptName.
	 */
	public void setPostScriptName(String postScriptName)
	{
		this.postScriptName = postScriptName;
	}
	
	/**
	 * Gets or sets the slant.
	 */
	public void setSlant(double slant)
	{
		this.slant = slant;
	}
}
