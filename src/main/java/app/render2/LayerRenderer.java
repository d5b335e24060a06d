/*
 * Decodes a PSD layer's channel blocks into one 8-bit sample array per channel and combines them
 * into ARGB pixels for any requested rectangle. Both render and process go through renderArea,
 * which decodes every channel again on each call and then converts each pixel by the header's
 * colour mode. process then reorders each pixel into R, G, B, A bytes for the visitor. Decoding
 * decompresses first (unpackBits, inflate, unpredict) and reduces samples to 8 bits afterwards.
 * The header's depth, version and mode pick the paths; without a header, 8-bit, version 1 and mode
 * 3 are assumed.
 */
package app.render2;

import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.psd.PsdHeader;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Loads a layer's pixels from its channel image data (the layer's info blocks: key 0.. the color
 * channels, -1 the transparency) and hands them out as ARGB rows. Each block holds the data as
 * the PSD format stores it after the compression code: 0 raw, 1 RLE (a table of row byte counts,
 * 2 bytes each, 4 in PSB, then PackBits rows), 2 ZIP, 3 ZIP with prediction.
 */
public class LayerRenderer implements Renderer
{
	private final PsdLayer layer;
	/**
	 * Colour table for the indexed mode; toRgb reads entries with getEnd.
	 */
	private final PathSegments palette;
	private final PsdHeader header;
	private final RenderSettings options;

	public LayerRenderer(PsdLayer layer, PathSegments palette, PsdHeader header)
	{
		this.layer = layer;
		this.palette = palette;
		this.header = header;
		// The settings are fixed at construction and getOptions returns the same object on every
		// call.
		this.options = new RenderSettings();
		this.options.setColorSpace(ColorModel2.rgbaOf(8));
		this.options.setBitsPerPixel(32);
	}

	@Override
	public boolean isReady()
	{
		// The channel data is held in memory.
		return true;
	}

	@Override
	public RenderSettings getOptions()
	{
		return this.options;
	}

	@Override
	public void process(IntRect area, RenderSettings settings, ByteRectVisitor visitor)
	{
		// The area goes out as 32-bit RGBA samples, row by row.
		int[] argb = this.renderArea(area);
		// Each ARGB int becomes four bytes in R, G, B, A order; for example, 0x80FF0000 gives FF
		// 00 00 80.
		byte[] bytes = new byte[argb.length * 4];
		for (int i = 0; i < argb.length; i++)
		{
			bytes[i * 4] = (byte) (argb[i] >> 16);
			bytes[i * 4 + 1] = (byte) (argb[i] >> 8);
			bytes[i * 4 + 2] = (byte) argb[i];
			bytes[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		visitor.visitBytes(area, bytes, new IntPoint(area.x(), area.y()), new IntPoint(area.right(), area.bottom()));
	}

	@Override
	public void render(IntRect clip, RowWriter sink)
	{
		int[] argb = this.renderArea(clip);
		sink.writeRows(clip, argb, new IntPoint(clip.x(), clip.y()), new IntPoint(clip.right(), clip.bottom()));
	}

	/**
	 * The ARGB pixels of the area (in layer coordinates); pixels outside the layer are transparent.
	 */
	private int[] renderArea(IntRect area)
	{
		int width = this.layer.getWidth();
		int height = this.layer.getHeight();
		// A negative width or height gives an empty array, and a layer with no pixels returns all
		// zeros, which are fully transparent ARGB.
		int[] result = new int[Math.max(0, area.width()) * Math.max(0, area.height())];
		if (width <= 0 || height <= 0 || result.length == 0)
		{
			return result;
		}

		// Mode 3 has no case of its own, so it falls to the RGB branch of toRgb; version 1 selects
		// 2-byte RLE row counts.
		int depth = this.header != null ? this.header.getBitDepth() : 8;
		int version = this.header != null ? this.header.getVersion() : 1;
		int mode = this.header != null ? this.header.getColorMode() : 3;
		byte[][] color = new byte[4][];
		byte[] alpha = null;
		LayerInfoBlock[] blocks = this.layer.getAdditionalInfo();
		if (blocks != null)
		{
			// Keys 0 to 3 fill the colour slots in key order and -1 fills alpha; other keys are
			// ignored, and a repeated key keeps the last block decoded.
			for (LayerInfoBlock block : blocks)
			{
				int key = block.getKey();
				if (key == -1)
				{
					alpha = decode(block, width, height, depth, version);
				}
				else if (key >= 0 && key < 4)
				{
					color[key] = decode(block, width, height, depth, version);
				}
			}
		}

		for (int y = 0; y < area.height(); y++)
		{
			int sy = area.y() + y;
			for (int x = 0; x < area.width(); x++)
			{
				int sx = area.x() + x;
				// Pixels outside the layer keep 0, so they come out fully transparent.
				if (sx < 0 || sy < 0 || sx >= width || sy >= height)
				{
					continue;
				}
				int i = sy * width + sx;
				// Without an alpha channel every pixel is opaque.
				int a = alpha != null ? alpha[i] & 0xFF : 0xFF;
				int rgb = this.toRgb(mode, color, i);
				result[y * area.width() + x] = (a << 24) | (rgb & 0xFFFFFF);
			}
		}
		return result;
	}

	/**
	 * A missing channel reads as 0, so a grayscale layer with only key 0 still converts.
	 */
	private static int sample(byte[] channel, int index)
	{
		return channel != null ? channel[index] & 0xFF : 0;
	}

	private int toRgb(int mode, byte[][] color, int i)
	{
		switch (mode)
		{
			case 0: // Bitmap: 0 is white
			case 1: // Grayscale
			case 8: // Duotone
			{
				int g = sample(color[0], i);
				return (g << 16) | (g << 8) | g;
			}
			case 2: // Indexed
			{
				int index = sample(color[0], i);
				// Indices at or past the palette length fall back to a gray made from the index
				// itself.
				if (this.palette != null && index < this.palette.getLength())
				{
					return this.palette.getEnd(index);
				}
				return (index << 16) | (index << 8) | index;
			}
			// Stored values are 255 minus the ink, hence c = 255 - sample. With every sample at
			// 255, c and k are 0 and r = 255*255/255*255/255 = 255 (white); a key sample of 0
			// gives k 255 and r 0.
			case 4: // CMYK, inks stored inverted (255 = no ink)
			{
				int c = 255 - sample(color[0], i);
				int m = 255 - sample(color[1], i);
				int ye = 255 - sample(color[2], i);
				int k = 255 - sample(color[3], i);
				int r = 255 * (255 - c) / 255 * (255 - k) / 255;
				int g = 255 * (255 - m) / 255 * (255 - k) / 255;
				int b = 255 * (255 - ye) / 255 * (255 - k) / 255;
				return (r << 16) | (g << 8) | b;
			}
			case 9: // Lab (L 0..255 = 0..100, a and b offset by 128)
				return labToRgb(sample(color[0], i), sample(color[1], i), sample(color[2], i));
			default: // RGB and multichannel
				return (sample(color[0], i) << 16) | (sample(color[1], i) << 8) | sample(color[2], i);
		}
	}

	/**
	 * L is scaled to 0..100, and a and b are centred by subtracting 128. The values go to XYZ with
	 * the D65 white point, then to linear sRGB by matrix, and each channel is gamma-encoded. L8
	 * 255 with a8 and b8 at 128 gives fy 1, the white point, and r of about 1.0, so roughly 255
	 * per channel.
	 */
	private static int labToRgb(int l8, int a8, int b8)
	{
		// CIE L*a*b* (D65) to sRGB.
		double l = l8 * 100.0 / 255.0;
		double a = a8 - 128.0;
		double b = b8 - 128.0;
		double fy = (l + 16.0) / 116.0;
		double fx = fy + a / 500.0;
		double fz = fy - b / 200.0;
		double x = 0.95047 * labInverse(fx);
		double y = 1.0 * labInverse(fy);
		double z = 1.08883 * labInverse(fz);
		double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
		return (gamma(r) << 16) | (gamma(g) << 8) | gamma(bl);
	}

	private static double labInverse(double t)
	{
		// Cubes t above 6/29 and uses the linear segment below it, inverting the Lab f function.
		return t > 6.0 / 29.0 ? t * t * t : 3.0 * (6.0 / 29.0) * (6.0 / 29.0) * (t - 4.0 / 29.0);
	}

	private static int gamma(double c)
	{
		// Applies the sRGB transfer curve, then rounds and clamps to 0..255, so negative
		// out-of-gamut values give 0.
		c = c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
		return (int) Math.max(0, Math.min(255, Math.round(c * 255.0)));
	}

	/**
	 * One channel as 8-bit samples (16-bit samples keep their high byte, 32-bit floats are scaled
	 * from 0..1, 1-bit samples are expanded with 0 as white).
	 */
	private static byte[] decode(LayerInfoBlock block, int width, int height, int depth, int version)
	{
		byte[] data = block.getData();
		if (data == null)
		{
			return null;
		}
		// Bytes per unpacked row: 1-bit rows round up to whole bytes, so width 10 gives 2, while
		// 16-bit width 10 gives 20.
		int rowBytes = depth == 1 ? (width + 7) / 8 : width * (depth / 8);
		byte[] raw;
		// The signature holds the compression code; any code other than 1, 2 or 3 is read as raw
		// bytes.
		switch (block.getSignature())
		{
			case 1:
				// RLE count entries are 4 bytes when the header version is 2, else 2.
				raw = unpackBits(data, rowBytes, height, version == 2 ? 4 : 2);
				break;
			case 2:
				raw = inflate(data, rowBytes * height);
				break;
			case 3:
				raw = inflate(data, rowBytes * height);
				// Prediction is undone after inflating and before any sample is read.
				unpredict(raw, rowBytes, height, depth);
				break;
			default:
				raw = data;
				break;
		}

		byte[] samples = new byte[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int o = y * rowBytes;
				byte v;
				switch (depth)
				{
					case 1:
						// A set bit maps to 0 and a clear bit to 255; x 9 reads bit 6 of the row's
						// second byte.
						v = ((at(raw, o + x / 8) >> (7 - x % 8)) & 1) != 0 ? (byte) 0 : (byte) 255;
						break;
					case 16:
						// A big-endian 16-bit sample keeps only its high byte at the even offset.
						v = (byte) at(raw, o + x * 2);
						break;
					case 32:
					{
						// Four big-endian bytes form a float; 0.5 gives round(127.5) = 128, and
						// values outside 0..1 clamp to 0 or 255.
						int bits = (at(raw, o + x * 4) << 24) | (at(raw, o + x * 4 + 1) << 16)
							| (at(raw, o + x * 4 + 2) << 8) | at(raw, o + x * 4 + 3);
						float f = Float.intBitsToFloat(bits);
						v = (byte) Math.max(0, Math.min(255, Math.round(f * 255f)));
						break;
					}
					default:
						v = (byte) at(raw, o + x);
						break;
				}
				samples[y * width + x] = v;
			}
		}
		return samples;
	}

	private static int at(byte[] data, int index)
	{
		// Indices out of range read as 0, so short or truncated data yields zero samples instead
		// of an exception.
		return index >= 0 && index < data.length ? data[index] & 0xFF : 0;
	}

	private static byte[] unpackBits(byte[] data, int rowBytes, int height, int countSize)
	{
		byte[] result = new byte[rowBytes * height];
		// Row data starts after the count table of countSize bytes per row; each count is read
		// big-endian.
		int pos = countSize * height;
		for (int y = 0; y < height; y++)
		{
			int count = 0;
			for (int k = 0; k < countSize; k++)
			{
				count = (count << 8) | at(data, y * countSize + k);
			}
			// A row never reads past its own count or the data end. pos then jumps to that end, so
			// a row whose PackBits runs disagree with its count does not shift the next row.
			int end = Math.min(data.length, pos + count);
			int out = y * rowBytes;
			int rowEnd = out + rowBytes;
			while (pos < end && out < rowEnd)
			{
				// A PackBits header n >= 0 copies n+1 literal bytes, -127..-1 repeats the next
				// byte 1-n times, and -128 is skipped. For example, header -3 then 0x07 writes
				// four 0x07 bytes; output is clipped at the row end.
				int n = data[pos++];
				if (n >= 0)
				{
					for (int i = 0; i <= n && pos < end && out < rowEnd; i++)
					{
						result[out++] = data[pos++];
					}
				}
				else if (n != -128)
				{
					byte value = pos < end ? data[pos++] : 0;
					for (int i = 0; i < 1 - n && out < rowEnd; i++)
					{
						result[out++] = value;
					}
				}
			}
			pos = end;
		}
		return result;
	}

	private static byte[] inflate(byte[] data, int size)
	{
		// The output is sized to the expected unpacked size, so a short stream leaves the tail
		// zero.
		byte[] result = new byte[size];
		Inflater inflater = new Inflater();
		try
		{
			inflater.setInput(data);
			int done = 0;
			while (done < size && !inflater.finished())
			{
				int n = inflater.inflate(result, done, size - done);
				// Stops when no progress is possible for lack of input or of a dictionary;
				// otherwise the loop would spin forever.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					break;
				}
				done += n;
			}
		}
		catch (DataFormatException e)
		{
			// What was inflated so far is kept; the rest stays zero.
		}
		finally
		{
			// Frees the inflater's native memory on every path.
			inflater.end();
		}
		return result;
	}

	/**
	 * Undoes per-row delta prediction. 16-bit rows add each big-endian sample to the previous one
	 * modulo 65536; 8-bit and 32-bit rows add each byte to the previous byte. For 32-bit, the
	 * summed row holds byte 0 of every pixel, then byte 1, and so on, so byte b of pixel x comes
	 * from b*w+x. With w 2, a0 a1 b0 b1 c0 c1 d0 d1 becomes a0 b0 c0 d0 a1 b1 c1 d1.
	 */
	private static void unpredict(byte[] raw, int rowBytes, int height, int depth)
	{
		for (int y = 0; y < height; y++)
		{
			int o = y * rowBytes;
			if (depth == 16)
			{
				for (int i = 2; i + 1 < rowBytes; i += 2)
				{
					int prev = ((raw[o + i - 2] & 0xFF) << 8) | (raw[o + i - 1] & 0xFF);
					int cur = ((raw[o + i] & 0xFF) << 8) | (raw[o + i + 1] & 0xFF);
					cur = (cur + prev) & 0xFFFF;
					raw[o + i] = (byte) (cur >> 8);
					raw[o + i + 1] = (byte) cur;
				}
			}
			else
			{
				for (int i = 1; i < rowBytes; i++)
				{
					raw[o + i] = (byte) (raw[o + i] + raw[o + i - 1]);
				}
				if (depth == 32)
				{
					int w = rowBytes / 4;
					byte[] row = new byte[rowBytes];
					System.arraycopy(raw, o, row, 0, rowBytes);
					for (int x = 0; x < w; x++)
					{
						for (int b = 0; b < 4; b++)
						{
							raw[o + x * 4 + b] = row[b * w + x];
						}
					}
				}
			}
		}
	}
}
