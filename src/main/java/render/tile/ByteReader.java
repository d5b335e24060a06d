/*
 * Gives the camera-raw decoders their reads from the file: fixed-width integers and TIFF-typed
 * values in the file's byte order, runs of 16-bit samples, and a bit reader. The bit reader keeps
 * its state in the pipeline's Snapshot between calls and can stop at JPEG-style markers. The class
 * also holds post-decode steps that work on the EncodeContext: the orientation-aware pixel index,
 * the Exif time, black level measurement from masked areas, loader identification and white level
 * adjustment. Every read moves the shared reader forward.
 */
package render.tile;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import app.buffer.EncodeContext;
import app.grid.ShortVector;
import app.io.reader.AbstractRawReader;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.DecoderState2;
import a.a.a.x5.b.a.decode.FileEntry;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.b.a.decode.RawDecoders;

/**
 * The camera-raw pipeline's reads from the raw file and its small helpers. Numbers are read in the
 * file's byte order, which the header keeps as its flags (0x4949 "II": little-endian, 0x4D4D
 * "MM": big-endian); the bit reader keeps its bit buffer, the count of buffered bits and the
 * "marker met" flag in the pipeline's Snapshot (base, cursor and depth).
 */
public final class ByteReader {

	/** Decoder flag: the maximum is fixed by the loader and is not to be adjusted. */
	public static final long DECODER_FIXED_MAXIMUM = 0x100L;

	/** Decoder flag: the loader places pixels through the DNG pixel copy (RowWriter). */
	public static final long DECODER_ADOBE_COPY_PIXEL = 0x200L;

	/** The share of the nominal maximum above which the brightest decoded sample replaces it. */
	private static final double ADJUST_MAXIMUM_THRESHOLD = 0.75;

	private ByteReader() {
	}

	private static AbstractRawReader reader(final PipelineContext[] data) {
		return data[0].getViewport().getReader();
	}

	private static boolean littleEndian(final PipelineContext[] data) {
		// Only the 0x4949 flag selects little-endian; every other value is read as big-endian.
		return data[0].getMaterial().getFlags() == 0x4949;
	}

	/** Reads count bytes at the reader's position; bytes past the end of the file read as 0. */
	private static byte[] readBytes(final PipelineContext[] data, final int count) {
		final AbstractRawReader in = reader(data);
		// If the position is already at or past the end, the result is all zeros and nothing is
		// read.
		final long left = in.length() - in.position();
		final byte[][] holder = {new byte[count]};
		if (left >= count) {
			in.readBlock(holder, 1, count);
			return holder[0];
		}
		// On a short read the bytes that remain are copied to the front and the rest of the array
		// stays zero.
		final byte[] result = new byte[count];
		if (left > 0) {
			in.readBlock(holder, 1, left);
			System.arraycopy(holder[0], 0, result, 0, (int) left);
		}
		return result;
	}

	/** An unsigned 16-bit value in the file's byte order from two bytes at index. */
	public static int toUInt16(final byte[] b, final int index, final PipelineContext[] data) {
		if (littleEndian(data)) {
			// For example, the bytes 0x34 0x12 read as 0x1234 in little-endian order and as 0x3412
			// in big-endian order.
			return (b[index] & 0xFF) | (b[index + 1] & 0xFF) << 8;
		}
		return (b[index] & 0xFF) << 8 | (b[index + 1] & 0xFF);
	}

	/** An unsigned 32-bit value in the file's byte order from four bytes at index. */
	public static long toUInt32(final byte[] b, final int index, final PipelineContext[] data) {
		if (littleEndian(data)) {
			// The long masks keep the value unsigned, so 0xFFFFFFFF is read as 4294967295 rather
			// than -1.
			return ((b[index] & 0xFFL) | (b[index + 1] & 0xFFL) << 8 | (b[index + 2] & 0xFFL) << 16
					| (b[index + 3] & 0xFFL) << 24);
		}
		return ((b[index] & 0xFFL) << 24 | (b[index + 1] & 0xFFL) << 16 | (b[index + 2] & 0xFFL) << 8
				| (b[index + 3] & 0xFFL));
	}

	/** Reads an unsigned 16-bit number. */
	public static int readUnsigned(final PipelineContext[] data) {
		return toUInt16(readBytes(data, 2), 0, data);
	}

	/** Reads an unsigned 16-bit number (the maker-note parser's name for readUnsigned). */
	public static int readUInt16(final PipelineContext[] data) {
		return readUnsigned(data);
	}

	/** Reads an unsigned 16-bit number (the Phase One loaders' name for readUnsigned). */
	public static long readSymbol(final PipelineContext[] data) {
		return readUnsigned(data);
	}

	/** Reads an unsigned 32-bit number. */
	public static long readValue(final PipelineContext[] data) {
		return toUInt32(readBytes(data, 4), 0, data);
	}

	/** Reads an unsigned 32-bit number (the maker-note parser's name for readValue). */
	public static long readUInt32(final PipelineContext[] data) {
		return readValue(data);
	}

	/** Reads an unsigned 32-bit number (the loaders' name for readValue, used for offsets). */
	public static long readWord(final PipelineContext[] data) {
		return readValue(data);
	}

	/**
	 * Reads one number of the given TIFF field type as an integer: SHORT (3) and SSHORT (8) as 16
	 * bits, everything else as 32 bits (SSHORT is sign-extended).
	 */
	public static long readInt(final int type, final PipelineContext[] data) {
		if (type == 3) {
			return readUnsigned(data);
		}
		if (type == 8) {
			// The cast to short sign-extends the value, so 0xFFFF reads as -1.
			return (short) readUnsigned(data);
		}
		return readValue(data);
	}

	/**
	 * Reads one number of the given TIFF field type as a real: SHORT (3), LONG (4), RATIONAL (5),
	 * SSHORT (8), SLONG (9), SRATIONAL (10), FLOAT (11), DOUBLE (12); any other type reads one
	 * byte.
	 */
	public static float readValue(final int type, final PipelineContext[] data) {
		switch (type) {
			case 3:
				return readUnsigned(data);
			case 4:
				return readValue(data);
			case 5: {
				final double num = readValue(data);
				final double den = readValue(data);
				// A zero denominator gives 0 instead of infinity or NaN.
				return (float) (den == 0 ? 0 : num / den);
			}
			case 8:
				return (short) readUnsigned(data);
			case 9:
				return (int) readValue(data);
			case 10: {
				// Each half is cast to int first so that SRATIONAL numerator and denominator are
				// signed.
				final double num = (int) readValue(data);
				final double den = (int) readValue(data);
				return (float) (den == 0 ? 0 : num / den);
			}
			case 11:
				return Float.intBitsToFloat((int) readValue(data));
			case 12: {
				final byte[] b = readBytes(data, 8);
				long bits = 0;
				for (int i = 0; i < 8; i++) {
					// Builds the bits from the most significant byte down; in little-endian order
					// that byte is b[7].
					final int at = littleEndian(data) ? 7 - i : i;
					bits = bits << 8 | (b[at] & 0xFFL);
				}
				return (float) Double.longBitsToDouble(bits);
			}
			default: {
				final int c = reader(data).getStride();
				// A negative result from getStride, which the bit reader treats as no more data,
				// reads as 0.
				return c < 0 ? 0 : c;
			}
		}
	}

	/** Reads count unsigned 16-bit samples into lines[0] from offset on. */
	public static void readInts(final int[][] lines, final int offset, final int count, final PipelineContext[] data) {
		// The array is grown to offset + count and its existing values are kept; it is never
		// shrunk.
		if (lines[0] == null || lines[0].length < offset + count) {
			final int[] grown = new int[offset + count];
			if (lines[0] != null) {
				System.arraycopy(lines[0], 0, grown, 0, lines[0].length);
			}
			lines[0] = grown;
		}
		final byte[] b = readBytes(data, count << 1);
		for (int i = 0; i < count; i++) {
			lines[0][offset + i] = toUInt16(b, i << 1, data);
		}
	}

	/** Reads count 16-bit samples into lines[0] from offset on. */
	public static void readShorts(final short[][] lines, final int offset, final int count, final PipelineContext[] data) {
		if (lines[0] == null || lines[0].length < offset + count) {
			final short[] grown = new short[offset + count];
			if (lines[0] != null) {
				System.arraycopy(lines[0], 0, grown, 0, lines[0].length);
			}
			lines[0] = grown;
		}
		final byte[] b = readBytes(data, count << 1);
		for (int i = 0; i < count; i++) {
			// The cast wraps values above 32767 to negative numbers; readInts keeps the same
			// values unsigned.
			lines[0][offset + i] = (short) toUInt16(b, i << 1, data);
		}
	}

	/**
	 * Reads nbits bits, most significant first (at most 25). nbits below 0 restarts the reader,
	 * 0 reads nothing. Where the frame says so, a 0xFF byte followed by a nonzero byte is a marker:
	 * the reader stops taking bytes there and reads zeros after it.
	 */
	public static long readBits(final int nbits, final PipelineContext[] data, final EncodeContext[] context,
			final FrameState[] frame) {
		return readBits(nbits, null, data, frame);
	}

	/**
	 * Reads bits as readBits does; with a lookup table (entry 0: the number of bits to look at;
	 * entry 1 + code: the code's length << 8 | its value) it reads one Huffman-coded value and
	 * consumes only the code's bits.
	 */
	public static int readBits(final int nbits, final int[] huff, final PipelineContext[] data, final FrameState[] frame) {
		// The Snapshot stores the bit buffer as base, the count of buffered bits as cursor, and
		// the marker flag as depth (nonzero once a marker has been met).
		final Snapshot bits = data[0].getTransform();
		// The limit keeps the buffer within 32 bits: at most 24 bits are left before a refill, and
		// one more byte brings the total to 32. A request above the limit returns 0 and consumes
		// nothing.
		if (nbits > 25) {
			return 0;
		}
		if (nbits < 0) {
			bits.setBase(0);
			bits.setCursor(0);
			bits.setDepth(0);
			return 0;
		}
		long vbits = bits.getCursor();
		// A negative count is left behind when a read asked for more bits than remained. From then
		// on every read returns 0 until a restart with nbits below 0.
		if (nbits == 0 || vbits < 0) {
			return 0;
		}
		long buffer = bits.getBase();
		boolean reset = bits.getDepth() != 0;
		final boolean stuffed = frame != null && frame[0] != null && frame[0].isZeroAfterFf();
		final AbstractRawReader in = reader(data);
		while (!reset && vbits < nbits) {
			final int c = in.getStride();
			if (c < 0) {
				break;
			}
			// The byte after 0xFF is always consumed. If it is 0x00 it is dropped and the 0xFF is
			// kept as data; if it is nonzero it stops reading, and that stop persists through the
			// depth flag.
			if (stuffed && c == 0xFF) {
				final int next = in.getStride();
				if (next != 0) {
					reset = true;
					break;
				}
			}
			// Only the low 32 bits are kept; older bits that have already been consumed fall off
			// the top.
			buffer = (buffer << 8 | c) & 0xFFFFFFFFL;
			vbits += 8;
		}
		// Shifting left by 32 - vbits puts the oldest unread bit at bit 31, and shifting right by
		// 32 - nbits then leaves the top nbits. If fewer bits were buffered, the missing low bits
		// come out as zeros.
		int c = (int) ((buffer << (32 - vbits) & 0xFFFFFFFFL) >>> (32 - nbits));
		if (vbits == 0) {
			c = 0;
		}
		if (huff != null) {
			// The nbits-bit peek indexes the table at c + 1. An entry of 0x0305, for example,
			// consumes 3 bits and returns 5.
			vbits -= huff[c + 1] >> 8;
			c = huff[c + 1] & 0xFF;
		} else {
			vbits -= nbits;
		}
		bits.setBase(buffer);
		bits.setCursor(vbits);
		bits.setDepth(reset ? 1 : 0);
		return c;
	}

	/** x raised to the power y, in single precision. */
	public static float pow(final float x, final float y) {
		// Computed in double precision and then narrowed to float.
		return (float) Math.pow(x, y);
	}

	/** x raised to the power y (the name the DNG reader uses for pow). */
	public static float power(final float x, final float y) {
		return pow(x, y);
	}

	/**
	 * The index of the output pixel (row, col) in the image buffer, after the frame's orientation
	 * flags: 4 swaps rows and columns, 2 mirrors the rows, 1 mirrors the columns.
	 */
	public static int pixelOffset(int row, int col, final EncodeContext[] context) {
		final DecoderState dng = context[0].getX();
		final int flip = dng.getFlags();
		// The swap happens before mirroring, so each mirror applies to the axes after the swap.
		// For example, with flag 1 and a depth of 100, column 0 maps to 99.
		if ((flip & 4) != 0) {
			final int t = row;
			row = col;
			col = t;
		}
		if ((flip & 2) != 0) {
			row = dng.getMode() - row - 1;
		}
		if ((flip & 1) != 0) {
			col = dng.getDepth() - col - 1;
		}
		return row * dng.getDepth() + col;
	}

	/**
	 * Reads an Exif date "YYYY:MM:DD HH:MM:SS" (19 characters; reversed: stored back to front) and
	 * keeps it as the shooting time, in seconds since 1970 (UTC). Text of another form is ignored.
	 */
	public static void applyPass(final int reversed, final PipelineContext[] data, final EncodeContext[] context) {
		final byte[] raw = readBytes(data, 19);
		final char[] text = new char[19];
		for (int i = 0; i < 19; i++) {
			// When reversed is set, the 19 bytes are taken back to front, from index 18 down to 0.
			text[i] = (char) (raw[reversed != 0 ? 18 - i : i] & 0xFF);
		}
		final String s = new String(text).trim();
		// Runs of colons and spaces split the text, so "YYYY:MM:DD HH:MM:SS" gives six parts; any
		// extra parts are ignored.
		final String[] parts = s.split("[: ]+");
		if (parts.length < 6) {
			return;
		}
		try {
			final int[] v = new int[6];
			for (int i = 0; i < 6; i++) {
				// A part that is not a number, or a field out of range such as month 13, throws
				// and is ignored by the catch below.
				v[i] = Integer.parseInt(parts[i].trim());
			}
			final long seconds = LocalDateTime.of(v[0], v[1], v[2], v[3], v[4], v[5]).toEpochSecond(ZoneOffset.UTC);
			// A time at or before the start of 1970 is not stored.
			if (seconds > 0) {
				context[0].getSpan().setTimestamp(seconds);
			}
		} catch (final RuntimeException ignored) {
			// not a date
		}
	}

	/**
	 * Measures the black level of the sensor's masked (unexposed) areas, which the header gives as
	 * up to eight rectangles (top, left, bottom, right) in the decoder's mask table, and keeps the
	 * mean of each colour as its black level when every colour has samples and most are nonzero.
	 */
	public static void applyTiles(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final RawSamples raw = new RawSamples(context);
		if (raw.pixels == null) {
			return;
		}
		final DecoderState dng = context[0].getX();
		final int[][] mask = context[0].getY().getMatrix();
		// When the first rectangle has no right edge, it is rebuilt, but only for the
		// blackLevelStrategy loader and only with bit 256 of the code length set.
		if (mask[0][3] <= 0) {
			final DecodeModeCheck check = new DecodeModeCheck(frame);
			if (check.is(RawDecoders.blackLevelStrategy) && (data[0].getMaterial().getCodeLength() & 256) != 0) {
				// the masked columns lie at both sides of the visible area
				mask[0][0] = mask[1][0] = dng.getLevel();
				mask[0][2] = mask[1][2] = dng.getLevel() + dng.getVolume();
				mask[0][3] += dng.getOffset();
				mask[1][1] += dng.getOffset() + dng.getTempo();
				mask[1][3] += dng.getPitch();
			}
		}
		// Entries 0 to 3 hold the sum of samples for each colour and entries 4 to 7 hold the
		// number of samples.
		final long[] mblack = new long[8];
		long zero = 0;
		for (int m = 0; m < 8; m++) {
			// Each rectangle is clipped to the frame, and its start is raised to at least 0, so
			// unused rectangles (all zeros) add nothing.
			final int rowEnd = Math.min(mask[m][2], dng.getPhase());
			final int colEnd = Math.min(mask[m][3], dng.getPitch());
			for (int row = Math.max(mask[m][0], 0); row < rowEnd; row++) {
				for (int col = Math.max(mask[m][1], 0); col < colEnd; col++) {
					// The colour is taken relative to the visible image's origin, so masked pixels
					// above or to the left of it give negative coordinates, which ContextModel
					// accepts.
					final int c = ContextModel.computeContext(row - dng.getLevel(), col - dng.getOffset(), context[0]);
					final int val = raw.get(row, col);
					mblack[c] += val;
					mblack[4 + c]++;
					if (val == 0) {
						zero++;
					}
				}
			}
		}
		// The mean is used only if there are fewer zero samples than colour-0 samples and every
		// colour has samples, which also keeps each division below nonzero.
		if (zero < mblack[4] && mblack[5] > 0 && mblack[6] > 0 && mblack[7] > 0) {
			final long[] cblack = context[0].getY().getHistory();
			for (int c = 0; c < 4; c++) {
				cblack[c] = mblack[c] / mblack[4 + c];
			}
			cblack[4] = cblack[5] = 0;
		}
	}

	/**
	 * Tells the loader picked for the file by name and flags: DECODER_FIXED_MAXIMUM when the
	 * loader sets the white level itself, DECODER_ADOBE_COPY_PIXEL for the DNG loaders.
	 */
	public static FileEntry buildEntry(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final FileEntry entry = new FileEntry();
		final DecodeModeCheck check = new DecodeModeCheck(frame);
		// Loaders are tested in this order and the first match wins; a frame with no loader gets
		// "unknown" and no flags.
		if (check.is(RawDecoders.packedStrategy)) {
			entry.setLabel("packed_dng_load_raw");
			// The decoder flags are carried in the entry's timestamp field.
			entry.setTimestamp(DECODER_ADOBE_COPY_PIXEL);
		} else if (check.is(RawDecoders.rawStrategy)) {
			entry.setLabel("lossless_dng_load_raw");
			entry.setTimestamp(DECODER_ADOBE_COPY_PIXEL);
		} else if (check.is(RawDecoders.lossyStrategy)) {
			entry.setLabel("lossy_dng_load_raw");
			entry.setTimestamp(DECODER_ADOBE_COPY_PIXEL);
		} else if (check.is(RawDecoders.finalStrategy)) {
			entry.setLabel("phase_one_load_raw");
		} else if (check.is(RawDecoders.stripStrategy)) {
			entry.setLabel("phase_one_load_raw_c");
			entry.setTimestamp(DECODER_FIXED_MAXIMUM);
		} else if (check.is(RawDecoders.linearStrategy)) {
			entry.setLabel("unpacked_load_raw");
		} else if (check.is(RawDecoders.blackLevelStrategy)) {
			entry.setLabel("packed_load_raw");
		} else if (check.is(RawDecoders.deflateStrategy)) {
			entry.setLabel("sinar_4shot_load_raw");
		} else if (check.is(RawDecoders.canonStrategy)) {
			entry.setLabel("canon_load_raw");
		} else {
			entry.setLabel("unknown");
		}
		return entry;
	}

	/**
	 * Lowers the white level to the brightest decoded sample when that lies between three quarters
	 * of the nominal white level and the white level itself.
	 */
	public static void applyLevels(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final DecoderState2 y = context[0].getY();
		final long realMax = y.getCount();
		final long maximum = y.getOffset();
		// For example, with a maximum of 4095, a real maximum of 3500 lies above 3071.25 and
		// replaces it, while 2000 leaves it unchanged.
		if (realMax > 0 && realMax < maximum && realMax > maximum * ADJUST_MAXIMUM_THRESHOLD) {
			y.setOffset(realMax);
		}
	}

	/** Compares the frame's loader with a strategy. */
	private static final class DecodeModeCheck {
		private final Object pass;

		DecodeModeCheck(final FrameState[] frame) {
			// A missing frame or frame state never matches any strategy.
			pass = frame == null || frame[0] == null ? null : frame[0].getPass();
		}

		boolean is(final Object strategy) {
			// Strategies are compared by identity, not with equals.
			return pass != null && pass == strategy;
		}
	}

	/** The raw sample buffer of a frame, indexed by raw row and column. */
	private static final class RawSamples {
		final ShortVector pixels;
		final int pitch;

		RawSamples(final EncodeContext[] context) {
			pixels = context[0].getMeta().getImage();
			final int width = context[0].getX().getPitch();
			final long rawPitch = context[0].getX().getTimestamp();
			// A positive raw pitch is halved to give the row stride in samples; otherwise the
			// frame width is used.
			pitch = rawPitch > 0 ? (int) (rawPitch >> 1) : width;
		}

		int get(final int row, final int col) {
			final int index = row * pitch + col;
			// An index past the end of the buffer reads as 0.
			return index < pixels.getLength() ? pixels.get(index) : 0;
		}
	}
}
