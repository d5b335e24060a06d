/*
 * Crops a destination-sized region out of the source instead of scaling it, with the resize type
 * choosing a corner or the centre. Incoming rows are copied into a cache that covers the current
 * tile: whole rows when the cursor is at the crop's left edge and the cache spans the crop's
 * width, otherwise part of one row. Once the source rows reaching a tile's end have arrived, the
 * cache is written to the sink in crop coordinates. The cursor curX, curY then advances and a new
 * cache is allocated for the remaining area, so one call may complete several tiles.
 */
package a.a.a.x5.b.a.resample;

import a.a.a.x5.collections.Enumerator;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;

public class TiledResampler extends Resampler {
	
	/**
	 * clipRect is the crop in source coordinates, tileRect the current tile there, and offsetRect
	 * the same tile relative to the crop, which is its position in the destination.
	 */
	private IntRect clipRect = new IntRect();
	private IntRect tileRect = new IntRect();
	private IntRect offsetRect = new IntRect();
	
	private ElementBufferProxy<Integer> cache;
	
	private int curX, curY;

	public TiledResampler(int resizeType, int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context) {
		super(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
		
		IntRect r = new IntRect(0, 0, getDstWidth(), getDstHeight());
		this.cache = getContext().allocateWithAllocatorShared(Integer.class, r, true);
		
		final IntRect rect;
		switch(resizeType) {
			case 1: {
				rect = new IntRect(0, 0, getDstWidth(), getDstHeight());
				break;
			}
			
			case 2: {
				rect = new IntRect(getSrcWidth() - getDstWidth(), 0, getDstWidth(), getDstHeight());
				break;
			}
				
			case 3: {
				rect = new IntRect(getSrcWidth() - getDstWidth(), getSrcHeight() - getDstHeight(), getDstWidth(), getDstHeight());
				break;
			}
				
			case 4: {
				rect = new IntRect(0, getSrcHeight() - getDstHeight(), getDstWidth(), getDstHeight());
				break;
			}
				
			case 5: {
				// The centred crop halves with integer division: source width 100 and destination
				// width 60 give x 20.
				rect = new IntRect((getSrcWidth() - getDstWidth()) / 2, (getSrcHeight() - getDstHeight()) / 2, getDstWidth(), getDstHeight());
				break;
			}
				
			default:
				throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
		}
		
		this.clipRect = rect;
		this.curX = rect.x();
		this.curY = rect.y();
	}


	private void releaseCache() {
		if(cache != null) {
			cache.dispose();
			cache = null;
		}
	}

	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint origin1, IntPoint origin2) {

		if(cache == null)
			return;
		

		boolean again;
		do {
			
			// An empty tileRect means the previous tile was written, so a new one is laid out from
			// the cursor.
			if(tileRect.isEmpty()) {
				int w = cache.getTracker().width();
				int x1 = curX;
				int y1 = curY;
				if(x1 == clipRect.x()) {
					// A cache as wide as the crop takes as many whole rows as it holds, cut at the
					// crop's bottom.
					if(x1 + w == clipRect.right()) {
						int h = cache.getTracker().height();
						if(y1 + h > clipRect.bottom())
							h = clipRect.bottom() - y1;
						
						tileRect = new IntRect(curX, curY, cache.getTracker().width(), h);
					}
					else {
						if(curX + w > clipRect.right())
							w = clipRect.right() - curX;
						
						tileRect = new IntRect(curX, curY, w, 1);
					}
				}
				else {
					if(x1 + w > clipRect.right()) 
						w = clipRect.right() - curX;
					
					tileRect = new IntRect(curX, curY, w, 1);
				}
				
				offsetRect = new IntRect(tileRect.x() - clipRect.x(), tileRect.y() - clipRect.y(), tileRect.width(), tileRect.height());
			}
			
			

			// copy the part of the incoming rows that falls into the current tile
			IntRect part = IntRect.intersection(rect, tileRect);
			if(part.width() > 0 && part.height() > 0) {
				
				IntPoint location = part.location();
				int offset = location.getX() - rect.x();
				int y = location.getY() - rect.y();
				// part becomes tile-local, so each cache index is the column plus the row times
				// the tile width.
				part.translate(-tileRect.x(), -tileRect.y());
				
				int h = part.bottom();
				
				int top = part.y();
				int sourceStride = rect.width();
				int startX = part.x();
				int endX =  part.right();
				int renderStride = offsetRect.width();
				
				int k = part.y();
				while(k < h) {
					int i = startX;
					// Row in the incoming array: y is where part starts within rect, and k - top
					// counts rows from there.
					int p2 = (y + k - top) * sourceStride + offset;
					while(i < endX) {
						cache.set(i + k * renderStride, pixels[p2]);
						i++;
						p2++;
					}
					
					k++;
				}
			}
			
			// the tile is not complete until the source rows reach its end
			IntRect visible = IntRect.intersection(new IntRect(0, 0, getSrcWidth(), getSrcHeight()), tileRect);
			// In a do-while, continue jumps to the condition, so with again false the call ends
			// and waits for more rows.
			if(visible.width() != 0 && visible.height() != 0 && (visible.right() > rect.right() || visible.bottom() > rect.bottom())) {
				again = false;
				continue;
			}

			IntRect viewRect = new IntRect();
			// Each view of the cache is clipped to the tile's destination rectangle before it is
			// written.
			Enumerator<BufferView<Integer>> enumerator = cache.viewAll(true).enumerator();
			
			try {
				while(enumerator.hasNext()) {
					BufferView<Integer> view = enumerator.next();

					viewRect = IntRect.intersection(view.tracker.copy(), offsetRect);
					if(!viewRect.isEmpty()) 
						getSink().writeRows(viewRect, view.getIntArray(), viewRect.location(), new IntPoint(viewRect.right(), viewRect.bottom()));
				}
			}
			finally {
				if(ValueConverter.isIteratorOf(enumerator, Disposable2.class)) 
					enumerator.dispose();
			}
			
			// Advances the cursor by the tile; at the crop's right edge it wraps to the left edge,
			// one tile height down.
			curX += tileRect.width();
			if(curX == clipRect.right()) {
				curY += tileRect.height();
				curX = clipRect.x();
			}
			
			IntRect.empty().copyTo(tileRect);
			
			// The next cache covers the rest of the crop when the cursor is at its left edge,
			// otherwise the rest of the current row.
			IntRect r = new IntRect();
			if(curX == clipRect.x()) 
				r = new IntRect(0, 0, clipRect.width(), clipRect.bottom() - curY);
			else 
				r = new IntRect(0, 0, clipRect.right() - curX, 1);
			
			// Nothing left: the cache is released, and later calls return at once because cache is
			// null.
			if(r.width() <= 0 || r.height() <= 0) {
				releaseCache();
				return;
			}

			releaseCache();
			cache = getContext().allocateWithAllocatorShared(Integer.class, r, true);

			// Loops again when the new cursor lies inside the rows just received, or when this
			// call carried the last of the source.
			if((curY < rect.bottom() && curX < rect.right()) || (rect.bottom() == getSrcHeight() && rect.right() == getSrcWidth()))
				again = true;
			else 
				again = false;
			
		}
		while(again);
	}
	
	@Override
	protected final void disposeUnmanaged() {
		releaseCache();
		super.disposeUnmanaged();
	}
}
