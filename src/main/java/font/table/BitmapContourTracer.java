package font.table;

import app.convert.ObjectHelper;
import app.value.TypedValue;

/**
 * Turns a 1-bit bitmap into one closed rectangle for each horizontal run of set pixels. Each
 * rectangle is appended to the bounds list of the path's table.
 */
class BitmapContourTracer
{
	/**
	 * The current path.
	 */
	private GlyphMetrics path;
	
	/**
	 * The scale.
	 */
	private double scale;
	
	/**
	 * Creates a new trace.
	 * @param path The path.
	 * @param scale The scale.
	 */
	public BitmapContourTracer(GlyphMetrics path, double scale)
	{
		this.path = path;
		this.scale = scale;
	}
	
	/**
	 * Emits a contour.
	 * @param bitmap The bitmap. 
	 * @param run The run.
	 */
	private void emitContour(FontFile.HeadTable bitmap, BitmapContourTracer.Run run)
	{
		// The left edge comes from the run's first column and the right edge from its last set
		// column, both offset by getYMin.
		double left = (double)((run.startX + bitmap.getYMin()));
		double left1 = (double)((run.x + bitmap.getYMin()));
		// This reduces to getXMax() - y. For example, with getXMin 10, getXMax 20 and row 3 the
		// bottom is 17.
		double bottom = (double)((bitmap.getXMin() - run.y - ((bitmap.getXMin() - bitmap.getXMax()))));
		
		// Scaling comes after the offsets, so the offsets are in unscaled pixel units.
		left *= this.scale;
		left1 *= this.scale;
		bottom *= this.scale;
		
		// Five points are written, and the first and last are the same corner, so the rectangle is
		// closed. One pixel is added to left1 because run.x is the last set column, inclusive.
		this.path.getTable().getBounds().add(new MutablePoint2(left, bottom));
		this.path.getTable().getBounds().add(new MutablePoint(left, bottom + 1D * this.scale));
		this.path.getTable().getBounds().add(new MutablePoint(left1 + 1D * this.scale, bottom + 1D * this.scale));
		this.path.getTable().getBounds().add(new MutablePoint(left1 + 1D * this.scale, bottom));
		this.path.getTable().getBounds().add(new MutablePoint2D(left, bottom));
	}
	
	/**
	 * Traces a bitmap.
	 * @param bitmap The bitmap to trace.
	 */
	public final void trace(FontFile.HeadTable bitmap)
	{
    	// Works on a copy so that the resets below never alter the shared SENTINEL.
    	BitmapContourTracer.Run currentRun = BitmapContourTracer.Run.SENTINEL.copy();
    	
	    // Rows are bounded by getXMin and columns by getFlags, which is also the row width in
	    // bits. Rows are not padded to whole bytes.
	    for (int y = 0; y < bitmap.getXMin(); y++)
	    {
	        for (int x = 0; x < bitmap.getFlags(); x++)
	        {
	            // Check the pixel at (x, y)
	            int bitIndex = bitmap.getFlags() * y + x;
	            // Bits are packed most significant first. For example, bitIndex 10 reads byte 1
	            // with mask 1 << 5, which is 0x20.
	            boolean pixel = (bitmap.getData()[(int)(bitIndex / 8D)] & 0xFF & (1 << (7 - ((bitIndex - ((int)(bitIndex / 8D) << 3)))))) != 0;
	
	            if (pixel)
	            {
	                // Continue or start a new run
	                if (currentRun.isEmpty())
	                {
	                	currentRun = new BitmapContourTracer.Run(x, y);
	                }
	                else
	                {
	                	// Extends the run, so x always holds the last set column.
	                	currentRun.x++;
	                }
	            }
	            else
	            {
	                // If there's a current run, emit a contour
	                if (!currentRun.isEmpty())
	                {
	                    // Emits a copy and then resets the run to the sentinel, so the next set
	                    // pixel starts a new run.
	                    this.emitContour(bitmap, currentRun.copy());
	                    BitmapContourTracer.Run.SENTINEL.copyTo(currentRun);
	                }
	            }
	        }
	
	        // Emit contour for the end of a run
	        if (!currentRun.isEmpty())
	        {
	            // A run that reaches the end of the row is closed here, so a run never spans two
	            // rows.
	            this.emitContour(bitmap, currentRun.copy());
	            BitmapContourTracer.Run.SENTINEL.copyTo(currentRun);
	        }
	    }
	}
	
	/**
	 * Represents a run.
	 */
	static final class Run extends TypedValue<BitmapContourTracer.Run>
	{
		/**
		 * The sentinel value.
		 */
		public static BitmapContourTracer.Run SENTINEL = new BitmapContourTracer.Run(-1, -1);
		
		/**
		 * Gets or sets the start X.
		 */
		public int startX;
		
		/**
		 * Gets or sets the X coordinate.
		 */
	    public int x;
	    
	    /**
	     * Gets or sets the Y coordinate.
	     */
	    public int y;
    
	    /**
	     * Creates a new run.
	     */
	    public Run() { }
    
	    /**
	     * Creates a new run.
	     * @param startX The start X coordinate.
	     * @param y The Y coordinate.
	     */
	    public Run(int startX, int y)
	    {
	        this.startX = startX;
	        this.x = startX;
	        this.y = y;
	    }
	
	    /**
	     * Checks if this instance is empty.
	     * @return True if the instance is empty, false otherwise.
	     */
	    public final boolean isEmpty()
	    {
	        // Only startX and y are compared. A run built by the no-argument constructor is at
	        // (0,0) and is not empty.
	        return this.startX == BitmapContourTracer.Run.SENTINEL.startX && this.y == BitmapContourTracer.Run.SENTINEL.y;
	    }
	    
	    /**
	     * Copies the value of this instance to another instance.
	     * @param target The target to copy to.
	     */
	    public final void copyTo(BitmapContourTracer.Run target)
	    {
	        target.startX = this.startX;
	        target.x = this.x;
	        target.y = this.y;
	    }
	    
	    /**
	     * Creates and returns a new copy of this object.
	     * @return Returns a copy of this instance.
	     */
	    public final BitmapContourTracer.Run copy()
	    {
	    	BitmapContourTracer.Run result = new BitmapContourTracer.Run();
	    	this.copyTo(result);
	    	return result;
	    }
	    
	    
	    @Override
	    public final boolean equals(Object obj)
	    {
	        // A null argument is never equal.
	        if (ObjectHelper.isSameRef((BitmapContourTracer.Run)null, obj))
	        {
	            return false;
	        }
	        else if (ObjectHelper.isSameRef(this, obj))
	        {
	            return true;
	        }
	        else if (!(obj instanceof BitmapContourTracer.Run))
	        {
	            return false;
	        }
	        
	        BitmapContourTracer.Run other = ((BitmapContourTracer.Run)obj);
	        // All three fields must match.
	        return other.startX == this.startX && other.x == this.x && other.y == this.y;
	    }
	
	    @Override
	    public final Object cloneValue()
	    {
	        return this.copy();
	    }

	    @Override
	    public final Object clone()
	    {
	        return this.copy();
	    }
	}
}
