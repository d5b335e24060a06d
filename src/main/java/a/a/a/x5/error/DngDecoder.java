/*
 * Recognises camera raw files, decodes them and turns the decoded planes into 32-bit opaque ARGB
 * pixels. The static methods share state through single-element arrays of PipelineContext,
 * EncodeContext and FrameState that are passed from call to call. isRawFile and prepareImage both
 * run parseMetadata, which picks a decoding strategy and records it in the FrameState.
 * prepareRawBuffer throws unless that strategy is set, so parsing must come before buffer
 * preparation. The instance members hold one pipeline context, image context and FrameState for
 * the AdjustableImage base class and release them on disposal.
 */
package a.a.a.x5.error;

import app.buffer.EncodeContext;
import app.buffer.MetricsBuffer;
import app.buffer.RecordInfo;
import app.io.files.Stream;
import app.imaging.AdjustableImage;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.decode.CameraModels;
import a.a.a.x5.b.a.decode.CommandDecoder;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.DecoderState2;
import a.a.a.x5.b.a.decode.FileEntry;
import app.imaging.engine.core.internal.lib.decode.FilterPass;
import a.a.a.x5.b.a.decode.FrameState;
import app.imaging.engine.core.internal.lib.decode.ImageDecoder;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.b.a.decode.PixelInfo;
import a.a.a.x5.b.a.decode.RawDecoders;
import a.a.a.x5.b.a.decode.RawImage;
import app.imaging.engine.core.internal.lib.decode.RowCorrector;
import a.a.a.x5.b.a.decode.RowWriter;
import app.internal.decode.CodecState;
import a.a.a.x5.b.a.decode.StripReader;
import app.convert.NotSupportedException;
import app.grid.ShortGrid;
import app.grid.ShortVector;
import app.io.reader.AbstractRawReader;
import app.io.reader.StreamRawReader;
import app.text.buffer.Encoding;
import render.tile.ByteReader;
import render.tile.Header;
import render.tile.TileRenderer;
import app.geometry.util.ArrayUtils;

/** Decoder for DNG and other camera raw images. */
public final class DngDecoder extends AdjustableImage {
	/**
	 * Finds a white level from the shading histograms, rescales the image with it, then fills
	 * pixels[0] with one ARGB int per pixel of area. Output pixels are read from the scaled plane
	 * by walking a linear offset, so the traversal follows whatever orientation
	 * ByteReader.pixelOffset reports for the context.
	 */
	public static void convertToPixels(final PipelineContext[] data, final EncodeContext[] context, final IntRect area,
									   final int[][] pixels) {
		final EncodeContext im = context[0];
		final DecoderState dng = im.getX();
		// Total pixel count from the low 16 bits of the two dimensions; for 4000 by 3000 this is
		// 12,000,000.
		final int count = (dng.getTempo() & 0XFFFF) * (dng.getVolume() & 0XFFFF);
		// One percent of the pixel count is the tail threshold; 12,000,000 pixels give about
		// 120,000.
		final int max = ValueConverter.toIntByType(count * 0.01f, 13);
		int maxValue = 0;
		final int compCount = im.getInfo().getTrackNumber();
		// highest histogram level whose upper tail exceeds one percent of the pixels
		{
			int i;
			final int[][] tables = data[0].getShading().getTables();
			for (int c = 0; c < compCount; c++) {
				int total = 0;
				final int[] table = tables[c];
				// Walks from level 0x1FFF down, stopping at the first level where the running sum
				// of the upper tail passes the threshold; if it never does, i ends at 32.
				for (i = 0X2000; --i > 32;) {
					total += table[i];
					if (total > max) {
						break;
					}
				}
				// Keeps the highest cut level across all components, so the brightest channel sets
				// the scale.
				if (maxValue < i) {
					maxValue = i;
				}
			}
		}
		final double[] scale = im.getKernel().getValues();
		// Passes the level shifted left by 3, so a cut at 4000 becomes 32000.
		RowWriter.applyScale(scale[0], scale[1], 2, maxValue << 3, context);
		dng.setMode(dng.getVolume());
		dng.setDepth(dng.getTempo());
		// Width is captured before the optional swap so later column stepping still uses the
		// original row length.
		final int h = dng.getTempo() & 0XFFFF;
		// swap width and height when flag 4 is set
		if ((dng.getFlags() & 4) == 4) {
			dng.setTempo((int) ((dng.getVolume() & 0XFFFFFFFFL) & 0XFFFFL));
			dng.setVolume((int) ((h & 0XFFFFFFFFL) & 0XFFFFL));
		}
		// rowdif is the running offset of the current sample; rowadd advances one step along a row
		// and coladd jumps from the end of a full row of h steps to the start of the next.
		int rowdif = ByteReader.pixelOffset(0, 0, context);
		final int rowadd = ByteReader.pixelOffset(0, 1, context) - rowdif;
		final int coladd = ByteReader.pixelOffset(1, 0, context) - ByteReader.pixelOffset(0, h, context);
		final int height = area.height();
		// The result buffer is also the caller's output through pixels[0]; area.width() times
		// area.height() ints.
		final int[] res = (int[]) AllocatorFactory.forType(1).allocate(int.class, area.width() * height);
		pixels[0] = res;
		final int channels = im.getInfo().getTrackNumber();
		// Only one or three channels produce packed pixels below; more than three are rejected
		// here.
		if (channels > 3) {
			throw new TextException("Can not process 4 component color dng images");
		}
		final int width = area.width();
		final byte[] current = new byte[channels];
		final int[] knownTable = im.getY().getTable();
		final ShortGrid scaled_plane = im.getImage();
		for (int row = 0; row < height; row++) {
			final int l = row * width;
			int col = 0;
			while (col < width) {
				for (int j = 0; j < channels; j++) {
					// The lookup table maps each 16-bit sample to another 16-bit value and only
					// its high byte is kept, so 0xABCD becomes 0xAB.
					current[j] = (byte) ((knownTable[scaled_plane.get(rowdif, j)] & 0XFFFF) >> 8);
				}
				// Three channels map to red, green and blue; a single channel is copied into all
				// three to give grey, with alpha always 255.
				if (channels == 3) {
					res[l + col] =
							255 << 24 | (current[0] & 255) << 16 | (current[1] & 255) << 8 | (current[2] & 255);
				} else if (channels == 1) {
					res[l + col] =
							255 << 24 | (current[0] & 255) << 16 | (current[0] & 255) << 8 | (current[0] & 255);
				}
				col++;
				rowdif += rowadd;
			}
			// When the area is narrower than h, the offset is advanced past the unused columns so
			// coladd lands on the next row start.
			if (col < h) { rowdif += (h - col) * rowadd; }
			rowdif += coladd;
		}
	}

	/**
	 * Binds the stream to the pipeline reader, parses metadata in throwing mode and publishes the
	 * raw info, header, frame and projection on the image metadata. Returns true or throws.
	 */
	public static boolean prepareImage(final SeekableStream prepareImage, final PipelineContext[] contextList,
									   final EncodeContext[] context, final FrameState[] cofrM) {
		contextList[0].getViewport().setReader(new StreamRawReader(prepareImage.getStream()));
		prepareImage.getStream().seek(0L, 0);
		parseMetadata(contextList, context, cofrM, true);
		// A positive position on the second decoder state is treated as an embedded profile and
		// refused.
		if (context[0].getY().getPosition() > 0) {
			throw new TextException("Profiles are not supported");
		}
		// parseMetadata signals a rejected file by a duration below 1, including the lossy
		// strategy case where it still returns true.
		if (context[0].getInfo().getDuration() < 1) {
			throw new TextException("Format not supported");
		}
		final DecoderState dng = context[0].getX();
		// Mode and depth start as copies of volume and tempo; width and height are then taken from
		// tempo and volume.
		dng.setMode(dng.getVolume());
		dng.setDepth(dng.getTempo());
		context[0].getMeta().setRawInfo(context[0].getY());
		context[0].getMeta().setHeader(dng);
		context[0].getMeta().setFrame(context[0].getInfo());
		context[0].getMeta().setTile(contextList[0].getProjection());
		context[0].setWidth(dng.getTempo() & 0XFFFF);
		context[0].setHeight(dng.getVolume() & 0XFFFF);
		return true;
	}

	/**
	 * Linear byte search that stores the first match position in index[0], or -1 when none is
	 * found.
	 */
	private static boolean findSignature(final byte[] buffer, int offset,
										 final byte[] searchFor, final int[] index) {
		byte[] foundText;
		final int length = searchFor.length;
		index[0] = -1;
		// Start positions run from offset up to, but not including, buffer.length minus the
		// pattern length; with 32 bytes and a 4-byte pattern that is positions 0 to 27.
		while (offset < buffer.length - length) {
			foundText = new byte[length];
			System.arraycopy(buffer, offset, foundText, 0, length);
			if (ArrayUtils.equalBytes(foundText, searchFor)) {
				index[0] = offset;
				return true;
			}
			offset++;
		}
		return false;
	}

	/**
	 * Canonical maker names; parseMetadata replaces the maker field with any entry it contains,
	 * and since every entry is tested, a later match in this array overrides an earlier one.
	 */
	private static String[] MAKERS =
			{"AgfaPhoto", "Canon", "Casio", "Epson", "Fujifilm", "Mamiya", "Minolta"
					, "Motorola", "Kodak", "Konica", "Leica", "Nikon", "Nokia", "Olympus"
					, "Pentax", "Phase One", "Ricoh", "Samsung", "Sigma", "Sinar", "Sony"
			};

	/**
	 * Identifies the raw format from the first 32 bytes, fills the header, record and decoder
	 * states, and chooses the decoding strategy. Duration is the acceptance flag: zero means
	 * rejected. With throwOnError false every rejection returns false; with it true most throw
	 * TextException.
	 */
	private static boolean parseMetadata(final PipelineContext[] data, final EncodeContext[] context,
										 final FrameState[] cofrM,
										 final boolean throwOnError) {
		final AbstractRawReader inputStream = data[0].getViewport().getReader();
		final long streamLength = inputStream.length();
		// Files under 200 bytes are refused before any state is touched.
		if (streamLength < 200) {
			if (throwOnError) { throw new TextException("Not raw"); }
			return false;
		}
		data[0].getTransform().setLimit(Integer.MAX_VALUE);
		final DecoderState dng = context[0].getX();
		// Integer.MAX_VALUE marks flags as unset; near the end it is replaced by the transform
		// limit and then by 0 if still unset.
		dng.setFlags(Integer.MAX_VALUE);
		final RecordInfo info = context[0].getInfo();
		// 4294967295 marks size as unset and is reset to 0 once a timestamp is known.
		info.setSize(4294967295L);
		dng.setRatio(1.0);
		info.setDuration(1);
		data[0].getProjection().setCount(1);
		final DecoderState2 wimBoot = context[0].getY();
		final float[] root1 = wimBoot.getWeights();
		final float[] root2 = wimBoot.getBias();
		final float[][] root3 = wimBoot.getKernel();
		final float[][] root4 = wimBoot.getProjection();
		int dng_component;
		// Defaults: weights are 0,1,0,0; bias is 1,1,1,0; the first matrix is all zero; the second
		// is a 3 by 4 identity with a zero fourth column.
		for (dng_component = 0; dng_component < 4; dng_component++) {
			root1[dng_component] = dng_component == 1 ? 1 : 0;
			root2[dng_component] = dng_component < 3 ? 1 : 0;
			for (int i = 0; i < 3; i++) {
				root3[i][dng_component] = 0;
				root4[i][dng_component] = i == dng_component ? 1 : 0;
			}
		}
		info.setTrackNumber(3);
		dng_component = 1 << 16;
		// 65536 entries, one per 16-bit sample, so the identity table leaves samples unchanged
		// until replaced.
		final int[] levels = new int[dng_component];
		wimBoot.setTable(levels);
		// identity lookup table
		for (int i = 0; i < dng_component; i++) {
			levels[i] = i;
		}
		final Header _dng = data[0].getMaterial();
		// Header flags and the data offset are read from the reader's current position before it
		// is rewound to 0.
		_dng.setFlags((short) ByteReader.readUnsigned(data));
		final long datosAOffset = ByteReader.readValue(data);
		final byte[] buf = new byte[32];
		inputStream.seek(0, 0);
		final byte[][] bbuf = new byte[][]{buf};
		// Only these 32 leading bytes are used for signature checks below.
		inputStream.readBlock(bbuf, 1, 32);
		final byte[] buf2 = bbuf[0];
		inputStream.seek(0, 2);
		try {
			final int[] index = new int[]{-1};
			// A repeated four-letter marker anywhere in the header sends parsing to the maker-note
			// path and then to strip reading if any strips are counted.
			final boolean dtyMM = findSignature(buf2, 0, Encoding.ascii().encode("MMMM"), index);
			boolean dtyII = false;
			if (!dtyMM) { dtyII = findSignature(buf2, 0, Encoding.ascii().encode("IIII"), index); }
			int currentSample = index[0];
			if (dtyMM || dtyII) {
				CameraModels.parseMakerNote(currentSample, data, context, cofrM);
				final int numberOfStrips = StripReader.countStrips(data, context, cofrM, 0);
				if (numberOfStrips > 0) {
					StripReader.readStrips(data, context, cofrM);
				}
			} else {
				final CodecState stp = context[0].getSpan();
				final short byteOrder = _dng.getFlags();
				final PixelInfo piff = stp.getPixelInfo();
				// The two byte-order values accepted here lead either to command processing or to
				// ordinary strip reading.
				if (byteOrder == 18761 || byteOrder == 19789) {
					final byte[] chainness = Encoding.ascii().encode("HEAPCCDR");
					final byte[] fourCharCode = new byte[chainness.length];
					// Eight bytes from offset 6 are compared with a fixed tag; a match treats the
					// rest of the file after the data offset as a command stream.
					System.arraycopy(buf2, 6, fourCharCode, 0, chainness.length);
					if (ArrayUtils.equalBytes(fourCharCode, chainness)) {
						_dng.setRight(datosAOffset);
						piff.setOrder(99);
						piff.setIndex(99);
						CommandDecoder.processCommands(data, context, cofrM, datosAOffset, streamLength - datosAOffset,
								0);
						cofrM[0].setPass(RawDecoders.canonStrategy);
					} else {
						final int numberOfStrips = StripReader.countStrips(data, context, cofrM, 0);
						if (numberOfStrips > 0) {
							StripReader.readStrips(data, context, cofrM);
						}
					}
				} else {
					index[0] = currentSample;
					// Four fixed leading bytes plus an "Exif" marker found from offset 6 select
					// this branch.
					final boolean exif = buf2[0] == -1 && buf2[1] == -40 && buf2[2] == -1 && buf2[3] == -31
							&& findSignature(buf2, 6, Encoding.ascii().encode("Exif"), index);
					currentSample = index[0];
					if (exif) {
						inputStream.seek(4, 0);
						// The data offset is 4 plus the unsigned value read at position 4.
						_dng.setRight(4 + ByteReader.readUnsigned(data));
						inputStream.seek(_dng.getRight(), 0);
						if (inputStream.getStride() != 255) { StripReader.countStrips(data, context, cofrM, 12); }
						data[0].getViewport().setStride(0);
					} else {
						final byte[] chain = Encoding.ascii().encode("ARECOYK");
						// The third signature is searched from offset 25; a match fills maker and
						// model with fixed strings and reads settings from fixed file offsets.
						final boolean contax = findSignature(buf2, 25, chain, index);
						currentSample = index[0];
						if (contax) {
							info.setAlbum("Contax");
							info.setArtist("N Digital");
							long atb;
							inputStream.seek(33, 0);
							ByteReader.applyPass(1, data, context);
							inputStream.seek(52, 0);
							final MetricsBuffer tpf = context[0].getStats();
							atb = ByteReader.readValue(data);
							// Codes 7 to 19 map to 100 divided by a factor; code 10 gives 100 / 2
							// = 50. Any other code leaves rotation unchanged.
							switch ((int) atb) {
								case 7:
									tpf.setRotation(100f / 4);
									break;
								case 8:
									tpf.setRotation(100f / 3.125f);
									break;
								case 9:
									tpf.setRotation(100f / 2.5f);
									break;
								case 10:
									tpf.setRotation(100f / 2);
									break;
								case 11:
									tpf.setRotation(100f / 1.5625f);
									break;
								case 12:
									tpf.setRotation(100f / 1.25f);
									break;
								case 13:
									tpf.setRotation(100f / 1);
									break;
								case 14:
									tpf.setRotation(100f / 0.8f);
									break;
								case 15:
									tpf.setRotation(100f / 0.625f);
									break;
								case 16:
									tpf.setRotation(100f / 0.5f);
									break;
								case 17:
									tpf.setRotation(100f / 0.4f);
									break;
								case 18:
									tpf.setRotation(100f / 0.3125f);
									break;
								case 19:
									tpf.setRotation(100f / 0.25f);
									break;
							}
							// A stored value v gives 2 to the power v/8 divided by 16000; v = 8
							// yields 2 / 16000 = 0.000125.
							final float wb = ByteReader.power(2, ByteReader.readValue(data) / 8f)
									/ 16000;
							tpf.setOffsetY(wb);
							// Values are stored at index i XOR (i >> 1), so the four reads land in
							// slots 0, 1, 3, 2.
							for (int i = 0; i < 4; i++) {
								final int i1 = i >> 1;
								final int i2 = i1 ^ i;
								root1[i2] = ByteReader.readValue(data);
							}
							inputStream.seek(88, 0);
							// The value at offset 88 is used as a whole power of two divided by
							// 16; v = 4 gives 1.
							final float wb2 = ByteReader.power(2, ByteReader.readValue(data)) / 16;
							tpf.setOffsetX(wb2);
							inputStream.seek(112, 0);
							// The value at offset 112 is read and discarded.
							ByteReader.readValue(data);
							inputStream.seek(104, 0);
							// Gain is 2 to the power v/16; v = 16 gives 2.
							piff.setGain(ByteReader.power(2, ByteReader.readValue(data) / 16f));
							inputStream.seek(124, 0);
							final byte[][] nbuf = new byte[][]{new byte[32]};
							inputStream.readBlock(nbuf, 1, 32);
							final byte[] nbuf2 = nbuf[0];
							piff.setName(Encoding.utf8().decode(nbuf2, 0, nbuf2.length));
							piff.setOrder(21);
							// Order is set to 21 either way; index is set to 21 only when the
							// decoded name is non-empty.
							if (piff.getName().length() > 0) { piff.setIndex(21); }
						} else {
							final byte[] chz = Encoding.ascii().encode("PXN");
							final boolean pxn = findSignature(buf2, 0, chz, index);
							currentSample = index[0];
							// Without any recognised signature the method returns false here even
							// in throwing mode.
							if (pxn) {
								info.setAlbum("Logitech");
								info.setArtist("Fotoman Pixtura");
							} else { return false; }
						}
					}
				}
				// When no maker was found, generic offset and default parsing run over the file.
				if (info.getAlbum().length() == 0 || info.getAlbum().charAt(0) == 0) {
					RowCorrector.applyOffsets(0, 1L, data,
							context, cofrM);
				}
				if (info.getAlbum().length() == 0 || info.getAlbum().charAt(0) == 0) {
					RowCorrector.applyDefaults(0L, data, context, cofrM);
					data[0].getViewport().getReader().seek(0, 2);
					// The check holds only if the stream position after seeking with origin 2 is
					// at least 6404096 and a seek to that offset returns 0.
					final boolean dng2 = data[0].getViewport().getReader().position() >= 6404096
							&& data[0].getViewport().getReader().seek(6404096, 0) == 0;
					bbuf[0] = buf2;
					data[0].getViewport().getReader().readBlock(bbuf, 1, 32);
					final byte[] buf22 = bbuf[0];
					index[0] = currentSample;
					// A stream that is too short, a failing seek, or the "BRCMn" marker among the
					// 32 bytes read there zeroes the duration.
					if ((StringUtils2
							.equalsNullSafe(StringUtils2.substringRange(context[0].getInfo().getArtist(), 0, 2),
							"ov")
							&& StringUtils2
							.equalsNullSafe(StringUtils2.substringRange(context[0].getInfo().getArtist(), 0, 4),
							"RP_OV")) || !dng2
							|| findSignature(buf22, 0, Encoding.ascii().encode("BRCMn"), index)) {
						context[0].getInfo().setDuration(0);
					}
				}
			}
		} catch (final RuntimeException e) {
			// Any runtime failure during parsing becomes a TextException carrying the same
			// message, or false in non-throwing mode.
			if (throwOnError) {
				throw new TextException(e.getMessage());
			} else { return false; }
		}
		if (info.getDuration() == 0) {
			if (throwOnError) {
				throw new TextException("Not raw");
			} else { return false; }
		}
		if (StringUtils2.isNullOrEmpty(info.getAlbum())) {
			if (throwOnError) {
				throw new TextException("Not raw");
			} else { return false; }
		}
		// normalize the maker name to a known one
		for (final String element : MAKERS) {
			// Comparison is case-insensitive containment, so a maker field with extra words is
			// reduced to the listed name.
			if (StringUtils2.indexOfIgnoreCase(StringUtils2.toLowerCurrent(info.getAlbum()),
					StringUtils2.toLowerCurrent(element)) != -1) {
				info.setAlbum(element);
			}
		}
		info.setAlbum(StringUtils2.trim(info.getAlbum()));
		info.setArtist(StringUtils2.trim(info.getArtist()));
		// Zero volume or tempo falls back to phase or pitch respectively.
		if (dng.getVolume() == 0) { dng.setVolume(dng.getPhase()); }
		if (ValueConverter.toUnsignedShortByType(Integer.valueOf(dng.getTempo()), 8) == 0) {
			dng.setTempo(
					dng.getPitch());
		}
		// Without a positive timestamp the file is rejected by returning false, whatever
		// throwOnError is.
		if (ValueConverter.toUnsignedLongByType(info.getTimestamp(), 10) > 0) {
			if (ValueConverter.toUnsignedLongByType(Long.valueOf(info.getSize()), 10) ==
					4294967295L) { info.setSize(0); }
			// A positive size stores the header width as duration; otherwise the width becomes the
			// component count.
			if (ValueConverter.toUnsignedLongByType(info.getSize(), 10) > 0) { info.setDuration(_dng.getWidth()); } else { info.setTrackNumber((int) _dng.getWidth()); }
			final int b = (int) _dng.getDepthBits();
			// pick the decoder for the compression type
			switch (b) {
				case 0:
				case 1:
					cofrM[0].setPass(RawDecoders.packedStrategy);
					break;
				case 7:
					cofrM[0].setPass(RawDecoders.rawStrategy);
					break;
				case 34892:
					cofrM[0].setPass(RawDecoders
							.lossyStrategy);
					break;
				default:
					cofrM[0].setPass(null);
					break;
			}
			// Rejects with no strategy, a dimension below 22, a height field above 16, a width
			// field above 4, or a component count outside 1 to 4.
			if (cofrM[0].getPass() == null ||
					ValueConverter.toUnsignedShortByType(dng.getVolume(), 8) <
							22 ||
					ValueConverter
							.toUnsignedShortByType(dng.getTempo(), 8) <
							22 ||
					ValueConverter.toUnsignedLongByType(_dng.getHeight(), 10) >
							16 ||
					ValueConverter
							.toUnsignedLongByType(_dng.getWidth(), 10) > 4 ||
					info.getTrackNumber() > 4 || info.getTrackNumber() <= 0) {
				info.setDuration(0);
				return false;
			}
			if (root3[0][0] > 0.125) {
				// Copies row references only, so the second matrix then shares its rows with the
				// first; count 0 selects the inverse check below.
				System.arraycopy(root3, 0, root4, 0, root3.length);
				data[0].getProjection().setCount(0);
			}
			// Profile mode 0 is applied while the projection count stays 1; mode 1 only when the
			// inverse matrix entry is under 0.01.
			if (data[0].getProjection().getCount() > 0) {
				RowWriter
						.applyColorProfile(info.getAlbum(), info.getArtist(), 0,
								data, context, cofrM);
			} else if (wimBoot.getInverse()[0][0] < 0.01) {
				RowWriter
						.applyColorProfile(info.getAlbum(), info.getArtist(), 1,
								data, context, cofrM);
			}
			// A non-zero level is recomputed as tempo, halved unless the y offset is positive;
			// tempo 4000 with y offset 0 gives 2000.
			if (ValueConverter.toUnsignedShortByType(data[0].getProjection().getLevel(), 8) > 0) {
				data[0].getProjection().setLevel(
						ValueConverter
								.toUnsignedShortByType(
										ValueConverter
												.toUnsignedLongByType(
														ValueConverter
																.toUnsignedLongByType(
																		ValueConverter
																				.toUnsignedLongByType(
																						dng.getTempo(), 8)
																		, 10
																) >>
																(ValueConverter
																		.toUnsignedLongByType
																				(Long.valueOf(_dng.getYOffset()), 10)
																		> 0L
																		? 0
																		: 1
																), 10)
										, 10));
				// The size constant depends only on whether the new level is odd.
				info.setSize(
						(data[0].getProjection().getLevel() & 0XFFFF & 1) > 0 ? 2492765332L : 1229539657L);
				// Tempo becomes volume shifted right by the y offset plus the level, and volume
				// becomes tempo minus 1, all in 16 bits; volume 3000 and level 2000 give tempo
				// 5000 and volume 4999.
				dng.setTempo(((dng.getVolume() & 0XFFFF) >>
						(int) (_dng.getYOffset() & 0XFFFFL)) +
						(data[0].getProjection().getLevel() & 0XFFFF) & 0XFFFF);
				dng.setVolume((dng.getTempo() & 0XFFFF) - 1 & 0XFFFF);
				dng.setRatio(1.0);
			} else {
				// Without a level, phase and pitch are raised to at least volume and tempo.
				if (ValueConverter.toUnsignedShortByType(dng.getPhase(), 8) <
						ValueConverter.toUnsignedShortByType(dng.getVolume(), 8)) {
					dng.setPhase(
							dng.getVolume());
				}
				if (ValueConverter.toUnsignedShortByType(dng.getPitch(), 8) <
						ValueConverter.toUnsignedShortByType(dng.getTempo(), 8)) {
					dng.setPitch(dng
							.getTempo());
				}
			}
			// A zero height field defaults to 12, and a zero offset becomes (1 << height) - 1,
			// which is 4095 for height 12.
			if (ValueConverter.toUnsignedLongByType(Long.valueOf(_dng.getHeight()), 10) == 0) { _dng.setHeight(12); }
			if (ValueConverter.toUnsignedLongByType(Long.valueOf(wimBoot.getOffset()), 10) == 0) { wimBoot.setOffset(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(1 << ValueConverter.toIntByType(_dng.getHeight(), 10), 9), 10) - 1, 10)); }
			// Repeats the dimension checks after the level adjustment but only zeroes duration
			// without returning.
			if (cofrM[0].getPass() == null ||
					(ValueConverter.toUnsignedShortByType(dng.getVolume(), 8) < 22) ||
					(ValueConverter.toUnsignedShortByType(dng.getTempo(), 8) < 22) ||
					(ValueConverter.toUnsignedLongByType(_dng.getHeight(), 10) > 16) ||
					(ValueConverter.toUnsignedLongByType(_dng.getWidth(), 10) > 6) ||
					(info.getTrackNumber() > 4)) { info.setDuration(0); }
			// The lossy strategy is parsed but marked unaccepted; the method still returns true.
			if (cofrM[0].getPass().equals(RawDecoders.lossyStrategy)) { info.setDuration(0); }
			if (StringUtils2.isNullOrEmpty(info.getTitle())) {
				// An empty title is filled with a four-letter layout name chosen by the component
				// count.
				info.setTitle(info.getTrackNumber() == 3 ? "RGBG" : "GMCY");
				if (ValueConverter.toUnsignedShortByType(Integer.valueOf(dng.getPhase()), 8) == 0) {
					dng.setPhase(
							dng.getVolume());
				}
				if (ValueConverter.toUnsignedShortByType(Integer.valueOf(dng.getPitch()), 8) == 0) {
					dng.setPitch(
							dng.getTempo());
				}
				// For three components and a size above 999, size is ORed with ((size >> 2) &
				// 0x22222222 | (size << 2) & 0x88888888) masked by size << 1.
				if (ValueConverter.toUnsignedLongByType(info.getSize(), 10) > 999 &&
						info.getTrackNumber() == 3) {
					info.setSize(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(info.getSize(), 10)
							| ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(
							ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(ValueConverter
									.toUnsignedLongByType(info.getSize(), 10) >> 2
									, 10) & 0X22222222L
									, 10) | ValueConverter.toUnsignedLongByType(
									ValueConverter.toUnsignedLongByType(ValueConverter
											.toUnsignedLongByType(info.getSize(), 10) << 2
											, 10) & 0X88888888L
									, 10), 10) & ValueConverter
							.toUnsignedLongByType(ValueConverter
									.toUnsignedLongByType(info.getSize(), 10) << 1
									, 10)
							, 10), 10));
				}
				if (dng.getFlags() == Integer.MAX_VALUE) { dng.setFlags(data[0].getTransform().getLimit()); }
				if (dng.getFlags() == Integer.MAX_VALUE) { dng.setFlags(0); }
			}
			return true;
		} else { return false; }
	}

	/**
	 * Probes a stream without throwing by parsing into fresh contexts, leaving any existing
	 * decoder state untouched.
	 */
	public static boolean isRawFile(final SeekableStream isSupportedFile) {
		// Locking on the stream content keeps two probes on the same source from interleaving
		// reads.
		synchronized (isSupportedFile.getContent()) {
			final StreamRawReader reader = new StreamRawReader(isSupportedFile.getStream());
			final PipelineContext[] pipelineContext = new PipelineContext[]{new PipelineContext()};
			pipelineContext[0].getViewport().setReader(reader);
			final EncodeContext[] context = new EncodeContext[]{new EncodeContext()};
			final FrameState[] frameState = new FrameState[]{new FrameState()};
			final boolean result = parseMetadata(pipelineContext, context, frameState, false);
			// After a normal return the stream is rewound so the caller can read it again from the
			// start.
			isSupportedFile.getStream().seek(0L, 0);
			return result;
		}
	}

	/**
	 * Allocates the buffer for the chosen strategy, seeks to the data offset, runs the decoder,
	 * restores the dimensions it changed and subtracts the smallest of the four levels from all of
	 * them. parseMetadata must have set the strategy first.
	 */
	public static void prepareRawBuffer(final PipelineContext[] data,
										final EncodeContext[] context,
										final FrameState[] cofrM) {
		if (cofrM[0].getPass() == null) { throw new TextException("Can not decode image"); }
		boolean newMat = true;
		if (context[0].getImage() != null) {
			context[0].setImage(null);
		}
		final RawImage out = context[0].getMeta();
		if (out.getShorts() != null) {
			out.setShorts(null);
		}
		final DecoderState dng = context[0].getX();
		final int w = dng.getTempo() & 0XFFFF;
		final int h = dng.getMode() & 0XFFFF;
		final int oW = data[0].getProjection().getStride() & 0XFFFF;
		// Buffer extents start from pitch and phase and, with no level set, grow to cover offset
		// plus width and volume plus level.
		int oHi = dng.getPitch() & 0XFFFF;
		int oWi = dng.getPhase() & 0XFFFF;
		if ((data[0].getProjection().getLevel() & 0XFFFF) == 0) {
			if (oHi < (dng.getOffset() & 0XFFFF) + w) {
				oHi = (dng.getOffset() & 0XFFFF) + w;
			}
			if (oWi < (dng.getVolume() & 0XFFFF) + (dng.getLevel() & 0XFFFF)) {
				oWi = (dng.getVolume() & 0XFFFF) + (dng.getLevel() & 0XFFFF);
			}
		}
		out.setImage(null);
		out.setTableB(null);
		out.setTableA(null);
		// A positive size or a single component selects a flat short buffer; otherwise four shorts
		// per pixel are allocated in a grid plus a separate vector of the same length.
		if (context[0].getInfo().getSize() <= 0 && context[0].getInfo().getTrackNumber() !=
				1) {
			dng.setDepth(w);
			dng.setMode(dng.getVolume());
			data[0].getProjection().setStride(0);
			// Each grid row is w times 4 shorts of 2 bytes, so w = 4000 gives 32000.
			dng.setTimestamp(w << 3);
			out.setShorts(null);
			context[0].setImage(
					new ShortGrid(
							(short[]) AllocatorFactory.forType(1)
									.allocate(short.class, (long) (w * h << 2)), w * h, 4));
			out.setImage(new ShortVector(
					(short[]) AllocatorFactory.forType(1)
							.allocate(short.class, (long) (w * h << 2))));
		} else {
			// Eight spare columns are added, and the buffer holds two shorts per cell; 100 columns
			// by 50 rows gives 108 * 50 * 2 = 10800 shorts.
			oWi += 8;
			final short[] shorts = (short[]) AllocatorFactory.forType(1)
					.allocate(short.class, oWi * oHi << 1);
			out.setShorts(shorts);
			out.setImage(new ShortVector(shorts));
			if (dng.getTimestamp() == 0) {
				dng.setTimestamp(
						(oHi & 0XFFFFL) << 1);
			}
			newMat = false;
		}
		data[0].getViewport().getReader()
				.seek(data[0].getMaterial().getRight(), 0);
		long saveOffset = context[0].getY().getOffset();
		// The saved offset must be restored after decoding, so the same condition is tested again
		// afterwards.
		if (cofrM[0].getPass().equals(RawDecoders.linearStrategy) &&
				StringUtils2.equalsNullSafe(
						StringUtils2.toLowerCurrent(context[0].getInfo().getAlbum()),
						"nikon")) {
			// For the linear strategy with a "nikon" maker, the offset is set to 65535 while
			// decoding and the saved value is restored afterwards.
			context[0].getY().setOffset(65535L);
		}
		cofrM[0].getPass().decode(data, context, cofrM);
		// In the grid layout the temporary vector is dropped after decoding and tile
		// post-processing is skipped.
		if (newMat) { out.setImage(null); }
		if (cofrM[0].getPass().equals(RawDecoders.linearStrategy) &&
				StringUtils2.equalsNullSafe(
						StringUtils2.toLowerCurrent(context[0].getInfo().getAlbum()),
						"nikon")) {
			context[0].getY().setOffset(saveOffset);
		}
		if (out.getImage() != null) { ByteReader.applyTiles(data, context, cofrM); }
		// Depth, mode and stride were overwritten for decoding and are restored to their earlier
		// values.
		dng.setDepth(w & 0XFFFF);
		dng.setMode(h & 0XFFFF);
		data[0].getProjection().setStride(oW & 0XFFFF);
		// subtract the smallest of the four levels from all of them
		final long[] whiteCams = context[0].getY().getHistory();
		final int whiteT = 3;
		// The minimum is chosen on the low 16 bits of each level; [512, 514, 510, 512] gives 510
		// and leaves [2, 4, 0, 2].
		long whiteC = whiteCams[whiteT];
		for (int i = 0; i < 3; i++) {
			if ((whiteC & 0XFFFFL) >
					(whiteCams[i] & 0XFFFFL)) { whiteC = whiteCams[i]; }
		}
		for (int i = 0; i < 4; i++) {
			whiteCams[i] = (whiteCams[i] - whiteC) & 0XFFFFFFFFL;
		}
		// Publishes the final states on the raw image metadata, as prepareImage does.
		out.setRawInfo(context[0].getY());
		out.setHeader(dng);
		out.setFrame(context[0].getInfo());
		out.setTile(data[0].getProjection());
	}

	/**
	 * Accepts pixel formats 1, 2 and 3 only.
	 */
	@Override
	protected boolean supportsPixelFormat(final int fmt) {
		return fmt == 1 || fmt == 2 || fmt == 3;
	}

	/**
	 * Keeps the header tempo and volume in step with the image width and height, both limited to
	 * 16 bits.
	 */
	@Override
	protected void renderRegion(final int width, final int height) {
		final int v1 = width & 0XFFFF;
		image.getX().setTempo(v1);
		final int v2 = height & 0XFFFF;
		image.getX().setVolume(v2);
		image.setWidth(v1);
		image.setHeight(v2);
	}

	/**
	 * Saving is not supported, so this always throws.
	 */
	@Override
	protected void readData(final Stream _stream) {
		throw new NotSupportedException("Save not supported");
	}

	public void setPreview(final boolean value) {
		preview = value;
	}

	public void setDecoder(final FrameState dcr) {
		decoder = dcr;
	}

	public void setRawData(final PipelineContext value) {
		rawData = value;
	}

	/**
	 * Stores all three contexts together and registers the renderer as the image source.
	 */
	public void initialize(final PipelineContext rd, final EncodeContext im,
						   final FrameState decoder,
						   final Renderer imageRenderer) {
		rawData = rd;
		image = im;
		this.decoder = decoder;
		setSourceChecked(imageRenderer);
	}

	/**
	 * Runs the stages after decoding: optional full image decode, level adjustment, filters and
	 * row finalisation. It creates 4 by 0x2000 shading tables when none exist, which matches the
	 * 0x2000 histogram length scanned in convertToPixels.
	 */
	public void applyPostProcessing(final PipelineContext[] _data, final EncodeContext[] _context,
									final FrameState[] _cofrM) {
		((TileRenderer) getSource()).prepare();
		final FileEntry data = ByteReader.buildEntry(_data, _context, _cofrM);
		final RecordInfo info = _context[0].getInfo();
		final int compCount = info.getTrackNumber();
		// A positive size or a single component forces a full decode.
		final boolean withTimeRaw = (info.getSize() & 0XFFFFFFFFL) > 0 || compCount == 1;
		// Pass is 3 when the level is zero and 2 otherwise.
		final int pass = ((_data[0].getProjection().getLevel() & 0XFFFF) == 0 ?
				1 : 0) + 2;
		// Image decoding also runs when the second decoder state's count is zero.
		if (withTimeRaw || (_context[0].getY().getCount() & 0XFFFFFFFFL) == 0) {
			ImageDecoder.decodeImage(_data, _context, _cofrM);
		}
		// Bit 0x100 of the entry timestamp suppresses level adjustment.
		if ((data.getTimestamp() & 0XFFFFFFFFL & 0x100L & 0XFFFFFFFFL) == 0) {
			ByteReader.applyLevels(_data, _context, _cofrM);
		}
		RowWriter.applyFilters(_data, _context, _cofrM);
		FilterPass.applyAll(_data, _context, _cofrM);
		// With a positive size only pass 3 with at most three components reaches applyGradients;
		// more components raise the first exception, and pass 2 raises the second with the pass
		// number in its message.
		if ((0XFFFFFFFFL & info.getSize()) > 0) {
			if (pass == 0) {
				ImageDecoder.decodeStripes(_data, _context, _cofrM);
			} else {
				if (pass == 1 || compCount > 3) {
					throw new NotSupportedException(
							"variable number of gradients is not already implemented");
				}
				if (pass != 3) {
					throw new NotSupportedException(StringUtils2
							.concatStrings("Not implemented refiltering for presented quality - ",
									IntConversions.formatIntDefault(pass)));
				}
				FilterPass.applyGradients(_data, _context, _cofrM);
			}
		}
		if (rawData.getShading().getTables() == null) {
			rawData.getShading().setTables(new int[4][0X2000]);
		}
		RowWriter.finalizeRows(_data, _context, _cofrM);
		// A four-component image with kernel values is reduced to three components after
		// finalisation.
		if (compCount == 4) {
			if (_context[0].getKernel().getCount() > 0) { /* Only 3 components are used */
				info.setTrackNumber(3);
			}
		}
	}

	public boolean isFullDecode() {
		return fullDecode;
	}

	public void setFullDecode(final boolean value) {
		fullDecode = value;
	}

	public void setImage(final EncodeContext value) {
		image = value;
	}

	public EncodeContext getImage() {
		return image;
	}

	public PipelineContext getRawData() {
		return rawData;
	}

	@Override
	public int getHeight() {
		return image.getHeight();
	}

	@Override
	public int getWidth() {
		return image.getWidth();
	}

	public FrameState getDecoder() {
		return decoder;
	}

	/**
	 * Reports a fixed 65536 whatever the image size.
	 */
	@Override
	public long getMemoryUsage() {
		return 65536;
	}

	/**
	 * Eight per component, so three components report 24.
	 */
	@Override
	public int getFrameCount() {
		return image.getInfo().getTrackNumber() << 3;
	}

	public boolean isPreview() {
		return preview;
	}

	public DngDecoder() { super(); }

	/**
	 * The pipeline context whose shading tables applyPostProcessing fills when absent.
	 */
	private PipelineContext rawData;
	/**
	 * Source of the width, height and frame count getters; reset and cleared on disposal.
	 */
	private EncodeContext image;
	private FrameState decoder;
	private boolean preview;
	private boolean fullDecode;

	/**
	 * The image context is reset before its reference is dropped, and then the base class releases
	 * its own resources.
	 */
	@Override
	protected void disposeUnmanaged() {
		if (image != null) {
			image.reset();
			image = null;
		}
		decoder = null;
		rawData = null;
		super.disposeUnmanaged();
	}
}
