/*
 * Turns drawing calls into entries on a GlyphMetrics. Plain points go straight into the table's
 * bounds list. Offset points and shifted contours collect in the current ContourList, which
 * beginContour and endContour hand to the hints list. The offsets used are minX and maxY from the
 * context, which setPen writes.
 */
package font.table;

import app.convert.ArrayView;

final class PathBuilder2
{
	/**
	 * @return the glyphMetrics
	 */
	public final GlyphMetrics getContext()
	{
		return this.context;
	}
	
	/**
	 * Creates a new builder.
	 * @param context The glyph metrics.
	 */
	public PathBuilder2(GlyphMetrics context)
	{
		new Placeholder();
		
		this.context = context;
		// Every builder overwrites the glyph index of the metrics it is given with 1000.
		context.setGlyphIndex(1000);
	}
	
	public final void addLine(HintMask y)
    {
		MutablePoint2D point = new MutablePoint2D(y.getX(), y.getY());
		this.context.getTable().getBounds().add(point);
    }
    
    public final void addCurve(AffineMatrix3 z)
    {
    	// The six values of z go in order to AffineMatrix's scaleX, scaleY, shearY, translateX,
    	// shearX and translateY.
    	AffineMatrix l1 = new AffineMatrix(z.getX1(), z.getY1(), z.getX2(), z.getY2(), z.getX3(), z.getY3());
    	this.context.getTable().getBounds().add(l1);
    }
    
    public final void addQuad(LineSegment a2)
    {
    	MutablePoint q = new MutablePoint(a2.getX(), a2.getY());
    	this.context.getTable().getBounds().add(q);
    }
    
    public final void addMove(HintSegment b)
    {
    	MutablePoint2 s = new MutablePoint2(b.getX(), b.getY());
    	this.context.getTable().getBounds().add(s);
    }
    
    public final void addShiftedContour(double[][] xs, double[][] ys)
    {
        // Only even positions shift, and the arrays change in place: for example, with maxY 5 a
        // row {1, 2, 3} becomes {6, 2, 8}.
        for (int i = 0; i < ArrayView.wrapWithRank(xs, 1, true).getCount(); i++)
        {
            for (int j = 0; j < ArrayView.wrap(xs[i]).getCount(); j++)
            {
                if (j % 2 == 0)
                {
                	xs[i][j] = xs[i][j] + this.context.getMaxY();
                }
            }
        }

        for (int i = 0; i < ArrayView.wrapWithRank(ys, 1, true).getCount(); i++)
        {
            for (int j = 0; j < ArrayView.wrap(ys[i]).getCount(); j++)
            {
                if (j % 2 == 0)
                {
                	ys[i][j] = ys[i][j] + this.context.getMinX();
                }
            }
        }
        
        PathSet pathSet = new PathSet(xs, ys);
        // This needs a current list, because after endContour contours stays null until
        // beginContour runs.
        this.contours.add(pathSet);
    }
    
    public final void endContour()
    {
    	if (this.contours != null)
    	{
    		this.context.getHints().add(this.contours);
    	}
    	
        // Clearing the list keeps beginContour from adding the same list to the hints a second
        // time.
        this.contours = null;
    }
    
    public final void beginContour()
    {
    	// Adds the current list, unless it is null after endContour, before replacing it with a
    	// new one.
    	if (this.contours != null)
    	{
    		this.context.getHints().add(this.contours);
    	}
    	this.contours = new ContourList();
    }

    public final void setPen(double x, double y)
    {
    	// x is stored as minX and y as maxY; the offset methods read these two values.
    	this.context.setMinX(x);
    	this.context.setMaxY(y);
    }
    
    public final void setCursor(double x, double y)
    {
    	this.context.setAdvanceWidth(x);
    	this.context.setLeftBearing(y);
    }
    
    public final void addOffsetLine(double x, double y)
    {
        // x is shifted by maxY and y is kept: with pen (2, 10), the point (3, 4) becomes (13, 4).
        this.contours.add(new DoubleValuePair(x + this.context.getMaxY(), y));
    }
    
    public final void addOffsetCurve(double x, double y)
    {
        // Here x is shifted by minX instead: with pen (2, 10), the point (3, 4) becomes (5, 4).
        this.contours.add(new Point3(x + this.context.getMinX(), y));
    }
    
    /**
     * The list starts non-null, so offset calls work before any beginContour.
     */
    private ContourList contours = new ContourList();
    private GlyphMetrics context;
}
