/*
 * Walks a camera-raw file starting at countStrips, which checks the byte order and follows the
 * chain of image directories into parseIfd. parseIfd fills one SensorInfo slot per directory,
 * recurses into sub-directories and the Exif directory, and writes colour, black-level and CFA
 * facts into the EncodeContext as it goes. readStrips must run after that walk: it compares the
 * filled slots and copies the winner into the header and DecoderState. prepareStrip reads a
 * lossless JPEG header into an ImageState, and loadRow then decodes the scan one row at a time
 * into that state's two-row buffer. Every method shares the viewport reader's single position, so
 * each one leaves it where the next read expects.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;
import app.buffer.MetricsBuffer;
import app.buffer.RecordInfo;
import app.io.reader.AbstractRawReader;
import render.tile.ByteReader;
import render.tile.Header;

/**
 * Reads the TIFF structure of a camera-raw file (TIFF 6.0, its Exif directory and the DNG 1.4
 * tags), picks the image directory that holds the sensor data, and decodes lossless JPEG
 * (ITU-T T.81, process 14) as DNG files use it.
 * <p>
 * Where the parsed facts are kept: the header (render.tile.Header) holds the byte order (flags),
 * the data offset (right), the strip offset (top), the tile width and length (startY, bitCount),
 * the bits per sample (height), the samples per pixel (width), the compression (depthBits), the
 * number of image directories read (channels) and the Fuji layout (yOffset); the pipeline's
 * Snapshot keeps the file's orientation in its limit, the viewport the thumbnail offset (stride)
 * and the selected shot (index). The frame's ten SensorInfo slots are the image directories read.
 * <p>
 * A lossless JPEG header is kept in an ImageState: process (position: 0xC3 lossless), precision
 * (height), rows (blackLevel), columns (whiteLevel), components (width), the sRAW layout
 * (sampleType), the predictor (stride), the restart interval (tileCount), the running predictors
 * (offsets), the quantisation table (histogram), the Huffman lookup tables (rowData) and two rows
 * of decoded samples (lut).
 */
public final class StripReader {

	/**
	 * Caps both the chain and any recursion: once ten slots are claimed, parseIfd returns true and
	 * every enclosing loop stops.
	 */
	private static final int MAX_IFDS = 10;

	/** Bytes of one value of each TIFF field type (0 to 13). */
	private static final int[] TYPE_SIZES = {1, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};

	/** TIFF orientation (1 to 8, taken modulo 8) to the decoder's flip flags. */
	private static final int[] ORIENTATION_TO_FLIP = {5, 0, 1, 3, 2, 4, 6, 7};

	private StripReader() {
	}

	// ---- small reads ----

	private static AbstractRawReader reader(final PipelineContext[] data) {
		// All reads and seeks go through this one reader, so a seek in any helper moves the
		// position for every caller.
		return data[0].getViewport().getReader();
	}

	private static void seek(final PipelineContext[] data, final long position) {
		reader(data).seek(position, 0L);
	}

	private static long tell(final PipelineContext[] data) {
		return reader(data).position();
	}

	private static int readByte(final PipelineContext[] data) {
		// Yields one byte, or a negative value at end of input; the loops below test for that
		// negative value.
		return reader(data).getStride();
	}

	/** Reads a fixed-size text field: the characters before the first NUL or line end. */
	static String readText(final PipelineContext[] data, final int length) {
		final StringBuilder text = new StringBuilder();
		boolean ended = false;
		// All length bytes are consumed even after the terminator, so the reader ends past the
		// whole field; for example, "AB\0x" with length 4 returns "AB". The loop stops early only
		// at end of input.
		for (int i = 0; i < length; i++) {
			final int c = readByte(data);
			if (c < 0) {
				break;
			}
			if (c == 0 || c == '\n') {
				ended = true;
			}
			if (!ended) {
				text.append((char) c);
			}
		}
		return text.toString();
	}

	private static byte[] readBytes(final PipelineContext[] data, final int length) {
		// A short input leaves the remaining bytes zero, and a negative length gives an empty
		// array without reading.
		final byte[] result = new byte[Math.max(length, 0)];
		for (int i = 0; i < length; i++) {
			final int c = readByte(data);
			if (c < 0) {
				break;
			}
			result[i] = (byte) c;
		}
		return result;
	}

	// ---- TIFF ----

	/**
	 * Reads the TIFF header at base (byte order, 42) and every image directory it chains to.
	 * Returns 1 when base holds a TIFF header, else 0.
	 */
	public static int countStrips(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame,
			final int base) {
		// Directory offsets are relative to base, so a TIFF header embedded inside a larger file
		// is read correctly.
		seek(data, base);
		final int order = ByteReader.readUnsigned(data);
		if (order != 0x4949 && order != 0x4D4D) {
			return 0;
		}
		// The order word is stored before any multi-byte read, presumably so that ByteReader can
		// choose the byte order from the header flags.
		data[0].getMaterial().setFlags((short) order);
		// Reads the magic number and discards it without checking it.
		ByteReader.readUnsigned(data);
		long next;
		int guard = 0;
		// Reading the next offset relies on parseIfd leaving the reader just past the last entry,
		// where the 4-byte next-directory offset sits; the guard allows at most 64 links even when
		// a chain loops back.
		while ((next = ByteReader.readValue(data)) != 0 && guard++ < 64) {
			seek(data, next + base);
			if (parseIfd(data, context, frame, base, 0)) {
				break;
			}
		}
		return 1;
	}

	/** One directory entry: tag, type, count and where the reader goes on afterwards. */
	private static final class Entry {
		int tag;
		int type;
		long count;
		long save;
	}

	private static Entry readEntry(final PipelineContext[] data, final int base) {
		final Entry e = new Entry();
		e.tag = ByteReader.readUnsigned(data);
		e.type = ByteReader.readUnsigned(data);
		e.count = ByteReader.readValue(data);
		// Each entry is 12 bytes: after tag, type and count, the reader is at the 4-byte value
		// field, so save points to the next entry.
		e.save = tell(data) + 4;
		// An unknown type counts as 1 byte per value.
		final int size = TYPE_SIZES[e.type < 14 ? e.type : 0];
		// The value is inline when it fits in 4 bytes, for example type 3 (2 bytes) with count 2.
		// With count 3 it takes 6 bytes, so the field holds an offset and the reader jumps there.
		if (e.count * size > 4) {
			seek(data, ByteReader.readValue(data) + base);
		}
		return e;
	}

	private static SensorInfo[] ifds(final FrameState[] frame) {
		return frame[0].getSlots();
	}

	/**
	 * Reads one image directory into the next free slot (at most ten). Returns true when no more
	 * directories should be read.
	 */
	private static boolean parseIfd(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame,
			final int base, final int depth) {
		final Header header = data[0].getMaterial();
		final int count = header.getChannels();
		// The depth limit bounds recursion through sub-directory lists.
		if (count >= MAX_IFDS || depth > 8) {
			return true;
		}
		// The slot is claimed before the entry count is checked, so a rejected directory still
		// uses one of the ten slots.
		header.setChannels(count + 1);
		final SensorInfo ifd = ifds(frame)[count];
		final EncodeContext ctx = context[0];
		final RecordInfo info = ctx.getInfo();
		final DecoderState dng = ctx.getX();
		final DecoderState2 y = ctx.getY();
		final MetricsBuffer stats = ctx.getStats();
		// These defaults leave the colour maths neutral when tags are absent: cc is the identity,
		// ab is all ones and xyz is a unit white.
		final double[][] cc = new double[4][4];
		for (int i = 0; i < 4; i++) {
			cc[i][i] = 1;
		}
		final double[][] cm = new double[4][3];
		final double[] ab = {1, 1, 1, 1};
		final double[] asn = {0, 0, 0, 0};
		final double[] xyz = {1, 1, 1};
		boolean useCm = false;
		byte[] cfaPat = new byte[16];
		byte[] cfaPc = {0, 1, 2, 3};
		int plen = 16;
		long entries = ByteReader.readUnsigned(data);
		if (entries > 512) {
			return true;
		}
		while (entries-- > 0) {
			final Entry e = readEntry(data, base);
			// Recomputed for every entry, because a CFA tag earlier in the same directory can
			// change the colour count.
			final int colors = Math.max(1, Math.min(4, info.getTrackNumber()));
			boolean guessCfa = false;
			switch (e.tag) {
				case 2:
				case 256:
				case 61441:
					ifd.setSensorWidth((int) ByteReader.readInt(e.type, data));
					break;
				case 3:
				case 257:
				case 61442:
					ifd.setSensorHeight((int) ByteReader.readInt(e.type, data));
					break;
				case 258:
				case 61443:
					// The entry count is stored as the sample count, and the header keeps the
					// largest bit depth seen in any directory.
					ifd.setGain((int) (e.count & 7));
					ifd.setExposure((int) ByteReader.readInt(e.type, data));
					if (header.getHeight() < ifd.getExposure()) {
						header.setHeight(ifd.getExposure());
					}
					break;
				case 259:
					ifd.setMode((int) ByteReader.readInt(e.type, data));
					break;
				case 262:
					ifd.setIso(ByteReader.readUnsigned(data));
					break;
				case 271:
					info.setAlbum(readText(data, 64));
					break;
				case 272:
					info.setArtist(readText(data, 64));
					break;
				case 273:
				case 513:
				case 61447:
					ifd.setFocus((int) (ByteReader.readValue(data) + base));
					// When no bit depth is known, the data at the strip offset is probed as a
					// lossless JPEG header, and the header's facts are used instead. The reader
					// moves during the probe, but seek(e.save) afterwards restores it.
					if (ifd.getExposure() == 0 && ifd.getFocus() > 0) {
						seek(data, ifd.getFocus());
						final ImageState[] jh = {new ImageState()};
						if (prepareStrip(data, context, jh, 1) > 0) {
							final ImageState j = jh[0];
							ifd.setMode(6);
							ifd.setSensorWidth(j.getWhiteLevel());
							ifd.setSensorHeight(j.getBlackLevel());
							ifd.setExposure(j.getHeight());
							ifd.setGain(j.getWidth());
							// For a non-sRAW image with an even number of components, the width is
							// multiplied by that number; for example, 3000 columns of 2 components
							// give a width of 6000.
							if (!(j.getSampleType() != 0 || (j.getWidth() & 1) != 0)) {
								ifd.setSensorWidth(ifd.getSensorWidth() * j.getWidth());
							}
						}
					}
					break;
				case 274:
					// Only the low three bits index the table; for example, orientation 8 gives
					// index 0, which gives flip 5.
					ifd.setFlash(ORIENTATION_TO_FLIP[ByteReader.readUnsigned(data) & 7]);
					break;
				case 277:
					ifd.setGain((int) (ByteReader.readInt(e.type, data) & 7));
					break;
				case 279:
				case 514:
				case 61448:
					ifd.setAperture((int) ByteReader.readValue(data));
					break;
				case 305:
				case 11: {
					final String software = readText(data, 64);
					// The text is compared against a fixed list of software names, and a match
					// sets duration to 0.
					if (software.startsWith("Adobe") || software.startsWith("dcraw") || software.startsWith("UFRaw")
							|| software.startsWith("Bibble") || software.startsWith("Nikon Scan")
							|| software.equals("Digital Photo Professional")) {
						info.setDuration(0);
					}
					break;
				}
				case 306:
					ByteReader.applyPass(0, data, context);
					break;
				case 322:
					ifd.setTiming((int) ByteReader.readInt(e.type, data));
					break;
				case 323:
					ifd.setShutter((int) ByteReader.readInt(e.type, data));
					break;
				case 324:
					// With more than one tile, focus is set to where the offset list begins rather
					// than to an offset. A single tile clears the tile sizes.
					ifd.setFocus((int) (e.count > 1 ? tell(data) : ByteReader.readValue(data)));
					if (e.count == 1) {
						ifd.setTiming(0);
						ifd.setShutter(0);
					}
					if (e.count == 4) {
						frame[0].setPass(RawDecoders.deflateStrategy);
						info.setDuration(5);
					}
					break;
				case 330: {
					long n = e.count;
					while (n-- > 0) {
						final long here = tell(data);
						// Each offset in the list is followed to its directory. Afterwards the
						// reader returns to here + 4, the next 4-byte offset, because the
						// recursion leaves it elsewhere.
						seek(data, ByteReader.readValue(data) + base);
						if (parseIfd(data, context, frame, base, depth + 1)) {
							break;
						}
						seek(data, here + 4);
					}
					break;
				}
				case 33421:
					// Only a 6 by 6 repeat pattern marks size 9, and tag 33422 then reads 36
					// pattern entries instead of the generic pattern.
					if (ByteReader.readUnsigned(data) == 6 && ByteReader.readUnsigned(data) == 6) {
						info.setSize(9);
					}
					break;
				case 33422:
					if ((info.getSize() & 0xFFFFFFFFL) == 9) {
						final char[] xtrans = y.getChars();
						for (int c = 0; c < 36; c++) {
							xtrans[c] = (char) (readByte(data) & 3);
						}
						break;
					}
					// fall through to the pattern of a Kodak P-series file
				case 64777: {
					// A zero count leaves guessCfa false, so the packing below never divides by a
					// zero plen.
					plen = (int) Math.min(e.count, 16);
					if (plen <= 0) {
						break;
					}
					cfaPat = readBytes(data, plen);
					int cfa = 0;
					int colorsFound = 0;
					for (int i = 0; i < plen && colorsFound < 4; i++) {
						// Distinct colour values are counted through a bit mask of the value taken
						// modulo 32. For example, pattern {0,1,1,2} sets bits 1, 2 and 4, so cfa
						// is 7 and three colours are found.
						final int bit = 1 << (cfaPat[i] & 31);
						if ((cfa & bit) == 0) {
							colorsFound++;
						}
						cfa |= bit;
					}
					info.setTrackNumber(colorsFound);
					// A pattern using exactly the values 3, 4 and 5 (mask 070), or 1, 3, 4 and 5
					// (mask 072), gets its own plane-colour order.
					if (cfa == 070) {
						cfaPc = new byte[] {3, 4, 5, 3};
					}
					if (cfa == 072) {
						cfaPc = new byte[] {5, 3, 4, 1};
					}
					guessCfa = true;
					break;
				}
				case 33434:
					stats.setOffsetY(ByteReader.readValue(e.type, data));
					break;
				case 33437:
					stats.setOffsetX(ByteReader.readValue(e.type, data));
					break;
				case 34665:
					seek(data, ByteReader.readValue(data) + base);
					parseExif(data, context, base);
					break;
				case 34675:
				case 50831:
					y.setPosition(e.count);
					break;
				case 37386:
					ctx.getSpan().setFocalLength(ByteReader.readValue(e.type, data));
					break;
				case 50706: {
					long version = 0;
					for (int c = 0; c < 4; c++) {
						// The four version bytes are packed first-byte-highest; for example,
						// 1,4,0,0 gives 0x01040000. Any non-zero value marks the file as DNG for
						// the checks below.
						version = (version << 8) + (readByte(data) & 0xFF);
					}
					info.setTimestamp(version);
					if (info.getAlbum() == null || info.getAlbum().isEmpty()) {
						info.setAlbum("DNG");
					}
					info.setDuration(1);
					break;
				}
				case 50708: {
					if (info.getArtist() != null && !info.getArtist().isEmpty()) {
						break;
					}
					final String unique = readText(data, 64);
					// The text is split at its first space into make and model, but only when no
					// model has been read yet.
					final int space = unique.indexOf(' ');
					if (space >= 0) {
						info.setAlbum(unique.substring(0, space));
						info.setArtist(unique.substring(space + 1));
					} else {
						info.setAlbum(unique);
					}
					break;
				}
				case 50710: {
					if ((info.getSize() & 0xFFFFFFFFL) == 9) {
						break;
					}
					final int len = (int) Math.min(e.count, 4);
					info.setTrackNumber(len);
					cfaPc = readBytes(data, len);
					guessCfa = true;
					break;
				}
				case 50711:
					if (ByteReader.readUnsigned(data) == 2) {
						data[0].getProjection().setLevel(1);
					}
					break;
				case 291:
				case 50712:
					linearTable(data, context, e.count);
					break;
				case 50713: {
					final long[] cblack = y.getHistory();
					cblack[4] = ByteReader.readUnsigned(data);
					cblack[5] = ByteReader.readUnsigned(data);
					// The black-level repeat size must fit in the array after its six header
					// slots, otherwise 1 by 1 is used.
					if (cblack[4] * cblack[5] > cblack.length - 6) {
						cblack[4] = cblack[5] = 1;
					}
					break;
				}
				case 50714: {
					final long[] cblack = y.getHistory();
					if (cblack[4] * cblack[5] == 0) {
						cblack[4] = cblack[5] = 1;
					}
					for (int c = 0; c < cblack[4] * cblack[5]; c++) {
						// The values are stored from index 6 on, row by row over the repeat size.
						cblack[6 + c] = (long) ByteReader.readValue(e.type, data);
					}
					y.setClock(0);
					break;
				}
				case 50715:
				case 50716: {
					double num = 0;
					// All values are summed, then their rounded mean is added to the clock; for
					// example, 2, 3 and 4 give 9 / 3 + 0.5, which truncates to 3. Reading stops at
					// 65535 values, but the division uses the full count.
					final long n = e.count & 0xFFFF;
					for (int i = 0; i < n; i++) {
						num += ByteReader.readValue(e.type, data);
					}
					if (e.count > 0) {
						y.setClock(y.getClock() + (long) (num / e.count + 0.5));
					}
					break;
				}
				case 50717:
					y.setOffset(ByteReader.readInt(e.type, data));
					break;
				case 50718: {
					final double num = ByteReader.readValue(e.type, data);
					final double den = ByteReader.readValue(e.type, data);
					// A zero denominator gives a ratio of 1 rather than dividing by zero.
					dng.setRatio(den == 0 ? 1 : num / den);
					break;
				}
				case 50721:
				case 50722:
					for (int c = 0; c < colors; c++) {
						for (int j = 0; j < 3; j++) {
							cm[c][j] = ByteReader.readValue(e.type, data);
						}
					}
					useCm = true;
					break;
				case 50723:
				case 50724:
					for (int i = 0; i < colors; i++) {
						for (int c = 0; c < colors; c++) {
							cc[i][c] = ByteReader.readValue(e.type, data);
						}
					}
					break;
				case 50727:
					for (int c = 0; c < colors; c++) {
						ab[c] = ByteReader.readValue(e.type, data);
					}
					break;
				case 50728:
					for (int c = 0; c < colors; c++) {
						asn[c] = ByteReader.readValue(e.type, data);
					}
					break;
				case 50729:
					xyz[0] = ByteReader.readValue(e.type, data);
					xyz[1] = ByteReader.readValue(e.type, data);
					// The third coordinate is derived from the two that are read, and each
					// coordinate is then divided by the D65 white.
					xyz[2] = 1 - xyz[0] - xyz[1];
					for (int c = 0; c < 3; c++) {
						xyz[c] /= RowWriter.D65_WHITE[c];
					}
					break;
				case 50829: {
					final int top = (int) ByteReader.readInt(e.type, data);
					final int left = (int) ByteReader.readInt(e.type, data);
					dng.setLevel(top);
					dng.setOffset(left);
					// Volume and tempo are stored as extents, not edges; for example, 10, 20,
					// 2010, 3020 give 2000 rows and 3000 columns starting at row 10, column 20.
					dng.setVolume((int) ByteReader.readInt(e.type, data) - top);
					dng.setTempo((int) ByteReader.readInt(e.type, data) - left);
					break;
				}
				case 50830: {
					final int[][] mask = y.getMatrix();
					for (int i = 0; i < e.count && i < 32; i++) {
						// At most 32 values are read, as up to eight rectangles of four values.
						mask[i >> 2][i & 3] = (int) ByteReader.readInt(e.type, data);
					}
					y.setClock(0);
					break;
				}
				case 51009:
					// Only the position of the value is kept, so the data can be read from there
					// later.
					header.setBottom(tell(data));
					break;
				default:
					break;
			}
			if (guessCfa) {
				final int colorsNow = Math.max(1, Math.min(4, info.getTrackNumber()));
				final int[] tab = new int[256];
				for (int c = 0; c < colorsNow && c < cfaPc.length; c++) {
					tab[cfaPc[c] & 0xFF] = c;
				}
				long filters = 0;
				// Packs 16 pattern entries, 2 bits each, with entry i at bits 2i; a shorter
				// pattern repeats through i % plen. An all-zero result becomes all ones, so size
				// is never 0 after a CFA tag.
				for (int i = 16; i-- > 0;) {
					filters = (filters << 2 | tab[cfaPat[i % plen] & 0xFF]) & 0xFFFFFFFFL;
				}
				if (filters == 0) {
					filters = 0xFFFFFFFFL;
				}
				info.setSize(filters);
			}
			seek(data, e.save);
		}
		final int colors = Math.max(1, Math.min(4, info.getTrackNumber()));
		for (int i = 0; i < colors; i++) {
			for (int c = 0; c < colors; c++) {
				// Each calibration row is scaled by its analog balance before either colour path
				// below uses it.
				cc[i][c] *= ab[i];
			}
		}
		if (useCm) {
			final double[][] camXyz = new double[4][3];
			for (int c = 0; c < colors; c++) {
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < colors; j++) {
						// camXyz is the calibration times the colour matrix, with each column
						// scaled by the as-shot white; it runs only when a matrix tag was seen.
						camXyz[c][i] += cc[c][j] * cm[j][i] * xyz[i];
					}
				}
			}
			RowWriter.camXyzCoeff(camXyz, y.getKernel(), context);
		}
		if (asn[0] != 0) {
			final float[] camMul = y.getWeights();
			camMul[3] = 0;
			for (int c = 0; c < colors; c++) {
				// The camera multipliers are the reciprocals of the as-shot neutral values, and a
				// zero neutral value gives 0 instead of a division.
				camMul[c] = asn[c] == 0 ? 0 : (float) (1 / asn[c]);
			}
		}
		if (!useCm) {
			final float[] preMul = y.getBias();
			for (int c = 0; c < colors; c++) {
				if (cc[c][c] != 0) {
					// Without a colour matrix, the calibration diagonal is divided out of the
					// existing multipliers, skipping zero entries.
					preMul[c] /= cc[c][c];
				}
			}
		}
		return false;
	}

	/** The Exif directory: exposure, aperture, ISO speed, time and focal length. */
	private static void parseExif(final PipelineContext[] data, final EncodeContext[] context, final int base) {
		final MetricsBuffer stats = context[0].getStats();
		long entries = ByteReader.readUnsigned(data);
		// A count above 1000 is taken as a bad directory, and nothing is read from it.
		if (entries > 1000) {
			return;
		}
		while (entries-- > 0) {
			final Entry e = readEntry(data, base);
			switch (e.tag) {
				case 33434:
					stats.setOffsetY(ByteReader.readValue(e.type, data));
					break;
				case 33437:
					stats.setOffsetX(ByteReader.readValue(e.type, data));
					break;
				case 34855:
					stats.setRotation(ByteReader.readUnsigned(data));
					break;
				case 36867:
				case 36868:
					ByteReader.applyPass(0, data, context);
					break;
				case 37377: {
					// The stored value is the negated shutter value, so 2^(-value) is the exposure
					// time; for example, 7 gives 1/128 s. Values of -128 or below are skipped.
					final double expo = -ByteReader.readValue(e.type, data);
					if (expo < 128) {
						stats.setOffsetY((float) Math.pow(2, expo));
					}
					break;
				}
				case 37378:
					// The aperture is 2^(value/2); for example, 4 gives 4.0.
					stats.setOffsetX((float) Math.pow(2, ByteReader.readValue(e.type, data) / 2));
					break;
				case 37386:
					context[0].getSpan().setFocalLength(ByteReader.readValue(e.type, data));
					break;
				default:
					break;
			}
			seek(data, e.save);
		}
	}

	/** A DNG linearisation table: up to 65536 entries, the last one repeated up to the end. */
	private static void linearTable(final PipelineContext[] data, final EncodeContext[] context, long len) {
		final int[] curve = context[0].getY().getTable();
		if (len > 0x10000) {
			len = 0x10000;
		}
		if (len <= 0) {
			return;
		}
		final int[][] holder = {curve};
		ByteReader.readInts(holder, 0, (int) len, data);
		// Every entry from len up to the end repeats the last value read; for example, with len
		// 4096, entries 4096 to 65535 all equal curve[4095].
		for (int i = (int) len; i < 0x10000; i++) {
			curve[i] = curve[i - 1];
		}
		// A short table has been padded by then, so curve[0xFFF] is already its last value.
		context[0].getY().setOffset(curve[len < 0x1000 ? 0xFFF : (int) len - 1]);
	}

	/**
	 * Takes the largest image of the directories read as the sensor data: its size, bits, samples,
	 * compression, offset, orientation and tiles; then picks the loader for files that are not
	 * DNG (DNG files pick theirs from the compression later).
	 */
	public static void readStrips(final PipelineContext[] data, final EncodeContext[] context, final FrameState[] frame) {
		final Header header = data[0].getMaterial();
		final EncodeContext ctx = context[0];
		final RecordInfo info = ctx.getInfo();
		final DecoderState dng = ctx.getX();
		final SensorInfo[] ifd = ifds(frame);
		final int nifds = Math.min(header.getChannels(), MAX_IFDS);
		int raw = -1;
		int ties = 0;
		final int shotSelect = data[0].getViewport().getIndex();
		for (int i = 0; i < nifds; i++) {
			// The score is area, times bit depth when one is known; for example, 4000x3000 at 12
			// bits beats 160x120 at 8 bits. The current best comes from pitch and phase, so the
			// winner from any earlier run is also compared.
			long os = (long) dng.getPitch() * dng.getPhase();
			long ns = (long) ifd[i].getSensorWidth() * ifd[i].getSensorHeight();
			if (header.getHeight() != 0) {
				os *= header.getHeight();
				ns *= ifd[i].getExposure();
			}
			// Three-sample directories of mode 6 are skipped, as are any directories with a side
			// of 65536 or more, or with no area.
			if ((ifd[i].getMode() != 6 || ifd[i].getGain() != 3)
					&& (ifd[i].getSensorWidth() | ifd[i].getSensorHeight()) < 0x10000 && ns != 0) {
				boolean take = false;
				if (ns > os) {
					ties = 1;
					take = true;
				} else if (ns == os) {
					// A larger image restarts the tie count at 1. Each equal one is taken only
					// when its tie number matches the selected shot, and that matching raises
					// ties.
					take = shotSelect == ties++;
				}
				if (take) {
					dng.setPitch(ifd[i].getSensorWidth());
					dng.setPhase(ifd[i].getSensorHeight());
					header.setHeight(ifd[i].getExposure());
					header.setDepthBits(ifd[i].getMode());
					header.setRight(ifd[i].getFocus() & 0xFFFFFFFFL);
					data[0].getTransform().setLimit(ifd[i].getFlash());
					header.setWidth(ifd[i].getGain());
					header.setStartY(ifd[i].getTiming());
					header.setBitCount(ifd[i].getShutter());
					raw = i;
				}
			}
		}
		if (info.getDuration() == 1 && ties > 0) {
			info.setDuration(ties);
		}
		if (header.getStartY() == 0) {
			header.setStartY(Integer.MAX_VALUE);
		}
		if (header.getBitCount() == 0) {
			header.setBitCount(Integer.MAX_VALUE);
		}
		// Runs backwards, so the lowest directory with a non-zero flip wins. Orientation 1 maps to
		// flip 0 and overrides nothing.
		for (int i = nifds; i-- > 0;) {
			if (ifd[i].getFlash() != 0) {
				data[0].getTransform().setLimit(ifd[i].getFlash());
			}
		}
		// A loader is chosen here only for non-DNG files that have no pass set yet.
		if (raw >= 0 && frame[0].getPass() == null && info.getTimestamp() == 0) {
			final long bytes = ifd[raw].getAperture() & 0xFFFFFFFFL;
			final long pixels = (long) dng.getPitch() * dng.getPhase();
			switch ((int) header.getDepthBits()) {
				case 0:
				case 1:
					// For example, 1,000,000 pixels in 1,600,000 bytes match this test and force
					// 12 bits with code length 81.
					if (bytes * 5 == pixels * 8) {
						header.setCodeLength(81);
						header.setHeight(12);
					}
					if (header.getHeight() == 12) {
						if (ifd[raw].getIso() == 2) {
							header.setCodeLength(6);
						}
						frame[0].setPass(RawDecoders.blackLevelStrategy);
					} else if (header.getHeight() == 14 || header.getHeight() == 16) {
						if (header.getHeight() == 14) {
							header.setCodeLength(0);
						}
						frame[0].setPass(RawDecoders.linearStrategy);
					}
					break;
				default:
					break;
			}
		}
		if (info.getTimestamp() == 0 && raw >= 0) {
			final String make = info.getAlbum() == null ? "" : info.getAlbum();
			// Duration is cleared either for a three-sample image with a byte count, not 14 bits,
			// and a compression outside 32768 to 32783, or for an 8-bit image unless the make
			// matches one of two names.
			if ((header.getWidth() == 3 && ifd[raw].getAperture() != 0 && header.getHeight() != 14
					&& (header.getDepthBits() & -16) != 32768)
					|| (header.getHeight() == 8 && !make.startsWith("Phase") && !make.toLowerCase().contains("kodak"))) {
				info.setDuration(0);
			}
		}
	}

	// ---- lossless JPEG ----

	/**
	 * Reads a lossless JPEG header (up to its first scan) into jh[0]. With infoOnly set only the
	 * frame facts are read; otherwise the Huffman tables too, and the bit reader is set to treat
	 * 0xFF 0x00 as a stuffed 0xFF. Returns 1 when the header is usable, else 0.
	 */
	public static int prepareStrip(final PipelineContext[] data, final EncodeContext[] context, final ImageState[] jh,
			final int infoOnly) {
		final ImageState j = new ImageState();
		jh[0] = j;
		// Integer.MAX_VALUE serves as the default when there is no restart marker, so loadRow
		// resets only at row 0.
		j.setTileCount(Integer.MAX_VALUE);
		final int[][] huff = j.getRowData();
		readByte(data);
		// The first byte is skipped unchecked, and the second must be the start-of-image byte.
		if (readByte(data) != 0xD8) {
			return 0;
		}
		int tag;
		do {
			final byte[] head = readBytes(data, 4);
			tag = (head[0] & 0xFF) << 8 | (head[1] & 0xFF);
			final int len = ((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) - 2;
			// A tag of 0xFF00 or below is not a marker, and a length under 2 is invalid; both
			// reject the header.
			if (tag <= 0xFF00 || len < 0) {
				return 0;
			}
			final byte[] seg = readBytes(data, len);
			switch (tag) {
				case 0xFFC3:
					if (len > 7) {
						// The sampling factors of the first component decide the sRAW layout as
						// (h*v - 1) & 3; for example, 0x21 gives 1, 0x22 gives 3 and 0x11 gives 0.
						// The layout is added to the component count.
						j.setSampleType((((seg[7] & 0xFF) >> 4) * ((seg[7] & 0xFF) & 15) - 1) & 3);
					}
					// fall through
				case 0xFFC1:
				case 0xFFC0:
					if (len < 6) {
						return 0;
					}
					j.setPosition(tag & 0xFF);
					j.setHeight(seg[0] & 0xFF);
					j.setBlackLevel((seg[1] & 0xFF) << 8 | (seg[2] & 0xFF));
					j.setWhiteLevel((seg[3] & 0xFF) << 8 | (seg[4] & 0xFF));
					j.setWidth((seg[5] & 0xFF) + j.getSampleType());
					if (len == 9 && context[0].getInfo().getTimestamp() == 0) {
						// For a single-component frame in a non-DNG file, one extra byte is
						// consumed after the segment.
						readByte(data);
					}
					break;
				case 0xFFC4: {
					if (infoOnly != 0) {
						break;
					}
					int p = 0;
					while (p < len) {
						final int c = seg[p++] & 0xFF;
						// Only table numbers built from bits 0x01, 0x02 and 0x10 are accepted;
						// anything else ends the segment.
						if ((c & -20) != 0) {
							break;
						}
						final int[] used = {p};
						huff[c] = makeDecoder(seg, used);
						p = used[0];
					}
					break;
				}
				case 0xFFDA: {
					final int n = seg[0] & 0xFF;
					// The predictor is taken from the scan header, and the point transform is
					// subtracted from the precision.
					j.setStride(seg[1 + n * 2] & 0xFF);
					j.setHeight(j.getHeight() - (seg[3 + n * 2] & 15));
					break;
				}
				case 0xFFDB: {
					final int[] quant = j.getHistogram();
					for (int c = 0; c < 64 && c * 2 + 2 < len; c++) {
						quant[c] = (seg[c * 2 + 1] & 0xFF) << 8 | (seg[c * 2 + 2] & 0xFF);
					}
					break;
				}
				case 0xFFDD:
					j.setTileCount((seg[0] & 0xFF) << 8 | (seg[1] & 0xFF));
					break;
				default:
					break;
			}
		} while (tag != 0xFFDA);
		// The limits are precision 1 to 16, components 1 to 6, and non-zero rows and columns.
		if (j.getHeight() > 16 || j.getWidth() > 6 || j.getHeight() == 0 || j.getBlackLevel() == 0
				|| j.getWhiteLevel() == 0 || j.getWidth() == 0) {
			return 0;
		}
		if (infoOnly != 0) {
			return 1;
		}
		if (huff[0] == null) {
			return 0;
		}
		// Each missing table reuses the one before it, so every component finds a table.
		for (int c = 0; c < 19; c++) {
			if (huff[c + 1] == null) {
				huff[c + 1] = huff[c];
			}
		}
		if (j.getSampleType() != 0) {
			// For sRAW, tables 2 to 5 first copy table 1, then the first sampleType entries after
			// table 0 copy table 0. For example, with type 1, component 1 uses table 0 and
			// components 2 to 5 use the old table 1.
			for (int c = 0; c < 4; c++) {
				huff[2 + c] = huff[1];
			}
			for (int c = 0; c < j.getSampleType(); c++) {
				huff[1 + c] = huff[0];
			}
		}
		// The buffer holds two rows of columns times components samples, which loadRow alternates.
		j.setLut(new int[j.getWhiteLevel() * j.getWidth() * 2]);
		return 1;
	}

	/**
	 * Builds the lookup table of one Huffman table (16 code-length counts, then the values, from
	 * used[0] on): entry 0 is the longest code length L, and each code of length n fills the
	 * 2^(L-n) entries that start with it, as length << 8 | value.
	 */
	private static int[] makeDecoder(final byte[] source, final int[] used) {
		final int start = used[0];
		int max = 16;
		// Trailing zero counts are trimmed, so the table indexes only the longest used code
		// length.
		while (max > 0 && (start + max - 1 >= source.length || source[start + max - 1] == 0)) {
			max--;
		}
		final int[] huff = new int[1 + (1 << max)];
		huff[0] = max;
		int p = start + 16;
		int h = 1;
		for (int len = 1; len <= max; len++) {
			final int count = source[start + len - 1] & 0xFF;
			for (int i = 0; i < count; i++, p++) {
				final int value = p < source.length ? source[p] & 0xFF : 0;
				// For example, one code of length 1 and two of length 2 give L = 2: the first code
				// fills entries 1 and 2, and the others fill 3 and 4.
				for (int k = 0; k < 1 << (max - len); k++) {
					// The bound keeps counts whose codes exceed the table from writing past its
					// end.
					if (h <= 1 << max) {
						huff[h++] = len << 8 | value;
					}
				}
			}
		}
		// The caller resumes after this table's values, since one segment may hold several tables.
		used[0] = p;
		return huff;
	}

	/** One difference value: a Huffman-coded length, then that many bits. */
	private static int readDiff(final int[] huff, final PipelineContext[] data, final EncodeContext[] context,
			final FrameState[] frame) {
		if (huff == null) {
			return 0;
		}
		final int len = ByteReader.readBits(huff[0], huff, data, frame);
		final long version = context[0].getInfo().getTimestamp();
		// A length of 16 means -32768 with no extra bits, except in DNG files with a version below
		// 0x01010000.
		if (len == 16 && (version == 0 || version >= 0x1010000L)) {
			return -32768;
		}
		int diff = (int) ByteReader.readBits(len, data, context, frame);
		// A clear top bit marks a negative value; for example, len 3 with bits 010 gives 2 - 7 =
		// -5, while bits 110 stay 6.
		if (len > 0 && (diff & (1 << (len - 1))) == 0) {
			diff -= (1 << len) - 1;
		}
		return diff;
	}

	/**
	 * Decodes row jrow of the scan into one of the two rows of jh[0]'s sample buffer (lut) and
	 * returns where that row starts. Predictors 1 to 7 of T.81 table H.1; a restart interval
	 * starts over at the next restart marker.
	 */
	public static int loadRow(final int jrow, final ImageState[] jh, final PipelineContext[] data,
			final EncodeContext[] context, final FrameState[] frame) {
		final ImageState j = jh[0];
		final int wide = j.getWhiteLevel();
		final int clrs = j.getWidth();
		final int[] vpred = j.getOffsets();
		final int restart = Math.max(1, j.getTileCount());
		frame[0].setZeroAfterFf(true);
		// A restart starts each interval of restart samples; for example, an interval equal to the
		// row width resets every row.
		if ((long) jrow * wide % restart == 0) {
			for (int c = 0; c < 6; c++) {
				// The running first-column predictors restart at half the range; for example,
				// precision 12 gives 2048.
				vpred[c] = 1 << (j.getHeight() - 1);
			}
			if (jrow != 0) {
				final AbstractRawReader in = reader(data);
				// The reader steps back two bytes and then reads forward until a 16-bit window
				// whose top 12 bits are 0xFFD, which covers the restart markers.
				in.seek(Math.max(0, in.position() - 2), 0L);
				int mark = 0;
				int c;
				do {
					c = in.getStride();
					mark = (mark << 8 | (c & 0xFF)) & 0xFFFF;
				} while (c >= 0 && mark >> 4 != 0xFFD);
			}
			// A length of -1 resets the bit reader, so decoding resumes on a byte boundary after
			// the marker.
			ByteReader.readBits(-1, data, context, frame);
		}
		final int[] row = j.getLut();
		final int[][] huff = j.getRowData();
		final int rowSize = wide * clrs;
		// The two rows alternate by row parity, and r1 points at the same sample in the previous
		// row.
		int r0 = rowSize * (jrow & 1);
		int r1 = rowSize * ((jrow + 1) & 1);
		final int start = r0;
		final int sraw = j.getSampleType();
		final int psv = j.getStride();
		int spred = 0;
		for (int col = 0; col < wide; col++) {
			for (int c = 0; c < clrs; c++) {
				final int diff = readDiff(huff[c], data, context, frame);
				int pred;
				// In sRAW, components up to sraw share the last value decoded, except the very
				// first sample of the row.
				if (sraw != 0 && c <= sraw && (col | c) != 0) {
					pred = spred;
				} else if (col != 0) {
					pred = row[r0 - clrs];
				} else {
					// The first column predicts from the running per-component value, which then
					// advances to the new sample.
					vpred[c] += diff;
					pred = vpred[c] - diff;
				}
				// The first row and first column keep the left or running value, and only later
				// samples use the predictor.
				if (jrow != 0 && col != 0) {
					switch (psv) {
						case 1:
							break;
						case 2:
							pred = row[r1];
							break;
						case 3:
							pred = row[r1 - clrs];
							break;
						case 4:
							pred = pred + row[r1] - row[r1 - clrs];
							break;
						case 5:
							pred = pred + ((row[r1] - row[r1 - clrs]) >> 1);
							break;
						case 6:
							pred = row[r1] + ((pred - row[r1 - clrs]) >> 1);
							break;
						case 7:
							pred = (pred + row[r1]) >> 1;
							break;
						default:
							pred = 0;
							break;
					}
				}
				// The sample is kept to 16 bits; for example, -1 stores 65535.
				row[r0] = (pred + diff) & 0xFFFF;
				if (c <= sraw) {
					spred = row[r0];
				}
				r0++;
				r1++;
			}
		}
		// The caller reads columns times components samples of the row from the buffer, starting
		// here.
		return start;
	}
}
