package a.a.a.x5.b.a.resample;

import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.alloc.Chunk;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * A resampler that uses a bilinear interpolation algorithm.
 * <p>
 * This algorithm considers the four pixels surrounding a cell and bases the final value on a weighted average of their values, with the pixels
 * closest to the target cell having the greatest individual weights.
 */
public class BilinearResampler
	extends AbstractResampler
{
	public BilinearResampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter sink, MemoryScope context)
	{
		super(srcWidth, srcHeight, dstWidth, dstHeight, sink, context);
	}

	/**
	 * Interpolates the 8-bit channel at the given shift, first between rows with weight sy and
	 * then between columns with sx. The byte mask keeps each channel in 0..255.
	 */
	private static double bilinearInterp(int n00, int n01, int n10, int n11, double sx, double sy, int shift)
	{
		double i1 = ((byte)(n00 >> shift) & 255) * (1 - sy) + ((byte)(n10 >> shift) & 255) * sy;
		double i2 = ((byte)(n01 >> shift) & 255) * (1 - sy) + ((byte)(n11 >> shift) & 255) * sy;
		return i1 * (1 - sx) + i2 * sx;
	}

	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint from, IntPoint to)
	{
		int[] src = checkSource(rect, pixels);
		// create a buffer large enough to hold the data to be scaled with our given type
		IntRect all = scaleRect(rect);
		Chunk tile = AllocatorFactory.forType(0).allocateChunk(int.class, all.width(), all.height());
		// ratios of source size to destination size
		double dx = (double) getSrcWidth() / getDstWidth();
		double dy = (double) getSrcHeight() / getDstHeight();
		RowWriter sink = getSink();
		{
			int tileWidth, tileHeight, tileTotalSize, tileOffX, tileOffY, scanStride, scanX1, scanY1, scanX2, scanY2;
			tileWidth = tile.getWidth();
			tileHeight = tile.getHeight();
			// The loop runs until it has written as many pixels as the scaled rect holds.
			tileTotalSize = all.width() * all.height();
			tileOffX = 0;
			tileOffY = 0;
			scanStride = rect.width();
			scanX1 = all.x();
			scanY1 = all.y();
			scanX2 = tile.getWidth();
			scanY2 = rect.x();
			int tileSize = 0;
			int scanSize = rect.y();
			while (tileSize < tileTotalSize)
			{
				// clip the tile to the destination bounds
				if ((scanX1 + tileOffX + tileWidth) > all.right())
					tileWidth -= (scanX1 + tileOffX + (tileWidth)) - all.right();
				if ((scanY1 + tileOffY + (tileHeight)) > all.bottom())
					tileHeight -= (scanY1 + tileOffY + (tileHeight)) - all.bottom();
				// convert the source pixels into destination pixels using the following steps
				int[] tileData = (int[]) tile.getArray();
				for (int y = 0; y < tileHeight; y++)
				{
					for (int x = 0; x < tileWidth; x++)
					{
						// map the destination pixel centre back to source coordinates
						double sx = (x + scanX1 + tileOffX + 0.5) * dx - scanY2;
						double sy = (y + scanY1 + tileOffY + 0.5) * dy - scanSize;
						// split into the integer position and the fractional weights
						int fx = ValueConverter.doubleToInt(sx);
						int fy = ValueConverter.doubleToInt(sy);
						double fu = sx - fx;
						double fv = sy - fy;
						int a2, rp = (fy) * scanStride + (fx);
						// Near the end of src the right or lower neighbour would lie outside the
						// array. The nearest pixel is copied instead, with rp clamped to the last
						// element.
						if ((rp + scanStride + 1) >= src.length)
						{
							if (rp >= src.length)
								rp = src.length - 1;
							// Rows are laid out using the tile's full width (scanX2), not the
							// clipped tileWidth.
							tileData[y * scanX2 + x] = src[rp];
						}
						else
						{
							// interpolate each channel from the four neighbouring pixels
							int n00 = src[rp], n01 = src[rp + 1], n10 = src[rp + scanStride], n11 = src[rp + scanStride + 1];
							double c1 = bilinearInterp(n00, n01, n10, n11, fu, fv, 24);
							double c2 = bilinearInterp(n00, n01, n10, n11, fu, fv, 16);
							double c3 = bilinearInterp(n00, n01, n10, n11, fu, fv, 8);
							double c4 = bilinearInterp(n00, n01, n10, n11, fu, fv, 0);
							// The four channel results are packed back into one int, with c1 in
							// the top byte.
							int a = (ValueConverter.doubleToInt(c1) << 24) | (ValueConverter.doubleToInt(c2) << 16)
								| (ValueConverter.doubleToInt(c3) << 8);
							a2 = a | ValueConverter.doubleToInt(c4);
							// place this value into the destination buffer
							tileData[y * scanX2 + x] = a2;
						}
					}
				}
				// write the tile, then advance to the next one
				IntRect tileRect = new IntRect(scanX1 + tileOffX, scanY1 + tileOffY, tileWidth, tileHeight);
				sink.writeRows(tileRect, tileData, tileRect.location(), new IntPoint(tileRect.right(), tileRect.bottom()));
				tileSize += tileWidth * tileHeight;
				// A tile more than one row tall moves down. A one-row tile moves across and wraps
				// to the next row once it reaches the rect's width.
				if (tileHeight > 1)
					tileOffY += tileHeight;
				else
				{
					tileOffX += tileWidth;
					if (tileOffX >= all.width())
					{
						tileOffX = 0;
						tileOffY++;
						tileWidth = tile.getWidth();
					}
				}
			}
		}
		getContext().tryGc();
	}
}
