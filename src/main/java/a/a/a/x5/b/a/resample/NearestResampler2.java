/*
 * Resamples by nearest neighbour. Each incoming source rectangle is mapped to the destination
 * pixels whose centres fall inside it, and each of those pixels copies the source pixel under its
 * centre. Output goes to the sink in chunk-sized tiles, moving down when a tile spans several rows
 * and across otherwise.
 */
package a.a.a.x5.b.a.resample;

import static a.a.a.x5.b.a.convert.ValueConverter.doubleToInt;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.alloc.Chunk;
import a.a.a.x5.b.a.alloc.MemoryScope;

public class NearestResampler2 extends Resampler {

	public NearestResampler2(int inWidth, int inHeight, int outWidth, int outHeight, RowWriter sink, MemoryScope context) {
		super(inWidth, inHeight, outWidth, outHeight, sink, context);
	}
	
	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint origin1, IntPoint origin2) {

		IntRect r = scaleRect(rect);
		if(r.width() <= 0 || r.height() <= 0)
			return;
			
		
		final double invRatioX = getInvScaleX();
		final double invRatioY = getInvScaleY();
		int ox = r.x();
		int oy = r.y();
		
		Chunk chunk = AllocatorFactory.forType(0).allocateChunk(int.class, r.width(), r.height());
		
		int total = r.width() * r.height();
		int pos = 0;
		final int stride = rect.width();
		int w = chunk.getWidth();
		int h = chunk.getHeight();
		
		int x = 0;
		int y = 0;
		
		final RowWriter sink = getSink();
		final int dstStride = getDstWidth();
		
		int[] tile;
		while(pos < total) {
			
			int tileX = ox + x;
			int end = tileX + w;
			// Trims the last tile so it stays within r.
			if(end > r.right())
				w -= end - r.right();
			
			
			int tileY = oy + y;
			end = tileY + h;
			if(end > r.bottom())
				h -= end - r.bottom();
			
			tile = (int[]) chunk.getArray();
			
			for(int j = 0; j < h; j++) 
				for(int i = 0; i < w; i++) {
					double sampleX = (i + ox + x + 0.5);
					double sampleY = (j + oy + y + 0.5);
					// Coordinates are made relative to rect, since pixels holds only that
					// rectangle with stride rect.width().
					int srcX = doubleToInt(sampleX * invRatioX) - rect.x();
					int srcY = doubleToInt(sampleY * invRatioY) - rect.y();
					
					// The tile is packed with the current width w, which may be trimmed.
					tile[j * w + i] = pixels[srcX + srcY * stride];
				}
				
			
			IntRect outRect = new IntRect(tileX, tileY, w, h);
			sink.writeRows(outRect, tile, outRect.location(), new IntPoint(outRect.right(), outRect.bottom()));
			
			pos += w * h;
			if(h > 1) {
				y += h;
				continue;
			}
			
			x += w;
			if(x >= r.width()) {
				y++;
				w = chunk.getWidth();
				x = 0;
			}
		}

		getContext().tryGc();
	}
}
