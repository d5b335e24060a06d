/*
 * Implements the raw sample decoders that the DecodeMode strategies dispatch to; every method
 * takes single-element holder arrays and uses only index 0. They all share one AbstractRawReader
 * from the PipelineContext viewport, so each method seeks before reading, and any relative seek
 * depends on how far earlier reads moved the stream. Geometry comes from the tile's DecoderState,
 * bit layout from the PipelineContext Header, and samples land in the RawImage vector, the tile's
 * ShortGrid or RowWriter. Pair tables read from the file go into RawImage tables C and D.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.grid.ShortGrid;
import app.grid.ShortVector;
import app.io.reader.AbstractRawReader;
import app.convert.NotSupportedException;
import render.tile.ByteReader;
import render.tile.Header;
import a.a.a.x5.error.TextException;
import app.threadflag.ThreadFlag;
import xmp.error.XmpBadValueException;

public final class RawDecoders {
	/**
	 * Stateless singletons shared by every caller; each shown strategy class only forwards to one
	 * static method here, for example packedStrategy to decodeRaw16 and stripStrategy to
	 * buildToneCurve.
	 */
	public static final DecodeMode       blackLevelStrategy    = new BlackLevelStrategy();

	public static final DecodeMode       canonStrategy         = new CanonRawStrategy();

	public static final DecodeMode       packedStrategy        = new PackedRawStrategy();

	public static final DecodeMode       deflateStrategy       = new DeflateStrategy();

	public static final DecodeMode       linearStrategy        = new LinearStrategy();

	public static final DecodeMode       lossyStrategy         = new LossyDngStrategy();

	public static final DecodeMode       rawStrategy           = new StagePassOne();

	public static final DecodeMode       finalStrategy         = new StagePassTwo();

	public static final DecodeMode       stripStrategy         = new ToneCurveStrategy();

	/**
	 * @throws TextException
	 */
	static void buildToneCurve(final PipelineContext[] state, final EncodeContext[] tile) {
		final DecoderState2 compVals = tile[0].getY();
		final ImageInfo info = compVals.getListener();
		// Type 6 is refused before any seek, so the stream is untouched when this error is raised.
		if (info.getType() == 6) throw new TextException("IO corrupt");
		final DecoderState headerInfo = tile[0].getX();
		// Sized 3·pitch + 4·phase, but the blocks end at 3·pitch + 3·phase: for pitch 100 and
		// phase 50, 500 slots are allocated and the last block ends at slot 450.
		final int[] tmpArray = new int[(headerInfo.getPitch() & 0xffff) * 3 + ((headerInfo.getPhase() & 0xffff) << 2)];
		final int j = (headerInfo.getPitch() & 0xffff);
		final AbstractRawReader reader = state[0].getViewport().getReader();
		// Absolute seek (whence 0) to the Header's top position; phase 16-bit words are read from
		// there into the first slots.
		reader.seek(state[0].getMaterial().getTop(), 0L);
		final int rows = (headerInfo.getPhase() & 0xffff);
		for (int y = 0; y < rows; y++) {
			tmpArray[y] = (int) (ByteReader.readWord(state) & 0xffff);
		}
		final int offset = j + (headerInfo.getPhase() & 0xffff);
		// The phase-sized block is read from the ImageInfo offset; the pitch-sized block has no
		// seek of its own and follows wherever the reader then stands, so the two reads must stay
		// in this order.
		reader.seek(info.getOffset(), 0L);
		final int nrFract = (headerInfo.getPhase() & 0xffff) << 1;
		if (info.getOffset() > 0) {
			final int[][] lines3 = new int[1][nrFract];
			ByteReader.readInts(lines3, 0, nrFract, state);
			for (int i = 0; i < lines3[0].length; i++) {
				tmpArray[offset + i] = lines3[0][i];
			}
		}
		final int offset2 = nrFract + offset;
		if (info.getSize() > 0) {
			final int[][] lines3 = new int[1][(headerInfo.getPitch() & 0xffff) << 1];
			ByteReader.readInts(lines3, 0, (headerInfo.getPitch() & 0xffff) << 1, state);
			for (int i = 0; i < lines3[0].length; i++) {
				tmpArray[offset2 + i] = lines3[0][i];
			}
		}
		// Tables are built when either block was read; a block that was skipped leaves zeros in
		// tmpArray, so its table is filled with zeros. Pairs land on even rows only because n
		// steps by two, so ints 7 and 9 at offset go to tableC[0].
		if (info.getOffset() > 0 || info.getSize() > 0) {
			final RawImage currentImage = tile[0].getMeta();
			currentImage.setTableC(new int[nrFract][2]);
			final int[][] tableC = currentImage.getTableC();
			for (int n = 0; n < nrFract; n += 2) {
				tableC[n][0] = tmpArray[offset + n];
				tableC[n][1] = tmpArray[offset + n + 1];
			}
			final int x = (headerInfo.getPitch() & 0xffff) << 1;
			currentImage.setTableD(new int[x][2]);
			for (int i = 0; i < (headerInfo.getPitch() & 0xffff) << 1; i += 2) {
				currentImage.getTableD()[i][0] = tmpArray[offset2 + i];
				currentImage.getTableD()[i][1] = tmpArray[offset2 + i + 1];
			}
		}
		// Quadratic 256-entry table: i = 100 gives 10000 / 3.969 + 0.5, about 2520, before
		// conversion to an unsigned short.
		for (int i = 0; i < 256; i++) {
			compVals.getTable()[i] = ValueConverter.doubleToUnsignedShort(i * i / 3.969 + 0.5);
		}
		// Subtraction binds before the mask, so black 256 stores 65276.
		compVals.setOffset(65532 - info.getBlack() & 0xffffffffL);
	}

	/**
	 * @throws TextException
	 */
	public static void decodePacked(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		// Unpacks bit-packed rows. The Header height is the bit width of each sample and the code
		// length is a flag word: bit 0 enables 16/15 tile length and the tenth-pixel check, bit 1
		// interlacing, bit 2 a reseek for the second half, bits 3 and 4 the refill size, bit 6
		// neighbour swapping.
		final DecoderState headerInfo = tile[0].getX();
		final Header currentDataset = state[0].getMaterial();
		final int pitch = (headerInfo.getPitch() & 0xffff);
		final long width = pitch;
		// Bytes per row, for example 12-bit samples and pitch 4000 give 6000.
		final int rowBytes = (int) (((currentDataset.getHeight() & 0xffffffffL) * width & 0xffffffffL) / 8L);
		int tileLength = rowBytes + ((int) currentDataset.getCodeLength() >> 7 & rowBytes);
		// Padding bits at the end of each row, taken before the 16/15 scaling below; they are
		// dropped from vbits after every row.
		final int rowPad = (tileLength << 3) - (int) (width * (currentDataset.getHeight() & 0xffffffffL));
		// Scales by 16/15, so 1500 becomes 1600.
		if ((currentDataset.getCodeLength() & 1L) > 0L) tileLength = (tileLength << 4) / 15;
		// Bits 3 and 4 select 8, 16, 24 or 32 bits per refill.
		final int loadBits = (int) (currentDataset.getCodeLength() & 0x18L) + 8;
		final int filterPixel = (headerInfo.getPhase() & 0xffff);
		// Rounded up, so 5 rows give half 3.
		final int half = (filterPixel + 1) >> 1;
		final AbstractRawReader reader = state[0].getViewport().getReader();
		int vbits = 0;
		long remaining = 0L;
		// The mask keeps i within 16 bits after each increment.
		for (int i = 0; i < filterPixel; i++, i &= 0xffff) {
			final long flags = currentDataset.getCodeLength() & 0xffffffffL;
			int row;
			int pos = 0;
			if ((flags & 2L) > 0L) {
				// rows are interlaced in two halves
				row = (i % half << 1) + i / half;
				// With half 3, i = 0 to 4 map to rows 0, 2, 4, 1, 3, so row 1 marks the start of
				// the second half, where bit 2 moves the reader.
				if (row == 1 && (currentDataset.getCodeLength() & 4L) > 0L) {
					long seekPos;
					if ((currentDataset.getDepthBits() & 0xffffffffL) > 0L) {
						// The negative product is rounded down to a multiple of 2048 and
						// subtracted: half 3 with tileLength 1000 seeks to getRight() + 4096.
						seekPos = currentDataset.getRight() - (-half * tileLength & ~0x7ff);
					} else {
						// Without depth bits the reader seeks to the end (whence 2), and the
						// target is half that position rounded down to a multiple of 4: 10000
						// gives 5000.
						reader.seek(0L, 2L);
						seekPos = reader.position() >> 3 << 2;
					}
					reader.seek(seekPos, 0L);
					// Buffered bits are dropped so the second half starts on a fresh refill.
					vbits = 0;
				}
			} else row = i;
			final ShortVector buff1 = tile[0].getMeta().getImage();
			final int bc1 = (int) currentDataset.getHeight();
			final int crop_endy = (headerInfo.getVolume() & 0xffff) + (headerInfo.getLevel() & 0xffff);
			final int crop_endx = (headerInfo.getTempo() & 0xffff) + (headerInfo.getOffset() & 0xffff);
			for (; pos < pitch; pos++) {
				// vbits counts the unread bits left in remaining; it goes negative when the next
				// sample needs more bits than are buffered.
				vbits -= bc1;
				// refill the bit buffer
				for (; vbits < 0; vbits += loadBits) {
					remaining <<= loadBits;
					for (int l = 0; l < loadBits; l += 8) {
						// Each refill shifts the old bits up and ORs in loadBits/8 values from
						// getStride(), with the first value in the lowest byte.
						remaining |= reader.getStride() << l & 0xffffffffL;
					}
				}
				// Takes the field of sample width that sits vbits above the bottom: with 12 bits
				// and vbits 4 it shifts left 48 and then right 52, giving bits 4 to 15.
				final int pix_val = (int) (remaining << (int) ((64L - (currentDataset.getHeight() & 0xffffffffL) & 0xffffffffL) - vbits)
						>>> (int) (64L - (currentDataset.getHeight() & 0xffffffffL)));
				// Bit 6 of the code length XORs the column with 1, so neighbours such as 4 and 5
				// trade places.
				buff1.set((int) (row * pitch + (pos ^ (currentDataset.getCodeLength() & 0xffffffffL) >> 6 & 1L)), pix_val & 0xffff);
				// With bit 0 set, every tenth pixel consumes one extra getStride() value even
				// outside the crop area, because the crop test is evaluated last; a nonzero value
				// inside the area throws.
				if ((currentDataset.getCodeLength() & 1L) > 0L && pos % 10 == 9 && reader.getStride() > 0
						&& (row < crop_endy && pos < crop_endx)) throw new TextException("Dimension error");
			}
			vbits -= rowPad;
		}
	}

	/**
	 * @throws NotSupportedException
	 */
	public static void loadCanonRaw(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		throw new NotSupportedException("Canon raw loading not implemented");
	}

	/**
	 * @throws XmpBadValueException
	 */
	public static void decodeRaw16(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		// Decodes phase rows of pitch × Header width samples each and passes each row to
		// RowWriter.writeRow; the flag is checked before every row, and a set flag stops decoding
		// with XmpBadValueException.
		final ThreadFlag tf = ThreadFlag.forCurrentThread();
		final int imgByteSize = (int) ((tile[0].getX().getPitch() & 0xffff) * (state[0].getMaterial().getWidth() & 0xffffffffL));
		int[] pix16 = new int[imgByteSize];
		final long state2 = state[0].getMaterial().getHeight() & 0xffffffffL;
		final int state3 = (int) state[0].getMaterial().getHeight();
		for (int n = 0; n < (tile[0].getX().getPhase() & 0xffff); n++) {
			if (tf != null && tf.isSet()) throw new XmpBadValueException("The operation has been interrupted.");
			// 16-bit data is read as whole ints in one call; other widths go through readBits,
			// called first with -1 and then once per sample with the Header height as the width,
			// keeping 16 bits.
			if (state2 == 16) {
				final int[][] lines3 = new int[1][imgByteSize];
				ByteReader.readInts(lines3, 0, imgByteSize, state);
				pix16 = lines3[0];
			} else {
				ByteReader.readBits(-1, state, tile, image);
				for (int j = 0; j < imgByteSize; j++) {
					pix16[j] = (int) (ByteReader.readBits(state3, state, tile, image) & 0xffff);
				}
			}
			RowWriter.writeRow(n, pix16, state[0], tile[0]);
		}
	}

	public static void decodeSlices(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		final AbstractRawReader reader2 = state[0].getViewport().getReader();
		// When the RawImage already holds a vector, only one pointer is followed: tidx is max(1,
		// min(3, 4)) - 1 = 2, so the word at getRight() + 8 is read and unpackRawData decodes from
		// there.
		if (tile[0].getMeta().getImage() != null) {
			final long tidx = (MathOps.maxInt(1, MathOps.minInt(3, 4)) & 0xffffffffL) - 1L & 0xffffffffL;
			reader2.seek(state[0].getMaterial().getRight() + (tidx << 2 & 0xffffffffL), 0L);
			reader2.seek(ByteReader.readWord(state), 0L);
			unpackRawData(state, tile, image);
			return;
		}
		final DecoderState headerInfo = tile[0].getX();
		int[] array = new int[headerInfo.getPitch()];
		final ShortGrid buff = tile[0].getImage();
		final int end = (headerInfo.getPhase() & 0xffff);
		final int end2 = (headerInfo.getPitch() & 0xffff);
		final int crop_ystart = (headerInfo.getLevel() & 0xffff);
		final int crop_xstart = (headerInfo.getOffset() & 0xffff);
		final int crop_endy = (headerInfo.getVolume() & 0xffff);
		final int crop_endx = (headerInfo.getTempo() & 0xffff);
		final long currentPosition = state[0].getMaterial().getRight();
		// four slices, each one a quarter of the colour pattern
		for (long offset = 0; offset < 4; offset++) {
			// The table at getRight() holds one word per slice, 4 positions apart; that word is
			// the slice's start position.
			reader2.seek(currentPosition + (offset << 2), 0L);
			reader2.seek(ByteReader.readWord(state), 0L);
			// Each slice is phase rows of pitch ints.
			for (long y = 0; y < end; y = y + 1L & 0xffffffffL) {
				final int[][] lines3 = {array};
				ByteReader.readInts(lines3, 0, end2, state);
				array = lines3[0];
				// Slices 2 and 3 shift rows by one and slices 1 and 3 shift columns by one; the
				// unsigned mask turns positions before the crop start into huge values, so a
				// single compare drops both sides.
				final long row = y - crop_ystart - (offset >> 1 & 1L) & 0xffffffffL;
				if (row >= crop_endy) continue;
				for (long i = 0; i < end2; i = i + 1L & 0xffffffffL) {
					final long col = i - crop_xstart - (offset & 1L) & 0xffffffffL;
					if (col < crop_endx) {
						// Channel is (y&1)·3 XOR (~i&1): an even row gives 1 for even columns and
						// 0 for odd ones, an odd row gives 2 and 3. Samples go to index
						// crop_endx·row + col.
						buff.set((int) ((crop_endx * row & 0xffffffffL) + col), (int) ((y & 1L) * 3L ^ ~i & 1L), array[(int) i]);
					}
				}
			}
		}
	}

	/**
	 * @throws TextException
	 */
	public static void unpackRawData(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		int i;
		// i ends as the smallest exponent of at least 1 with 2^i not below the DecoderState2
		// offset, so 4000 gives 12.
		final long lim0 = tile[0].getY().getOffset();
		i = 0;
		do {
			i++;
		} while (1 << i < lim0);
		final ShortVector buffer = tile[0].getMeta().getImage();
		final short[][] lines = new short[1][];
		// Reads width × height shorts into the array from getData() of the RawImage vector, which
		// must already be set.
		lines[0] = buffer.getData();
		final DecoderState headerInfo = tile[0].getX();
		final int width = ValueConverter.toIntByType(headerInfo.getPitch(), 8);
		final int height = ValueConverter.toIntByType(headerInfo.getPhase(), 8);
		ByteReader.readShorts(lines, 0, width * height, state);
		final int crop_ystart = headerInfo.getLevel();
		final int crop_xstart = headerInfo.getOffset();
		final int crop_endy = headerInfo.getVolume();
		final int crop_endx = headerInfo.getTempo();
		// The low 16 bits of the Header code length give the right shift applied to every sample:
		// shift 2 turns 4096 into 1024.
		final int shift = (int) state[0].getMaterial().getCodeLength() & 0xffff;
		for (int y = 0; y < height; y++) {
			final int y_width_offset = y * width;
			for (int x = 0; x < width; x++) {
				final int index = y_width_offset + x;
				final int pix_val = buffer.get(index) >> shift;
				buffer.set(index, pix_val);
				// Any shifted sample with a bit at or above i throws, but only inside the crop
				// area; offsets are compared as unsigned 16-bit values, so samples left of or
				// above the crop start never trigger it.
				if (pix_val >> i > 0
						&& ((y - crop_ystart) & 0xffff) < crop_endy && ((x - crop_xstart) & 0xffff) < crop_endx) throw new TextException("Unpacking raw data error");
			}
		}
	}

	/**
	 * @throws NotSupportedException
	 */
	public static void loadLossyDng(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		throw new NotSupportedException("Lossy dng unpacking not implemented");
	}

	public static void decodeStrips(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		// Walks a table of strip entries and places each decoded strip at (ypos, pixpos); pixpos
		// advances by the Header getStartY() value per strip, and once it reaches pitch, ypos
		// advances by getBitCount() and pixpos restarts at 0.
		ImageState stripImage = new ImageState();
		final int endx = (tile[0].getX().getPhase() & 0xffff);
		final AbstractRawReader reader2 = state[0].getViewport().getReader();
		final int end2 = (tile[0].getX().getPitch() & 0xffff);
		final long yoff = state[0].getMaterial().getStartY() & 0xffffffffL;
		final int xoff = (int) state[0].getMaterial().getWidth();
		final long rightLen = state[0].getMaterial().getBitCount() & 0xffffffffL;
		long pixpos = 0;
		long ypos = 0;
		// Ends when ypos reaches phase or when prepareStrip returns zero or less.
		while (ypos < endx) {
			final long pos = reader2.position();
			// Below Integer.MAX_VALUE the word at the current position is followed as a pointer;
			// otherwise the strip is read where the reader already stands.
			if (rightLen < 2147483647L) {
				reader2.seek(ByteReader.readWord(state), 0L);
			}
			// The holder array carries the ImageState in and out; it is copied back after each
			// call so any replacement made by the callee is kept.
			final ImageState[] strips = {stripImage};
			final boolean failed = StripReader.prepareStrip(state, tile, strips, 0) <= 0;
			stripImage = strips[0];
			if (failed) break;
			int len = stripImage.getWhiteLevel();
			if ((tile[0].getInfo().getSize() & 0xffffffffL) > 0) len *= stripImage.getWidth();
			// Spans per loaded row: white level, times the strip width when ImageInfo size is set,
			// divided by min(duration, Header width); for example 1200 × 2 / 2 = 1200.
			len /= MathOps.minInt((int) tile[0].getInfo().getDuration(), xoff);
			if (stripImage.getPosition() == 0xC3) {
				// fullx needs Header width 1, strip width above 1 and width × len equal to pitch,
				// for example 2 × 1200 = 2400; each row then writes len × width spans instead of
				// len.
				final boolean fullx = xoff == 1 && stripImage.getWidth() > 1 && stripImage.getWidth() * len == end2;
				long posx = 0;
				long posy = 0;
				for (long y = 0; y < stripImage.getBlackLevel(); y = y + 1L & 0xffffffffL) {
					strips[0] = stripImage;
					int arrayPos = StripReader.loadRow((int) y, strips, state, tile, image);
					stripImage = strips[0];
					int[] array = stripImage.getLut();
					if (fullx) {
						for (long c = 0; c < len * stripImage.getWidth(); c++) {
							final int[][] rows = {array};
							final int[] positions = {arrayPos};
							RowWriter.writeSpan((int) (ypos + posy), (int) (pixpos + posx), rows, positions, state, tile, image);
							array = rows[0];
							arrayPos = positions[0];
							posx++;
							// posx wraps to the next output row at getStartY() or at pitch,
							// whichever comes first.
							if (posx >= yoff || posx >= end2) {
								posy++;
								posx = 0;
							}
						}
					} else {
						for (long c = 0; c < len; c++) {
							final int[][] rows = {array};
							final int[] positions = {arrayPos};
							RowWriter.writeSpan((int) (ypos + posy), (int) (pixpos + posx), rows, positions, state, tile, image);
							array = rows[0];
							arrayPos = positions[0];
							posx++;
							if (posx >= yoff || posx >= end2) {
								posy++;
								posx = 0;
							}
						}
					}
				}
			}
			// Resumes 4 positions past where this strip's entry began, however far reading the
			// strip moved the reader.
			reader2.seek(pos + 4, 0L);
			pixpos += yoff;
			pixpos = (pixpos & 0xffffffffL);
			if (pixpos >= end2) {
				ypos += rightLen;
				ypos = (ypos & 0xffffffffL);
				pixpos = 0;
			}
		}
	}

	public static void applyBlackLevels(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		int i = 0;
		final AbstractRawReader reader2 = state[0].getViewport().getReader();
		// All seeks here are relative (whence 1): first by the ImageInfo count, then by offset and
		// size for the tables, then by getRight() for the samples, so each one depends on how much
		// was read before it.
		reader2.seek(tile[0].getY().getListener().getCount(), 1L);
		// Two symbols become 16-bit keys b0 and b1; the mask depends only on whether the ImageInfo
		// type is 1.
		final int b0 = ValueConverter.toUnsignedShortByType(ByteReader.readSymbol(state), 11);
		final int b1 = ValueConverter.toUnsignedShortByType(ByteReader.readSymbol(state), 11);
		final int mask = ValueConverter.toUnsignedShortByType(tile[0].getY().getListener().getType() == 1 ? 0x05555 : 0x1354, 9);
		final int phase = ValueConverter.toIntByType(tile[0].getX().getPhase(), 8);
		final int pitch = ValueConverter.toIntByType(tile[0].getX().getPitch(), 8);
		final int offset = tile[0].getY().getListener().getOffset();
		final int ofs0 = tile[0].getY().getListener().getSize();
		final RawImage currentImage = tile[0].getMeta();
		// Both tables are replaced when either block is present; a table whose block is absent
		// keeps rows of zeros.
		if (offset > 0 || ofs0 > 0) {
			final int delta = phase << 1;
			currentImage.setTableC(new int[delta][2]);
			final int delta2 = pitch << 1;
			currentImage.setTableD(new int[delta2][2]);
			// 2 × phase ints are read as pairs into tableC[k/2], so phase 3 reads 6 ints into rows
			// 0 to 2; tableD does the same with pitch.
			if (offset > 0) {
				reader2.seek(offset, 1L);
				final int[][] lines3 = new int[1][delta];
				ByteReader.readInts(lines3, 0, delta, state);
				final int lines[] = lines3[0];
				for (int k = 0; k < lines.length; k += 2) {
					currentImage.getTableC()[k / 2][0] = lines[k];
					currentImage.getTableC()[k / 2][1] = lines[k + 1];
				}
			}
			if (ofs0 > 0) {
				reader2.seek(ofs0, 1L);
				final int[][] lines3 = new int[1][delta2];
				ByteReader.readInts(lines3, 0, delta2, state);
				final int lines[] = lines3[0];
				for (int k = 0; k < lines.length; k += 2) {
					currentImage.getTableD()[k / 2][0] = lines[k];
					currentImage.getTableD()[k / 2][1] = lines[k + 1];
				}
			}
			i = 0;
		}
		reader2.seek(state[0].getMaterial().getRight(), 1L);
		// pitch × phase shorts become a new ShortVector that replaces the RawImage vector.
		final int len = pitch * phase;
		final short[][] lines1 = new short[1][len];
		ByteReader.readShorts(lines1, 0, len, state);
		final short lines2[] = lines1[0];
		final ShortVector buffer = new ShortVector(lines2);
		currentImage.setImage(buffer);
		if (tile[0].getY().getListener().getType() > 0) {
			// XOR each sample pair with the keys and exchange their masked bits
			for (; i < len; i += 2) {
				// b0 & 0xffff binds before the XOR. Where a mask bit is 1, each sample keeps its
				// own XORed bit; where it is 0, the bits trade places: j = 1 and j2 = 0 at a clear
				// bit give 0 in the first sample and 1 in the second.
				final int j = buffer.get(i) ^ b0 & 0xffff;
				final int j2 = buffer.get(i + 1) ^ b1 & 0xffff;
				final int k = mask & 0xffff;
				final int k2 = ~mask;
				buffer.set(i, j & k | j2 & k2);
				buffer.set(i + 1, j & k2 | k & j2);
			}
		}
	}
}
