/*
 * Resamples an image to a new size with a 7x7 Lanczos kernel. Each weight is the product of a
 * horizontal and a vertical term, computed once from the scale ratios. writeRows either wraps a
 * whole image in an IntRowBuffer, or pushes incoming rows into a seven-row ring buffer and filters
 * each source row three rows after it arrives, once the rows below it that the kernel reads are
 * present. filterRow finds a source row's destination pixels via scaleRect, samples each one
 * through the RowBuffer, and passes chunk-sized tiles to the sink. The ring buffer holds int
 * pixels, or packed bytes in a stream when the int array cannot be allocated.
 */
package a.a.a.x5.b.a.resample;

import static a.a.a.x5.b.a.convert.ValueConverter.doubleToInt;

import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.alloc.Chunk;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.MathOps;
import app.geometry.util.BufferAllocator;
import app.geometry.util.PlaneHolder;

public class LanczosResampler extends Resampler {

	
	/**
	 * Weights for source offsets -3..3 on each axis, shared by reference with every row buffer
	 * created here.
	 */
	private final double[][] kernel;

	private final int inWidth;
	private final int inHeight;

	/**
	 * Ring buffer for streamed input, created on the first writeRows call that is not a whole
	 * image and kept across later calls; disposed in disposeUnmanaged.
	 */
	private RowBuffer buffer;
	
	public LanczosResampler(int inWidth, int inHeight, int outWidth, int outHeight, RowWriter sink, MemoryScope context) {
		super(inWidth, inHeight, outWidth, outHeight, sink, context);

		this.inWidth = inWidth;
		this.inHeight = inHeight;
		
		final double xRatio = getScaleX();
		final double yRatio = getScaleY();
		
		// Radius 3 gives seven taps per axis, which also sets the ring buffer's height of seven
		// rows.
		final int rad = 3;
		final int w = rad * 2 + 1;
		
		// 7x7 Lanczos weights (radius 3), indexed [x + rad][y + rad]
		final double[][] kernel = new double[w][w];
		final double pi = 3.141592653589793;

		double dist, weightY;
		for(int y = -rad; y <= rad; y++) {
			
			dist = yRatio * y;
			// Taps are spaced by the scale ratio: with yRatio 0.5 and y = 1, dist is 0.5 and the
			// weight is 3*sin(pi/2)*sin(pi/6)/(pi^2*0.25), about 0.608.
			weightY = (3 * MathOps.sin(pi * dist) * MathOps.sin(pi * dist / rad)) / (dist * (pi * pi) * dist);
			// At the centre tap dist is 0, so the formula is 0/0 and gives NaN; 1.0 is the
			// function's limit there.
			if(DoubleUtil.isNaN(weightY))
				weightY = 1.0;
			
			for(int x = -rad; x <= rad; x++) {
				
				dist = xRatio * x;
				double weightX = (3 * MathOps.sin(pi * dist) * MathOps.sin(pi * dist / rad)) / (dist * (pi * pi) * dist);
				if(DoubleUtil.isNaN(weightX))
					weightX = 1.0;
				
				double kv = weightY * weightX;
				kernel[x + rad][y + rad] = kv;
			}
		}
		
		this.kernel = kernel;
	}
	
	/**
	 * Computes every destination pixel whose centre falls in source row row and writes them to the
	 * sink in tiles; the buffer must already hold rows up to row + 3, which sampleAt reads.
	 */
	private void filterRow(RowBuffer buffer, int row) {
		// Negative rows come from the three-row lag in writeRows while the first rows arrive, and
		// produce no output.
		if(row < 0)
			return;
		
		IntRect srcRect = new IntRect(0, row, inWidth, 1);
		// An empty rectangle means no destination pixel centre lies in this row, as can happen
		// when shrinking vertically.
		IntRect r = scaleRect(srcRect);
		if(r.width() <= 0 || r.height() <= 0)
			return;

		int ox = r.x();
		int oy = r.y();

		int[] localBuffer;
		
		// The chunk may be smaller than requested, so the loop below walks r in tiles of the
		// chunk's size.
		Chunk chunk = AllocatorFactory.forType(0).allocateChunk(int.class, r.width(), r.height());
		IntRect chunkRect = new IntRect(r.left(), r.top(), chunk.getWidth(), chunk.getHeight());
		PlaneHolder holder = new PlaneHolder(chunkRect, (int[]) chunk.getArray());
		
		final int stride = holder.getPlane().width();
		int writePos = 0;
		final int total = r.height() * r.width();
		int p;
		int w = stride;
		int h, srcX, srcY;
		h = holder.getPlane().height();
		int localX = 0;
		int localY = 0;
		
		final double invRatioX = getInvScaleX();
		final double invRatioY = getInvScaleY();
		
		final RowWriter sink = getSink();
		
		// Tiles advance downward when more than one row fits, otherwise across the row; writePos
		// counts written pixels until the whole rectangle is covered.
		while(writePos < total) {
			
			srcX = ox + localX;
			p = srcX + w;
			// Trims the last tile in a row or column so it does not cross the rectangle's edge.
			if(p > r.right())
				w -= p - r.right();
			
			
			srcY = oy + localY;
			p = srcY + h;
			if(p > r.bottom())
				h -= p - r.bottom();
			
			localBuffer = holder.getPixels();
			
			for(int y = 0; y < h; y++) {
				for(int x = 0; x < w; x++) {
					// Pixel centres (+0.5) are mapped back to source coordinates with the inverse
					// scale.
					double sampleX = (x + ox + localX + 0.5);
					double sampleY = (y + oy + localY + 0.5);
					localBuffer[y * stride + x] = buffer.sampleAt(doubleToInt(sampleX * invRatioX), doubleToInt(sampleY * invRatioY));
				}
			}
			
			IntRect outRect = new IntRect(srcX, srcY, w, h);
			sink.writeRows(outRect, localBuffer, outRect.location(), new IntPoint(outRect.right(), outRect.bottom()));
			
			writePos += w * h;
			if(h > 1) {
				localY += h;
				continue;
			}
			
			// A single-row tile moves right and wraps to the next row at the right edge, restoring
			// the full width trimmed for the last tile.
			localX += w;
			if(localX >= r.width()) {
				localY++;
				w = stride;
				localX = 0;
			}
		}
	}
	
	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint origin1, IntPoint origin2) {

		final int height = rect.height();
		final int width = rect.width();
		final int startY = rect.y();
		
		// A rectangle covering the whole source is filtered straight from the caller's array, with
		// no copy into a ring buffer.
		if(width == inWidth && height == inHeight && rect.x() == 0 && startY == 0) {
			IntRowBuffer buffer = new IntRowBuffer(inWidth, inHeight, kernel);
			buffer.attach(pixels);
			
			for(int y = 0; y < height; y++) 
				filterRow(buffer, y);
		}
		else {
		
			// Seven rows, one for each vertical kernel tap.
			int size = 7 * inWidth;
			boolean allocated = true;
			
			if(buffer == null) {
				buffer = new IntRowBuffer(inWidth, inHeight, kernel);
				
				try {
					buffer.allocate(size);
				} catch(OutOfMemoryError e) {
					allocated = false;
				}
				
				// fall back to a stream-backed buffer when the int array cannot be allocated
				if(!allocated) {
					buffer = new ByteRowBuffer(inWidth, inHeight, kernel);
					buffer.allocate(size);
				}
			}
			
			final RowBuffer buffer = this.buffer;
			final int bottom = rect.bottom();
			
			int y = 0;
			while(y < height) {
				buffer.pushRows(pixels, y * width, width, startY + y);
				// Rows are filtered only when this rectangle ends at the source's right edge, so
				// the pushed row is complete.
				if(rect.right() % inWidth == 0) {
					// Each row is filtered three rows after it is pushed, and the final source row
					// flushes the last four. Example with inHeight 10: pushing row 5 filters row
					// 2, and pushing row 9 filters rows 6, 7, 8 and 9.
					final boolean lastRow = bottom == inHeight && y == height - 1;
					if(lastRow) {
						for(int i = 0; i <= 3; i++)
							filterRow(this.buffer, startY + y + i - 3);
					}
					else 
						filterRow(this.buffer, startY + y - 3);
				}
				
				y++;
			}
		}

		getContext().tryGc();
	}


	
	@Override
	protected final void disposeUnmanaged() {
		if(buffer != null)
			buffer.dispose();
		
		super.disposeUnmanaged();
	}
	
	/**
	 * Holds source rows for sampling; rows down to srcY + 3 must already be stored before
	 * sampleAt(srcX, srcY) is called.
	 */
	abstract static class RowBuffer extends DisposableBase {
		
		protected final double[][] kernel;
		
		protected final int inWidth;
		protected final int inHeight;

		protected RowBuffer(int inWidth, int inHeight, double[][] kernel) {
			this.kernel = kernel;
			this.inWidth = inWidth;
			this.inHeight = inHeight;
		}
		
		public abstract int sampleAt(int x, int y);
		public abstract void allocate(int size);
		public abstract void pushRows(int[] pixels, int offset, int width, int y);
	}
	
	
	/**
	 * Stores pixels as ints, either in a ring buffer filled by pushRows or in an attached
	 * whole-image array.
	 */
	static final class IntRowBuffer extends RowBuffer {

		private int[] buffer;
		/**
		 * Index just past the most recently written row; lastRow is that row's source y.
		 */
		private int writePos;
		private int lastRow;

		public IntRowBuffer(int inWidth, int inHeight, double[][] kernel) {
			super(inWidth, inHeight, kernel);
		}

		@Override
		public final int sampleAt(int srcX, int srcY) {
			
			final double[][] kernel = this.kernel;
			final int rad = 3;
			
			// Clamps the 7x7 window to the image, so edge pixels use fewer taps; dividing by
			// totalWeight below renormalises them.
			int minX = MathOps.maxInt(0, srcX - rad);
			int maxX = MathOps.minInt(inWidth - 1, srcX + rad);
	
			int minY =  MathOps.maxInt(0, srcY - rad);
			int maxY = MathOps.minInt(inHeight - 1, srcY + rad);
	
			// Sets pos just past row maxY by stepping back from the last written row; each pass
			// then subtracts one row to reach the start of row j. Example: inWidth 10, writePos
			// 50, lastRow 4 and maxY 3 give pos 40, and row 3 starts at 30.
			int pos = writePos - (lastRow - maxY) * inWidth;
	
			double alphaSum, redSum, greenSum, blueSum, alpha, red, green, blue, totalWeight, kernelValue;
	
			int kx, ky, color;
			int outAlpha, outRed, outGreen, outBlue;
			alphaSum = redSum = greenSum = blueSum = totalWeight = 0;
	
			final int[] buffer = this.buffer;
			
			for(int j = maxY; j >= minY; j--) {
		
				pos = pos - inWidth;
		
				// Wraps from the start of the ring buffer to its last row.
				if(pos < 0)
					pos = buffer.length - inWidth;
		
				for(int i = minX, total = maxX; i <= total; i++) {
	
					kx = i - srcX + rad;
					ky = j - srcY + rad;
					kernelValue = kernel[kx][ky];
					color = buffer[pos + i];
					alpha = (color >> 24) & 0xFF;
					// Each channel is the matching byte of the ARGB int, read as 0..255.
					red = (byte)(color >> 16) & 0xff;
					green = (byte)(color >> 8) & 0xff;
					blue = (byte)color & 0xff;
					
					alphaSum += (alpha * kernelValue);
					redSum += (red * kernelValue);
					greenSum += (green * kernelValue);
					blueSum += (blue * kernelValue);
					totalWeight += kernelValue;
				}
			}
			// Dividing by the summed weight normalises the result; negative kernel lobes can push
			// sums outside 0..255, hence the clamps below.
			outRed = doubleToInt(redSum / totalWeight + 0.5);
			outGreen = doubleToInt(greenSum / totalWeight + 0.5);
			outBlue = doubleToInt(blueSum / totalWeight + 0.5);
			outAlpha = doubleToInt(alphaSum / totalWeight + 0.5);
			if(outRed < 0)
				outRed = 0;
	
			if(outGreen < 0)
				outGreen = 0;
	
			if(outBlue < 0)
				outBlue = 0;
	
			if(outAlpha < 0)
				outAlpha = 0;
	
			if(outAlpha > 255)
				outAlpha = 255;
	
			if(outRed > 255)
				outRed = 255;
	
			if(outGreen > 255)
				outGreen = 255;
	
			if(outBlue > 255)
				outBlue = 255;
	
			return outAlpha << 24 | outRed << 16 | outGreen << 8 | outBlue;
		}

		@Override
		public final void allocate(int size) {
			buffer = new int[size];
		}

		@Override
		public final void pushRows(int[] pixels, int offset, int width, int y) {
			
			final int length = buffer.length;
			// Wraps to the start once seven rows are filled, overwriting the oldest row.
			if(writePos == length)
				writePos = 0;
			
			
			final int stride = this.writePos;
			for(int i = 0; i < width; i++) 
				buffer[stride + i] = pixels[offset + i];
			
			this.writePos += width;
			
			lastRow = y;
		}
		
		public final void attach(int[] buffer) {
			this.buffer = buffer;
			// Treats the attached array as already holding every row, with writePos at its end, so
			// sampleAt reaches row 0 at position 0 without wrapping.
			lastRow = buffer.length / inWidth - 1;
			writePos = buffer.length;
		}
	}
	
	
	
	
	
	/**
	 * Same ring buffer as IntRowBuffer, kept in a SeekableStream with four bytes per pixel in
	 * alpha, red, green, blue order.
	 */
	static final class ByteRowBuffer extends RowBuffer {

		private SeekableStream memory;
		private int writePos;
		private int lastRow;

		public ByteRowBuffer(int inWidth, int inHeight, double[][] kernel) {
			super(inWidth, inHeight, kernel);
		}

		@Override
		public final int sampleAt(int srcX, int srcY) {
			
			final double[][] kernel = this.kernel;
			final int rad = 3;
			
			int minX = MathOps.maxInt(0, srcX - rad);
			int maxX = MathOps.minInt(inWidth - 1, srcX + rad);
	
			int minY =  MathOps.maxInt(0, srcY - rad);
			int maxY = MathOps.minInt(inHeight - 1, srcY + rad);
	
			// Counts pixels, not bytes; seek positions are multiplied by four.
			long pos = writePos - (lastRow - maxY) * inWidth;
	
			double alphaSum, redSum, greenSum, blueSum, alpha, red, green, blue, totalWeight, kernelValue;
	
			int kx, ky;
			int outAlpha, outRed, outGreen, outBlue;
			alphaSum = redSum = greenSum = blueSum = totalWeight = 0;
	
			final SeekableStream buffer = this.memory;
			
			for(int j = maxY; j >= minY; j--) {
		
				pos = pos - inWidth;
		
				// The stream length shifted right by two is its pixel count, used to wrap to the
				// last row.
				if(pos < 0)
					pos = (buffer.getLength() >> 2) - inWidth;
		
				// each pixel takes four bytes in the stream
				buffer.seek(minX + pos << 2, 0);

				byte[] color = new byte[4];
				
				for(int i = minX, total = maxX; i <= total; i++) {
	
					kx = i - srcX + rad;
					ky = j - srcY + rad;
					kernelValue = kernel[kx][ky];
					// Reads consecutive pixels, relying on the seek to this row's minX position
					// above.
					buffer.read(color);

					alpha = color[0] & 0xFF;
					red = color[1] & 0xFF;
					green = color[2] & 0xFF;
					blue = color[3] & 0xFF;
					
					alphaSum += (alpha * kernelValue);
					redSum += (red * kernelValue);
					greenSum += (green * kernelValue);
					blueSum += (blue * kernelValue);
					totalWeight += kernelValue;
				}
			}
			outRed = doubleToInt(redSum / totalWeight + 0.5);
			outGreen = doubleToInt(greenSum / totalWeight + 0.5);
			outBlue = doubleToInt(blueSum / totalWeight + 0.5);
			outAlpha = doubleToInt(alphaSum / totalWeight + 0.5);
			if(outRed < 0)
				outRed = 0;
	
			if(outGreen < 0)
				outGreen = 0;
	
			if(outBlue < 0)
				outBlue = 0;
	
			if(outAlpha < 0)
				outAlpha = 0;
	
			if(outAlpha > 0xff)
				outAlpha = 0xff;
	
			if(outRed > 0xff)
				outRed = 0xff;
	
			if(outGreen > 0xff)
				outGreen = 0xff;
	
			if(outBlue > 0xff)
				outBlue = 0xff;
	
			return outAlpha << 24 | outRed << 16 | outGreen << 8 | outBlue;
		}

		@Override
		public final void allocate(int size) {
			memory = BufferAllocator.allocate(size << 2);
		}

		@Override
		public final void pushRows(int[] pixels, int offset, int width, int y) {
			
			// Wraps once the write position, in pixels, reaches the stream's length in bytes
			// divided by four.
			if(((long) writePos << 2) == memory.getLength())
				writePos = 0;
			
			
			int stride = this.writePos;
			memory.seek(stride << 2, 0);
			
			byte[] bytes = new byte[4];
			int color;
			for(int i = 0; i < width; i++) {
				color = pixels[offset + i];
				bytes[0] = (byte) (color >> 24);
				bytes[1] = (byte) (color >> 16);
				bytes[2] = (byte) (color >> 8);
				bytes[3] = (byte) color;
				memory.writeBytes(bytes);
			}
			
			this.writePos += width;
			
			lastRow = y;
		}

		@Override
		protected final void disposeUnmanaged() {
			memory.dispose();
			super.disposeUnmanaged();
		}
	}
}
