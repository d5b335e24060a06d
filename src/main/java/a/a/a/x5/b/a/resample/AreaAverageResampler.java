/*
 * Averages ARGB pixels over rectangular source blocks to make each destination pixel. writeRows
 * either averages a whole image at once or adds streamed source rows into per-column channel sums,
 * emitting a destination row through flushRow as each band of source rows completes. Streamed
 * bands must start at source row 0 and follow in order, since the sums, nextRow and rowIndex carry
 * over between calls.
 */
package a.a.a.x5.b.a.resample;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

import java.util.Arrays;

/**
 * Resamples the input by averaging the colors of the source pixels that fall into each destination pixel.
 */
public class AreaAverageResampler
	extends Resampler
{
	private final int srcWidth2, srcHeight2;
	private final int dstWidth2, dstHeight2;
	/**
	 * Entry i counts the source columns or rows averaged into destination column or row i; a zero
	 * makes that line copy its predecessor.
	 */
	private int[] xWeights;
	private int[] yWeights;
	/**
	 * Per-source-column channel sums for the current band: sum0 alpha, sum2 green, and the fields
	 * sum3 and sum1 hold red and blue.
	 */
	private int[] sum0;
	private int[] sum1;
	private int[] sum2;
	private int[] sum3;
	/**
	 * nextRow is the source row where the current band ends; rowIndex is the next destination row
	 * to emit.
	 */
	private int nextRow;
	private int rowIndex;
	private int[] outRow;
	private final RowWriter target;

	public AreaAverageResampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RowWriter target, MemoryScope context)
	{
		super(srcWidth, srcHeight, dstWidth, dstHeight, target, context);
		this.srcWidth2 = srcWidth;
		this.srcHeight2 = srcHeight;
		this.dstWidth2 = dstWidth;
		this.dstHeight2 = dstHeight;
		double dx = (double) dstWidth / srcWidth;
		double dy = (double) dstHeight / srcHeight;
		// Inverted to source pixels per destination pixel; for 4 source and 2 destination columns
		// dx is 2, giving weights 2 and 2.
		dx = 1.0 / dx;
		dy = 1.0 / dy;
		// number of source columns covered by each destination column
		int[] xWeights = new int[this.dstWidth2];
		{
			int prev = 0;
			int next = ValueConverter.doubleToInt(dx);
			for (int i = 0; i < xWeights.length; ++i)
			{
				xWeights[i] = next - prev;
				prev = next;
				next = ValueConverter.doubleToInt((i + 2) * dx);
			}
			// A zero first weight is forced to 1 and the rightmost weight of 1 cleared, so the
			// weights keep the same total.
			if (xWeights[0] == 0)
			{
				xWeights[0] = 1;
				for (int i = xWeights.length - 1; i > 0; i--)
				{
					if (xWeights[i] == 1)
					{
						xWeights[i] = 0;
						break;
					}
				}
			}
		}
		// number of source rows covered by each destination row
		int[] yWeights = new int[this.dstHeight2];
		{
			int prev = 0;
			int next = ValueConverter.doubleToInt(dy);
			for (int i = 0; i < yWeights.length; ++i)
			{
				yWeights[i] = next - prev;
				prev = next;
				next = ValueConverter.doubleToInt((i + 2) * dy);
			}

			if (yWeights[0] == 0)
			{
				yWeights[0] = 1;
				for (int i = yWeights.length - 1; i > 0; i--)
				{
					if (yWeights[i] == 1)
					{
						yWeights[i] = 0;
						break;
					}
				}
			}
		}
		this.xWeights = xWeights;
		this.yWeights = yWeights;
		this.target = target;
	}

	/**
	 * Allocates the sums at source width on first use, otherwise zeroes them for the next band.
	 */
	private void resetAccumulators()
	{
		if (this.sum0 == null)
		{
			this.sum0 = new int[this.srcWidth2];
			this.sum3 = new int[this.srcWidth2];
			this.sum2 = new int[this.srcWidth2];
			this.sum1 = new int[this.srcWidth2];
		}
		else
		{
			Arrays.fill(this.sum0, 0);
			Arrays.fill(this.sum3, 0);
			Arrays.fill(this.sum2, 0);
			Arrays.fill(this.sum1, 0);
		}
	}

	private void flushRow()
	{
		final int dstWidth = this.dstWidth2;
		// The locals swap the sum1 and sum3 names so r and b receive the red and blue sums.
		final int[] sum0 = this.sum0, sum1 = this.sum3, sum2 = this.sum2, sum3 = this.sum1;
		final int[] dst = this.outRow;
		final int[] xWeight = this.xWeights, yWeight = this.yWeights;

		// writes the current row, and repeats it for following rows that cover no source rows
		for (int y = 0, k = rowIndex; y <= 0; y = yWeight[k])
		{
			int d;
			// Each pass writes row rowIndex; a following row of weight zero is written again from
			// the same dst contents, and the loop returns without clearing the sums once all rows
			// are out.
			final int yw = yWeight[rowIndex];
			if (yw > 0)
			{
				for (int x = 0, idx = 0, j; x < dstWidth; ++x)
				{
					final int xw = xWeight[x];
					int a = 0, r = 0, g = 0, b = 0;

					for (d = idx, j = 1; j <= xw; ++j)
					{
						a += sum0[d];
						r += sum1[d];
						g += sum2[d];
						b += sum3[d];
						++d;
					}
					if (xw > 0)
					{
						d = xw * yw;
						// Each average is at most 255, so it packs back into one byte.
						dst[x] = ((byte)(g / d) & 0xff) << 8 | (((byte)(a / d) & 0xff) << 24 | ((byte)(r / d) & 0xff) << 16) | ((byte)(b / d) & 0xff);
					}
					else if (x > 0)
					{
						// a zero-width column repeats the previous color
						dst[x] = dst[x - 1];
					}
					idx += xw;
				}
			}
			target.writeRows(new IntRect(0, rowIndex, dstWidth2, 1), dst, new IntPoint(0, rowIndex), new IntPoint(dstWidth2, rowIndex + 1));
			rowIndex = ++k;
			if (yWeight.length <= k)
				return;
		}

		resetAccumulators();
	}

	@Override
	public void writeRows(IntRect rect, int[] pixels, IntPoint from, IntPoint to)
	{
		final int srcHeight = this.srcHeight2;
		final int srcWidth = this.srcWidth2;
		final int dstHeight = this.dstHeight2;
		int[] yWeight = this.yWeights;
		// A rect shorter than the source is one streamed band; pixels hold only rows from.getY()
		// to to.getY(), indexed from 0.
		if (rect.height() < srcHeight)
		{
			if (from.getY() == 0)
			{
				resetAccumulators();
				this.outRow = new int[dstWidth2];
				this.nextRow = yWeight[0];
				this.rowIndex = 0;
			}

			final int sy2 = to.getY();
			{
				for (int sy = from.getY(), idxSrc = 0; sy < sy2; ++sy)
				{
					// Reaching the band's end flushes the row and extends nextRow by the next
					// row's weight.
					if (sy >= this.nextRow)
					{
						flushRow();
						if (dstHeight <= this.rowIndex)
						{
							return;
						}
						this.nextRow += yWeight[this.rowIndex];
					}
					final int sx2 = idxSrc + srcWidth;
					final int[] sum0 = this.sum0;
					final int[] tmpM0 = this.sum3;
					final int[] tmpM1 = this.sum2;
					final int[] sum1 = this.sum1;
					for (int srcColor, x = 0, idxSrc2 = idxSrc; idxSrc2 < sx2; ++idxSrc2)
					{
						sum0[x] += ((srcColor = pixels[idxSrc2]) >> 24) & 0xff;
						tmpM0[x] += ((byte)(srcColor >> 16)) & 0xff;
						tmpM1[x] += ((byte)(srcColor >> 8)) & 0xff;
						sum1[x] += ((byte)(srcColor)) & 0xff;
						++x;
					}
					idxSrc += srcWidth;
				}

				// The final destination row has no later source row to trigger its flush.
				if (sy2 == srcHeight2 && this.rowIndex < dstHeight2)
				{
					flushRow();
				}
			}
		}
		else
		{
			final int dstWidth = this.dstWidth2;
			final int[] xWeight = this.xWeights;
			final int[] dstRow = new int[dstWidth];

			int idxDYSrc = 0;
			int idxSrcRow = 0;
			// idxDYSrc is the offset of row dy's first source row and advances by yw rows
			// afterwards.
			for (int dy = 0; dy < dstHeight; ++dy, idxDYSrc = idxSrcRow)
			{
				final int yw = yWeight[dy];
				int xOffset = 0;
				for (int dx = 0; dx < dstWidth; ++dx)
				{
					final int xw = xWeight[dx];
					int a = 0, r = 0, g = 0, b = 0;

					idxSrcRow = idxDYSrc;
					for (int y = 1; y <= yw; ++y)
					{
						for (int idxSrcColor = idxSrcRow + xOffset, x = 1; x <= xw; ++x, ++idxSrcColor)
						{
							final int srcColor = pixels[idxSrcColor];
							a += ((byte)(srcColor >>> 24)) & 0xff;
							r += ((byte)(srcColor >> 16)) & 0xff;
							g += ((byte)(srcColor >> 8)) & 0xff;
							b += ((byte)(srcColor)) & 0xff;
						}
						idxSrcRow += srcWidth;
					}

					// A zero-height row sets nothing for nonzero-width columns, so the reused
					// dstRow keeps the previous row's colors.
					if (yw > 0 && xw > 0)
					{
						final int j = xw * yw;
						dstRow[dx] = ((byte)(b / j) & 0xff) | (((byte)(a / j) & 0xff) << 24 | ((byte)(r / j) & 0xff) << 16 | ((byte)(g / j) & 0xff) << 8);
					}
					else if (xw <= 0 && dx > 0)
					{
						dstRow[dx] = dstRow[dx - 1];
					}

					xOffset += xw;
				}

				target.writeRows(new IntRect(0, dy, dstWidth, 1), dstRow, new IntPoint(0, dy), new IntPoint(dstWidth, dy + 1));
			}
		}
		getContext().tryGc();
	}
}
