/*
 * Base for resamplers that take source rows as a RowWriter and pass resized pixels on to another
 * RowWriter. It fixes the source and destination sizes, derives the scale factors and their
 * inverses, and offers scaleRect to find which destination pixels a source rectangle produces.
 * create picks a subclass from a numeric resize type.
 */
package a.a.a.x5.b.a.resample;

import static a.a.a.x5.b.a.convert.ValueConverter.doubleToInt;

import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.ArgumentOutOfRangeException;

public abstract class Resampler extends DisposableBase implements RowWriter {

	/**
	 * Scale is destination size over source size: 200 source pixels and 100 destination pixels
	 * give scaleX 0.5 and invScaleX 2.0, which maps a destination coordinate back to source space.
	 */
	private final double invScaleX, scaleX, scaleY, invScaleY;
	private final int srcWidth, srcHeight, dstWidth, dstHeight;
	
	private final MemoryScope context;
	private final RowWriter sink;
	
	protected Resampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context) {
		super();
		
		this.sink = sink;
		this.context = context;
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;

		this.scaleX = (double)dstWidth / (double)srcWidth;
		this.scaleY = (double)dstHeight / (double)srcHeight;
		this.invScaleX = 1.0 / scaleX;
		this.invScaleY = 1.0 / scaleY;
	}
	
	
	/**
	 * Types 1 to 5 select a crop position in TiledResampler; any value outside 1 to 10 throws
	 * ArgumentOutOfRangeException.
	 */
	public static Resampler create(int resizeType, int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context) {
		Resampler resampler;
		switch(resizeType) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				resampler = new TiledResampler(resizeType, srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
				break;

			case 6:
				resampler = new LanczosResampler(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
				break;

			case 8:
				resampler = new NearestResampler(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
				break;

			case 7:
				resampler = new NearestResampler2(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
				break;

			case 9:
				resampler = new BilinearResampler(srcWidth, srcHeight, dstWidth, dstHeight, sink, context); 
				break;

			case 10:
				resampler = new AreaAverageResampler(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
				break;

			default:
				throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
		}
		
		return resampler;
	}


	// maps a source rectangle to the destination pixels whose centers fall inside it
	public IntRect scaleRect(IntRect rect) {
		
		int right = doubleToInt(rect.right() * scaleX + 0.5);
		
		int x = doubleToInt(rect.x() * scaleX + 0.5);
		
		// Moves x right when its centre maps left of the rectangle, and back left when the
		// previous pixel's centre maps onto rect.x(). Example with invScaleX 2 and rect.x() 3: for
		// x 2, (2 - 0.5) * 2 = 3 matches, so x becomes 1, whose centre maps to source 3.
		if((int) ((x + 0.5) * invScaleX) < rect.x())
			x++;
		
		if(x > 0 && (int) ((x - 0.5) * invScaleX) == rect.x())
			x--;

		// Applies the same centre test to the exclusive right edge, never growing past dstWidth.
		if((int) ((right - 0.5) * invScaleX) >= rect.right())
			right--;
		
		if(right < dstWidth && (int) ((right + 0.5) * invScaleX) < rect.right()) 
			right++;
		
		int bottom = doubleToInt(rect.bottom() * scaleY + 0.5);
		
		int y = doubleToInt(rect.y() * scaleY + 0.5);
		if((int) ((y + 0.5) * invScaleY) < rect.y())
			y++;
		
		if(y > 0 && (int) ((y - 0.5) * invScaleY) == rect.y())
			y--;
		
		if((int) ((bottom - 0.5) * invScaleY) >= rect.bottom())
			bottom--;
		
		if(bottom < dstHeight && (int) ((bottom + 0.5) * invScaleY) < rect.bottom()) 
			bottom++;
		
		// Turns the edges into a width and height, which are zero or negative when no centre lies
		// inside.
		right -= x;
		bottom -= y;
		return new IntRect(x, y, right, bottom);
	}
	
	
	

	public int getDstHeight() {
		return dstHeight;
	}


	public double getInvScaleX() {
		return invScaleX;
	}


	public double getInvScaleY() {
		return invScaleY;
	}

	protected final MemoryScope getContext() {
		return context;
	}


	public RowWriter getSink() {
		return sink;
	}


	public double getScaleX() {
		return scaleX;
	}


	public double getScaleY() {
		return scaleY;
	}


	public int getSrcWidth() {
		return srcWidth;
	}


	public int getSrcHeight() {
		return srcHeight;
	}


	public int getDstWidth() {
		return dstWidth;
	}
}
