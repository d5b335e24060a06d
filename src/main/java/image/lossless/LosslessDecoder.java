/*
 * Decodes a lossless bitstream into a four-byte-per-pixel PixelBuffer, and can also fill the alpha
 * plane of another buffer. decodeImage reads the image size and a chain of transforms, then calls
 * decodeEntropyImage for each transform's sub-image and finally for the main image, then undoes
 * the transforms in reverse order. All stages share one BitReader and the five TileGrid slots in
 * channels, so the order of calls must match the order of the bitstream. decodeAlpha either copies
 * raw bytes or runs the full decode and takes byte 2 of each pixel, then undoes a line filter
 * chosen by the header.
 */
package image.lossless;

import xmp.error.XmpFileException;
import a.a.a.x5.b.a.array.MathOps;
import app.image.buffer.DistanceTable;
import app.image.buffer.PixelBuffer;
import app.image.codec2.BitReader;
import app.image.codec2.ByteUtils;
import app.image.codec2.ImageHeader;
import app.huffman.HuffmanDecoder;
import app.numeric.NumericUtils;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class LosslessDecoder {
	/**
	 * Returned by readPixel for out-of-range coordinates; the array is shared, so callers must not
	 * modify it.
	 */
	private static final byte[] zeroPixel = new byte[] {0, 0, 0, 0};

	private BitReader bitReader;
	private ImageHeader header;
	private int width;
	private int height;
	/**
	 * Width in packed pixels set by the color-index transform when several indices share one
	 * pixel; 0 otherwise, which leaves the main image at full width.
	 */
	private int tilesPerRow;
	private int groupCount;
	/**
	 * Holds the type of each transform in bitstream order (in left), so decodeImage can undo them
	 * last-first.
	 */
	private Rect[] transforms;
	// 0 - ARGB
	// 1 - ENTROPY
	// 2 - PREDICTOR
	// 3 - CROSS-COLOR
	// 4 - COLOR INDEX
	private final TileGrid[] channels = new TileGrid[5];
	private LosslessDecoder(BitReader bitReader, ImageHeader header) {
		initialize(bitReader, header);
	}

	/**
	 * Wraps the stream in a new BitReader; use create to share an existing reader instead.
	 */
	public LosslessDecoder(Stream stream, ImageHeader header) {
		initialize(new BitReader(stream), header);
	}

	/**
	 * Signed 8-bit product scaled down by 32, e.g. 32 and 16 give 512 >> 5 = 16, while (byte) 0xF0
	 * (-16) and 64 give -32.
	 */
	public static byte colorMultiply(byte a, byte b) {
		return (byte) ((a * b) >> 5);
	}

	/**
	 * Extrapolates a by half its distance from b, e.g. a=100, b=60 gives 100 + 20 = 120 before
	 * clampToByte.
	 */
	private static byte clampHalfDifference(int a, int b) {
		return NumericUtils.clampToByte(a + ((a - b) / 2));
	}

	/**
	 * Unlike readPixel, an out-of-range index yields 0 instead of failing, so tile lookups past
	 * the edge of a sub-image read as group or mode 0.
	 */
	private static int readChannelAt(PixelBuffer buffer, int x, int y, int channel) {
		final int index = buffer.indexOf(x, y) + channel;
		final byte[] planes = buffer.getPlanes()[0];
		return index >= planes.length || index < 0 ? 0 : planes[index] & 0xFF;
	}

	public static LosslessDecoder create(BitReader reader, ImageHeader header) {
		return new LosslessDecoder(reader, header);
	}

	
	/**
	 * Requires in-range coordinates: pixelOffset returns -1 otherwise and the write would fail on
	 * a negative index.
	 */
	private void writePixel(PixelBuffer buffer, int x, int y, byte[] color) {
		final int offset = pixelOffset(buffer, x, y);
		final byte[] planes = buffer.getPlanes()[0];
		planes[offset] = color[0];
		planes[offset + 1] = color[1];
		planes[offset + 2] = color[2];
		planes[offset + 3] = color[3];
	}

	/**
	 * The int product wraps, the mask makes it unsigned, and shifting by 32 - level keeps the top
	 * level bits; level 4 shifts by 28, giving an index in 0..15 that always fits the 1 << level
	 * sample array.
	 */
	private static void insertColorCache(TileGrid tileGrid, int color) {
		// multiplicative hash of the color into the cache index
		final long key = (0x1e35a7bd * color & 0xFFFFFFFFL & 0xFFFFFFFFL) >> 32 - tileGrid
				.getLevel();
		tileGrid.getSamples()[(int) key] = color;
	}

	/**
	 * Block-size exponent is 2..9 (tiles of 4 to 512 pixels); right and bottom become the
	 * sub-image width and height as the image size rounded by alignUp and shifted down by that
	 * exponent.
	 */
	private void readTransformParams(Rect rect) {
		rect.setTop(bitReader.readBitsCountUnsigned(3) + 2);
		rect.setRight(NumericUtils.alignUp(width, 1 << rect.getTop()) >> rect.getTop());
		rect.setBottom(NumericUtils.alignUp(height, 1 << rect.getTop()) >> rect.getTop());
	}

	private byte[] readPixel(PixelBuffer buffer, int x, int y) {
		final int offset = pixelOffset(buffer, x, y);
		if (offset < 0)
			return zeroPixel;
		final byte[] planes = buffer.getPlanes()[0];
		return new byte[] {planes[offset], planes[offset + 1], planes[offset + 2], planes[offset + 3]};
	}

	/**
	 * Unsigned floor average, e.g. 255 and 0 give 127.
	 */
	private static byte averageBytes(byte a, byte b) {
		return (byte) (((a & 0xFF) + (b & 0xFF)) >> 1);
	}

	/**
	 * Decodes one entropy-coded image into channels[which]'s context: reads an optional color
	 * cache, for the main image (which 0) an optional group image in channels[1], then five
	 * Huffman codes per group, then pixels in raster order. The int result is always 0.
	 */
	private int decodeEntropyImage(int which, int chunksize, int rest) {

		final TileGrid group = channels[which];

		group.setBands(which);
		// Sub-images always get their context sized here; the main image only while columns is 0,
		// which the header-flag path in decodeImage prevents.
		if (which != 0 || group.getColumns() == 0)
			group.adjustContext(chunksize, rest);

		final int colorCacheLevel;

		if (bitReader.readFlag()) {
			colorCacheLevel = bitReader.readBitsCountUnsigned(4);
			group.setLevel(colorCacheLevel);
			// A cache of 1..11 bits, so at most 2048 entries; 0 or more than 11 is rejected.
			if (colorCacheLevel <= 0 || colorCacheLevel > 11)
				throw new XmpFileException("Error decode entropy coded image: incorrect cache");
			final int[] colorCacheSamples = new int[1 << colorCacheLevel];
			group.setSamples(colorCacheSamples);
		} else {
			colorCacheLevel = 0;
			group.setLevel(0);
		}

		// One Huffman group unless the group image below says otherwise.
		group.setRows(1);

		// calc groups
		if (which == 0 && bitReader.readFlag()) {
			// The group image covers the packed width when a color-index transform has packed the
			// main image.
			int offset = width;
			if (tilesPerRow > 0)
				offset = tilesPerRow;
			// Group tiles are 4 to 512 pixels wide; this recursive call overwrites channels[1]'s
			// context, so it must finish before any main-image pixel is read.
			final int prefix_bits = bitReader.readBitsCountUnsigned(3) + 2;
			final int tileTransformSize = 1 << prefix_bits;
			final int imageChunkSize = NumericUtils.alignUp(offset, tileTransformSize) >> prefix_bits;
			final int imageRestSize = NumericUtils.alignUp(height, tileTransformSize) >> prefix_bits;
			decodeEntropyImage(1, imageChunkSize, imageRestSize);
			final TileGrid itering = channels[1];
			itering.setDepth(prefix_bits);
			final PixelBuffer pix = itering.getContext();
			final int h = pix.getHeight();
			final int w = pix.getWidth();
			int countGroups = 0;
			// Each group-image pixel names its group as byte 1 << 8 | byte 2; the largest value
			// plus one is the group count, e.g. max bytes 1 and 3 give 259, so 260 groups.
			for (int y = 0; y < h; ++y)
				for (int x = 0; x < w; ++x) {
					int red = readChannelAt(pix, x, y, 1);
					int green = readChannelAt(pix, x, y, 2);
					countGroups = NumericUtils.max(countGroups, (red << 8) | green);
				}
			countGroups++;
			group.setRows(groupCount = countGroups);
		}

		group.allocateTiles(5);
		final int attemps = group.getRows();
		final HuffmanDecoder[][] tiles = group.getTiles();
		// Every group reads five codes: code 0 for byte 2 values, length symbols and cache keys;
		// codes 1 to 3 for the other bytes; code 4 for distances.
		for (int k = 0; k < attemps; k++) {
			final HuffmanDecoder[] tile = tiles[k];
			for (int o = 0; o < 5; o++) {
				// Code 0's alphabet grows by the cache size, so cache keys follow the literals and
				// length symbols.
				int cur = Tables.defaultCounts[o];
				if (o == 0 && colorCacheLevel > 0)
					cur += 1 << colorCacheLevel;

				// The flag chooses the short form for a code over a full code-length table.
				if (bitReader.readFlag())
					tile[o].readSimpleCodes();
				else
					tile[o].readCodeLengths(cur);
			}
		}

		int w = group.getContext().getWidth();

		if (which == 0 && tilesPerRow > 0)
			w = tilesPerRow;

		int h = group.getContext().getHeight();

		int x = 0;
		int y = 0;

		// x and y advance in raster order across all three symbol kinds, so a back reference or
		// cache hit must move them exactly as literals do.
		while (y < h) {

			final TileGrid greeny = channels[1];
			final int index;

			// While channels[1] has no tile depth every pixel uses group 0; otherwise the group
			// comes from the tile covering (x, y).
			if (greeny.getDepth() > 0) {
				final int xs = x >> greeny.getDepth();
				final int ys = y >> greeny.getDepth();
				final PixelBuffer pb = greeny.getContext();
				final int a = readChannelAt(pb, xs, ys, 1);
				final int b = readChannelAt(pb, xs, ys, 2);
				index = (a << 8) | b;
			} else {
				index = 0;
			}
			// Rejects a group number past the decoded groups before indexing the tile array.
			if (index >= tiles.length)
				throw new XmpFileException("Error decode entropy coded image: incorrect prefix group");
			final HuffmanDecoder[] codes = group.getTiles()[index];

			final int red = codes[0].readSymbol();

			// Symbols 0..255 are literals, 256..279 length prefixes, 280 and up cache keys.
			if (red < 256) {
				final byte[] argb = new byte[4];
				// The first symbol goes to byte 2 and the three further codes fill bytes 1, 3 and
				// 0 in that order.
				argb[2] = (byte) red;
				argb[1] = (byte) codes[1].readSymbol();
				argb[3] = (byte) codes[2].readSymbol();
				argb[0] = (byte) codes[3].readSymbol();
				writePixel(group.getContext(), x, y, argb);
				// Packed big-endian, so byte 0 is the top byte, matching how cache hits unpack it
				// below.
				if (colorCacheLevel != 0)
					insertColorCache(group, ByteUtils.readInt32BigEndian(argb));
				x++;

				if (x == w) {
					x = 0;
					y++;
				}
			} else if (red < 280) {
				// Prefix symbols 0..3 are lengths 1..4; higher ones add extra bits, e.g. symbol 5
				// gives extra_bits 1 and length (3 << 1) + bit + 1, which is 7 or 8.
				int lenSymbol = red - 256;
				int length;

				if (lenSymbol < 4) {
					length = lenSymbol + 1;
				} else {
					final int extra_bits = (lenSymbol - 2) >> 1;
					length = ((2 + (lenSymbol & 1)) << extra_bits) + bitReader.readBitsCountUnsigned(extra_bits) + 1;
				}
				// Distance symbols use the same prefix scheme; symbol 39, the largest allowed,
				// takes 18 extra bits.
				int distSymbol = codes[4].readSymbol();
				if (distSymbol > 39)
					throw new XmpFileException("Error decode entropy coded image: incorrect prefix code");
				int dist;

				if (distSymbol < 4) {
					dist = distSymbol + 1;
				} else {
					final int extra_bits = (distSymbol - 2) >> 1;
					dist = ((2 + (distSymbol & 1)) << extra_bits) + bitReader.readBitsCountUnsigned(extra_bits) + 1;
				}

				// Distances 1..120 go through the DistanceTable row as column + row * w, at least
				// 1; larger ones just drop the 120.
				if (dist <= 120) {
					final short[][] table = DistanceTable.OFFSETS;
					
					final int offset = table[dist - 1][0] + table[dist - 1][1] * w;
					dist = NumericUtils.max(1, offset);
				} else {
					dist = dist - 120;
				}

				int xx;
				int yy;
				int remaining;

				// Steps back dist pixels in raster order at row width w, e.g. w=10, x=3, y=5,
				// dist=25: remaining 22, two whole rows to y=3, then 2 more gives xx=8, yy=2,
				// which is position 53 - 25 = 28.
				if (dist <= x) {
					yy = y;
					xx = x - dist;
					remaining = 0;
				} else {
					remaining = dist - x;
					xx = 0;
					yy = y;
				}

				// step back over whole rows
				for (; remaining >= w; remaining -= w)
					yy--;

				if (remaining > 0) {
					xx = w - remaining;
					yy--;
				}

				// A distance reaching before the first pixel is clamped to row 0, column 0 rather
				// than rejected.
				xx = NumericUtils.max(0, xx);
				yy = NumericUtils.max(0, yy);

				// Copies one pixel at a time, so a distance shorter than the length repeats the
				// pixels just written; the copies also go into the cache.
				for (int k = 0; k < length; k++) {
					final byte[] pix = readPixel(group.getContext(), xx, yy);
					writePixel(group.getContext(), x, y, pix);
					if (colorCacheLevel != 0) {
						insertColorCache(group, ByteUtils.readInt32BigEndian(pix));
					}
					x++;
					xx++;
					if (x == w) {
						x = 0;
						y++;
					}

					if (xx == w) {
						xx = 0;
						yy++;
					}

					// Stops at the bottom edge even if the length is not used up.
					if (y == h || yy == h)
						break;
				}

			} else {
				int cacheKey = red - 280;
				if (colorCacheLevel == 0)
					throw new XmpFileException("Error decode entropy coded image: color cache not found");

				// A key past the cache size returns at once, leaving the rest of the image
				// undecoded.
				if (cacheKey >= (1 << colorCacheLevel))
					return 0;
				final int[] colorCacheSamples = group.getSamples();
				final byte[] pixColors = new byte[4];
				pixColors[0] = (byte) (colorCacheSamples[cacheKey] >> 24);
				pixColors[1] = (byte) (colorCacheSamples[cacheKey] >> 16);
				pixColors[2] = (byte) (colorCacheSamples[cacheKey] >> 8);
				pixColors[3] = (byte) (colorCacheSamples[cacheKey]);
				writePixel(group.getContext(), x, y, pixColors);

				x++;

				if (x == w) {
					x = 0;
					y++;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns -1 for any offset outside plane 0, so readPixel can tell out-of-range coordinates
	 * apart.
	 */
	private static int pixelOffset(PixelBuffer buffer, int x, int y) {
		final int offset = buffer.indexOf(x, y);
		return offset >= buffer.getPlanes()[0].length || offset < 0 ? -1 : offset;
	}

	/**
	 * Every TileGrid shares the one reader, so sub-images and the main image consume the same bit
	 * position in turn.
	 */
	private void initialize(BitReader bitReader, ImageHeader header) {
		this.bitReader = bitReader;
		this.header = header;

		for (int k = 0; k < 5; k++) {
			final TileGrid tiled = new TileGrid(this.bitReader);
			channels[k] = tiled;
			tiled.setBands(k);
		}
	}

	/**
	 * Gradient estimate a + b - c passed to clampToByte, e.g. 200 + 100 - 50 = 250.
	 */
	private static byte gradientPredict(final int a, final int b, final int c) {
		return NumericUtils.clampToByte(a + b - c);
	}

	/**
	 * Undoes the color-index transform in place on channels[0]: first unpacks several indices from
	 * each packed pixel, then replaces each index in byte 2 with the palette color from
	 * channels[4]. The int result is always 0.
	 */
	private int expandPalette() {
		final TileGrid alpha = channels[0];
		final TileGrid index = channels[4];
		final int indexName = index.getDepth();
		final PixelBuffer pixels = alpha.getContext();
		final int h = pixels.getHeight();
		final int w = pixels.getWidth();

		if (indexName > 0) {
			// Bits per index: depth 3 gives 1 bit, 2 gives 2 bits, 1 gives 4 bits, so each packed
			// byte holds 1 << depth indices.
			final int encode = 8 >> indexName;

			// The row is copied first because unpacking writes pixel x at 4x, which would
			// overwrite packed bytes that later pixels still need.
			final byte[] line = new byte[pixels.getStrides()[0]];
			for (int y = 0; y < h; ++y) {
				final int offset = pixels.indexOf(0, y);
				System.arraycopy(pixels.getPlanes()[0], offset, line, 0, line.length);
				Stream lineBuffer = new ByteArraySource(line);
				try {
					final BitReader bt = new BitReader(lineBuffer);
					// Skips bytes 0 and 1 of the first packed pixel to reach its byte 2; after
					// each full byte of indices, 24 bits skip byte 3 and the next pixel's bytes 0
					// and 1.
					bt.readBits(16);
					int countRead = 0;
					for (int x = 0; x < w; ++x) {
						byte[] pixel = readPixel(pixels, x, y);
						pixel[2] = (byte) bt.readBitsCountUnsigned(encode);
						writePixel(pixels, x, y, pixel);
						countRead++;
						if (countRead == 1 << indexName) {
							bt.readBits(24);
							countRead = 0;
						}
					}
				} finally {
					lineBuffer.close();
				}

			}
		}

		// Larger images copy the palette, up to 256 entries of 4 bytes, into a flat array first
		// and index it by byte 2 * 4.
		if (h * w > 300) {
			final byte[] colors = new byte[1024];
			final int indexPixels = index.getContext().getWidth() << 2;
			System.arraycopy(index.getContext().getPlanes()[0], 0, colors, 0, indexPixels);

			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					final byte[] pixel = readPixel(pixels, x, y);
					final int position = (pixel[2] & 0xFF) << 2;
					ByteUtils.copyIntAt(pixel, colors, 0, position);
					writePixel(pixels, x, y, pixel);
				}
		} else {

			// Smaller images read each palette entry through readPixel on row 0 of the palette
			// image.
			final int width = index.getContext().getWidth();
			final PixelBuffer pixelBuffer = index.getContext();

			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					final byte[] pixel = readPixel(pixels, x, y);
					final int indexColor = (pixel[2] & 0xFF);
					if (indexColor >= width) {
						writePixel(pixels, x, y, zeroPixel);
					}

					byte[] mappedColor = readPixel(pixelBuffer, indexColor, 0);
					writePixel(pixels, x, y, mappedColor);
				}
			}
		}
		return 0;
	}

	private void averagePixels(byte[] a, byte[] b, byte[] c) {
		for (int k = 0; k < 4; k++)
			c[k] = averageBytes(a[k], b[k]);
	}

	/**
	 * Same as decodeImage with no supplied buffer, so channels[0] keeps whatever context it
	 * already holds.
	 */
	public void decode() {
		decodeImage(null);
	}

	/**
	 * Fills width and height, reads transforms until the flag is clear, decodes the main image
	 * into channels[0], then undoes the transforms last-first; the decoded pixels stay in
	 * channels[0]'s context.
	 */
	public void decodeImage(PixelBuffer data) {
		// Without the header flag, each side is 14 bits plus one, so 1..16384.
		if (!header.isFlagC()) {
			width = bitReader.readBitsCountUnsigned(14) + 1;
			height = bitReader.readBitsCountUnsigned(14) + 1;

			// skip a flag and a 3-bit field that are not used
			bitReader.readFlag();
			bitReader.readBitsCountUnsigned(3);
		} else {
			width = header.getQuality();
			height = header.getWidth();
		}

		int transforms_ = 0;
		transforms = new Rect[4];
		// Transform type 2 reads no data here; it is only undone in the loop further down.
		while (bitReader.readFlag()) {
			transforms[transforms_] = new Rect();
			transforms[transforms_].setLeft(bitReader.readBitsCountUnsigned(2));

			final Rect current = transforms[transforms_];
			final TileGrid position;
			switch (current.getLeft()) {

				case 0: // predictor
					readTransformParams(current);
					decodeEntropyImage(2, current.getRight(), current.getBottom());
					position = channels[2];
					position.setDepth(current.getTop());
					break;
				case 1: // cross color
					readTransformParams(current);
					decodeEntropyImage(3, current.getRight(), current.getBottom());
					position = channels[3];
					position.setDepth(current.getTop());
					break;
				case 3: // color index
					// Palette of 1..256 colors; fewer colors let 8, 4 or 2 indices share one
					// packed pixel (bits 3, 2, 1).
					int color_index_size = 1 + bitReader.readBitsCountUnsigned(8);
					final int bits;
					if (color_index_size <= 2) {
						bits = 3;
					} else if (color_index_size <= 4) {
						bits = 2;
					} else if (color_index_size <= 16) {
						bits = 1;
					} else {
						bits = 0;
					}
					decodeEntropyImage(4, color_index_size, 1);
					position = channels[4];
					position.setDepth(bits);

					// Packed width rounds up, e.g. width 10 with bits 1 gives (10 + 1) >> 1 = 5.
					if (bits > 0)
						tilesPerRow = (width + ((1 << bits) - 1)) >> bits;

					int length = position.getContext().getWidth() << 2;
					byte[] colors = position.getContext().getPlanes()[0];
					// Palette bytes are stored as differences: each byte adds the same channel of
					// the previous entry, 4 bytes back, wrapping at 256.
					for (int i = 4; i < length; i++) {
						colors[i] = (byte) ((colors[i] & 0xFF) + (colors[i - 4] & 0xFF));
					}

					break;
			}

			transforms_++;
		}

		TileGrid currentImage = channels[0];
		if (data != null)
			currentImage.setContext(data);

		// Sized to the full width; a packed image then only decodes tilesPerRow columns of it.
		currentImage.adjustContext(width, height);

		if (header.isFlagC())
			channels[0].setColumns(1);

		decodeEntropyImage(0, width, height);

		// Transforms are undone in the opposite order to how they appear in the bitstream.
		for (int i = transforms_ - 1; i >= 0; --i) {
			switch (transforms[i].getLeft()) {
				case 0: {
					final TileGrid entropyBank = this.channels[0];
					final TileGrid tg = this.channels[2];
					final PixelBuffer buffer = entropyBank.getContext();
					final int h = buffer.getHeight();
					final int w = buffer.getWidth();
					final int rem = tg.getDepth();
					final PixelBuffer p = tg.getContext();

					for (int y = 0; y < h; ++y)
						for (int x = 0; x < w; ++x) {
							// Mode is byte 2 of the predictor tile; the first pixel always uses
							// mode 0, the rest of column 0 uses mode 2 and the rest of row 0 uses
							// mode 1.
							int mode = readChannelAt(p, x >> rem, y >> rem, 2);
							if (x == 0) {
								if (y == 0)
									mode = 0;
								else
									mode = 2;
							} else if (y == 0)
								mode = 1;

							if (mode > 13) {
								throw new XmpFileException("Error apply predictor transform: incorrect mode");
							}

							// Pixels are rebuilt in raster order in place, so left, upper-left and
							// upper neighbours are already final values; off-image neighbours come
							// back as zeroPixel.
							byte[] left = readPixel(buffer, x - 1, y);
							byte[] lu = readPixel(buffer, (x - 1), (y - 1));
							byte[] u = readPixel(buffer, x, y - 1);
							byte[] tempUp;

							// For the last column this neighbour is the leftmost pixel of the
							// current row instead of an upper-right one.
							if (x == buffer.getWidth() - 1) {
								tempUp = readPixel(buffer, 0, y);
							} else {
								tempUp = readPixel(buffer, x + 1, y - 1);
							}
							byte[] result = new byte[4];

							switch (mode) {
								case 0: {
									// Mode 0 predicts 0xFF in byte 0 and zero elsewhere.
									result[0] = (byte) 0xFF;
									result[1] = (byte) 0x00;
									result[2] = (byte) 0x00;
									result[3] = (byte) 0x00;
									break;
								}
								case 1: {
									ByteUtils.copyInt(result, left);
									break;
								}
								case 2: {
									ByteUtils.copyInt(result, u);
									break;
								}
								case 3: {
									ByteUtils.copyInt(result, tempUp);
									break;
								}
								case 4: {
									ByteUtils.copyInt(result, lu);
									break;
								}
								case 5: {
									result[0] = averageBytes(averageBytes(left[0], tempUp[0]), u[0]);
									result[1] = averageBytes(averageBytes(left[1], tempUp[1]), u[1]);
									result[2] = averageBytes(averageBytes(left[2], tempUp[2]), u[2]);
									result[3] = averageBytes(averageBytes(left[3], tempUp[3]), u[3]);
									break;
								}
								case 6: {
									averagePixels(left, lu, result);
									break;
								}
								case 7: {
									averagePixels(left, u, result);
									break;
								}
								case 8: {
									averagePixels(lu, u, result);
									break;
								}
								case 9: {
									averagePixels(u, tempUp, result);
									break;
								}
								case 10: {
									result[0] = averageBytes(averageBytes(left[0], lu[0]), averageBytes(u[0], tempUp[0]));
									result[1] = averageBytes(averageBytes(left[1], lu[1]), averageBytes(u[1], tempUp[1]));
									result[2] = averageBytes(averageBytes(left[2], lu[2]), averageBytes(u[2], tempUp[2]));
									result[3] = averageBytes(averageBytes(left[3], lu[3]), averageBytes(u[3], tempUp[3]));
									break;
								}
								case 11: {
									// Estimates the gradient left + up - upper-left per byte, then
									// keeps left unless its summed distance to the estimate is at
									// least up's.
									int f0 = (left[0] & 0xFF) + (u[0] & 0xFF) - (lu[0] & 0xFF);
									int f1 = (left[1] & 0xFF) + (u[1] & 0xFF) - (lu[1] & 0xFF);
									int f2 = (left[2] & 0xFF) + (u[2] & 0xFF) - (lu[2] & 0xFF);
									int f3 = (left[3] & 0xFF) + (u[3] & 0xFF) - (lu[3] & 0xFF);

									final int distanceToA = MathOps.absInt(f0 - (left[0] & 0xFF)) + MathOps.absInt(f1 - (left[1] & 0xFF))
											+ MathOps.absInt(f2 - (left[2] & 0xFF)) + MathOps.absInt(f3 - (left[3] & 0xFF));
									final int distanceToB = MathOps.absInt(f0 - (u[0] & 0xFF)) + MathOps.absInt(f1 - (u[1] & 0xFF))
											+ MathOps.absInt(f2 - (u[2] & 0xFF)) + MathOps.absInt(f3 - (u[3] & 0xFF));

									if (distanceToA >= distanceToB)
										left = u;

									ByteUtils.copyInt(result, left);
									break;
								}
								case 12: {
									result[0] = gradientPredict((left[0] & 0xFF), (u[0] & 0xFF), (lu[0] & 0xFF));
									result[1] = gradientPredict((left[1] & 0xFF), (u[1] & 0xFF), (lu[1] & 0xFF));
									result[2] = gradientPredict((left[2] & 0xFF), (u[2] & 0xFF), (lu[2] & 0xFF));
									result[3] = gradientPredict((left[3] & 0xFF), (u[3] & 0xFF), (lu[3] & 0xFF));
									break;
								}
								case 13: {
									result[0] = clampHalfDifference((averageBytes(left[0], u[0]) & 0xFF), (lu[0] & 0xFF));
									result[1] = clampHalfDifference((averageBytes(left[1], u[1]) & 0xFF), (lu[1] & 0xFF));
									result[2] = clampHalfDifference((averageBytes(left[2], u[2]) & 0xFF), (lu[2] & 0xFF));
									result[3] = clampHalfDifference((averageBytes(left[3], u[3]) & 0xFF), (lu[3] & 0xFF));
									break;
								}
							}

							// The prediction is added to the stored residual byte by byte,
							// wrapping at 256.
							byte[] outputColor = readPixel(buffer, x, y);
							outputColor[0] = (byte) ((outputColor[0] & 0xFF) + (result[0] & 0xFF));
							outputColor[1] = (byte) ((outputColor[1] & 0xFF) + (result[1] & 0xFF));
							outputColor[2] = (byte) ((outputColor[2] & 0xFF) + (result[2] & 0xFF));
							outputColor[3] = (byte) ((outputColor[3] & 0xFF) + (result[3] & 0xFF));
							writePixel(buffer, x, y, outputColor);
						}
					break;
				}
				case 1: {
					final TileGrid entropyBank = this.channels[0];
					final TileGrid tg = this.channels[3];
					final PixelBuffer buffer = entropyBank.getContext();
					final int h = buffer.getHeight();
					final int w = buffer.getWidth();
					final int yPower = tg.getDepth();
					final PixelBuffer context = tg.getContext();

					for (int y = 0; y < h; ++y) {
						for (int x = 0; x < w; ++x) {
							// Multipliers come from bytes 3, 2 and 1 of the tile covering (x, y).
							final byte[] scolor = readPixel(context, x >> yPower, y >> yPower);
							final byte[] dst = readPixel(buffer, x, y);
							dst[1] = (byte) ((dst[1] & 0xFF) + (colorMultiply(scolor[3], dst[2]) & 0xFF));
							// Byte 3 uses byte 1 after its update above, so these two statements
							// cannot be swapped.
							dst[3] = (byte) ((dst[3] & 0xFF)
									+ (colorMultiply(scolor[2], dst[2]) + colorMultiply(scolor[1], dst[1])));
							dst[1] &= 0xFF;
							dst[3] &= 0xFF;
							writePixel(buffer, x, y, dst);
						}
					}
					break;
				}

				// Type 2: adds byte 2 to bytes 1 and 3, wrapping at 256.
				case 2: {
					final TileGrid tg = this.channels[0];
					final PixelBuffer buffer = tg.getContext();
					int h = buffer.getHeight();
					int w = buffer.getWidth();
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							byte[] pixel = readPixel(buffer, x, y);
							pixel[1] = (byte) ((pixel[1] & 0xFF) + (pixel[2] & 0xFF));
							pixel[3] = (byte) ((pixel[3] & 0xFF) + (pixel[2] & 0xFF));
							writePixel(buffer, x, y, pixel);
						}
					break;
				}
				case 3:
					expandPalette();
					break;

			}
		}
	}

	/**
	 * Returns null without reading further when the first byte is not the 0x2f signature;
	 * otherwise the decoded buffer.
	 */
	public PixelBuffer decodeStream(PixelBuffer data) {
		// LossLess stream header signature (0x2f)
		if (bitReader.readBitsCountUnsigned(8) != 0x2f)
			return null;

		decodeImage(data);

		return channels[0].getContext();
	}

	/**
	 * Fills plane 3 of pixelBuffer; bit depth 0 copies raw rows, 1 runs a full lossless decode and
	 * takes byte 2 of each pixel, and any other value leaves the plane as it was. Always returns
	 * 0.
	 */
	public int decodeAlpha(PixelBuffer pixelBuffer) {

		final byte[] data = pixelBuffer.getPlanes()[3];
		final int id = pixelBuffer.getStrides()[3];
		final int h = pixelBuffer.getHeight();
		final int w = pixelBuffer.getWidth();

		switch (header.getBitDepth()) {
			case 0:
				for (int y = 0; y < h; y++) {
					// Rows are w bytes in the stream but are placed at stride offsets in the
					// plane.
					final byte[] row = bitReader.readBytes(w);
					System.arraycopy(row, 0, data, y * id, row.length);
				}
				break;

			case 1:
				decode();
				final PixelBuffer pb = channels[0].getContext();
				final byte[] ldata = pb.getPlanes()[0];

				for (int y = 0; y < h; y++) {
					// Byte 2 of each decoded pixel is read with a step of 4 bytes.
					int offset = pixelOffset(pb, 0, y) + 2;
					int od = pixelBuffer.getStrides()[3] * y;
					for (int x = 0; x < w; x++) {
						data[od++] = ldata[offset];
						offset += 4;
					}
				}
				break;
			default:
				break;
		}
		// Any nonzero color type first undoes row 0 as a running sum to the left and column 0 as a
		// running sum downward, and then filters the rest according to the type.
		if (header.getColorType() != 0) {

			// Assumes row 0 starts at offset 0 of plane 3.
			for (int x = 1; x < pixelBuffer.getWidth(); ++x)
				pixelBuffer.getPlanes()[3][x] = (byte) ((pixelBuffer.getPlanes()[3][x] & 0xFF) + (pixelBuffer.getPlanes()[3][x - 1] & 0xFF));

			for (int y = 1, offset = pixelBuffer.getStrides()[3]; y < pixelBuffer.getHeight(); ++y, offset += pixelBuffer.getStrides()[3]) {
				pixelBuffer.getPlanes()[3][offset] = (byte) ((pixelBuffer.getPlanes()[3][offset] & 0xFF)
						+ (pixelBuffer.getPlanes()[3][offset - pixelBuffer.getStrides()[3]] & 0xFF));
			}

			switch (header.getColorType()) {

				// Type 1 adds the left neighbour.
				case 1: {
					for (int y = 1; y < pixelBuffer.getHeight(); ++y) {
						for (int offset = pixelBuffer.getStrides()[3] * y + 1, x = 1; x < pixelBuffer.getWidth(); ++x, ++offset) {
							pixelBuffer.getPlanes()[3][offset] = (byte) ((pixelBuffer.getPlanes()[3][offset] & 0xFF)
									+ (pixelBuffer.getPlanes()[3][offset - 1] & 0xFF));
						}
					}
					break;
				}
				// Type 2 adds the neighbour above.
				case 2: {
					for (int y = 1; y < pixelBuffer.getHeight(); ++y) {
						for (int offset = pixelBuffer.getStrides()[3] * y + 1, x = 1; x < pixelBuffer.getWidth(); ++x, ++offset) {
							pixelBuffer.getPlanes()[3][offset] = (byte) ((pixelBuffer.getPlanes()[3][offset] & 0xFF)
									+ (pixelBuffer.getPlanes()[3][offset - pixelBuffer.getStrides()[3]] & 0xFF));
						}
					}
					break;
				}
				// Type 3 adds left + up - upper-left, clamped through toByteClamped.
				case 3: {
					for (int y = 1; y < pixelBuffer.getHeight(); ++y) {
						for (int offset = pixelBuffer.getStrides()[3] * y + 1, x = 1; x < pixelBuffer.getWidth(); ++x, ++offset)
							pixelBuffer.getPlanes()[3][offset] = (byte) ((pixelBuffer.getPlanes()[3][offset] & 0xFF)
									+ (ByteUtils.toByteClamped((pixelBuffer.getPlanes()[3][offset - 1] & 0xFF)
											+ ((pixelBuffer.getPlanes()[3][offset - pixelBuffer.getStrides()[3]] & 0xFF))
											- ((pixelBuffer.getPlanes()[3][offset - pixelBuffer.getStrides()[3] - 1]) & 0xFF))
											& 0xFF));
					}
					break;
				}
			}
		}

		return 0;
	}
}
