/*
 * Decodes JPEG data described by TIFF fields. setTags records the image width and length, the rows
 * per strip, the JPEG offset and length, the restart interval and the quantization, DC and AC
 * table arrays. decodeStrip then runs TileReader when hasPrimaries is set, or FallbackStripDecoder
 * otherwise, through Interlace.processWithMode. The fallback first decodes the stream at the JPEG
 * offset as one image. If one particular error occurs, it rebuilds the scan data from the strips
 * and tries again. The tile path builds a ProgressiveDecoder for each tile from the recorded
 * tables, so setTags must run before decodeStrip.
 */
package app.codec.rle;

import app.io.files.ByteArraySource;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.RasterImageBase;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;
import app.tiff.field.TiffField;
import app.error.ArrayHolderException;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.PhotometricMapping;
import app.imaging.ColorModel2;
import app.imaging.CompositeStream;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import codec.primitives.PrimitiveArrayWriter;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;
import app.codec.image.BufferedInput;
import app.codec.image.FrameHeader;
import app.codec.image.ImageEncoder;
import app.codec.image.MarkerStream;
import app.codec.image.ScanState;
import app.image.probe.JpegImageReader;
import jpeg.stream.JpegStream;
import jpeg.marker.IntMath;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.codec.decoder.ProgressiveDecoder;
import app.image.tiff.color.StripDecoder;
import app.veldevan.IntList;
import app.chart.settings.ImageFileDirectory;
import image.tile.ImageTileAssembler;
import image.tile.TileDecoder;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import lombok.SneakyThrows;

import java.util.Arrays;

public class JpegTiffImage extends StripDecoder {

	/**
	 * Holds the array given to setTags; getTags returns that same array.
	 */
	private TiffField[] tags;
	// Restart interval in MCUs
	private int restartInterval;
	private long jpegOffset;
	private int imageWidth;
	private int imageLength;
	private int rowsPerStrip;
	/**
	 * Copied from setTags and handed together to JpegStream for every tile; each stays null when
	 * its field is absent or cannot be coerced.
	 */
	private long[] quantTables;
	private long[] dcTables;
	private long[] acTables;
	/**
	 * buildJpeg requires this to be non-zero and inserts the rebuilt scan data at this position in
	 * the original stream.
	 */
	private int jpegLength;

	private final ContentState source;

	public JpegTiffImage(ImageFileDirectory ifd, int width, int height, ContentState source) {
		super(ifd, width, height);
		this.source = source;
	}

	public TiffField[] getTags() {
		return this.tags;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getRestartInterval() {
		return restartInterval;
	}

	@Override
	public void decodeStrip(PrimitiveReader r, IntRect bbox, RowWriter writer) {
		ItemProcessor processor = hasPrimaries ? new TileReader(r, writer, this.jpegOffset, this)
				: new FallbackStripDecoder(r, writer, this.jpegOffset, this);
		Interlace.processWithMode(bbox, processor, source);
	}

	public void setTags(TiffField[] tags) {
		this.tags = tags;
		// A later field with the same tag overwrites an earlier one, and a tag that is absent
		// leaves its field at the default 0 or null.
		for (TiffField field : tags) {
			switch (field.getTag()) {
			case 256: {
				// Only the first value is used, and only its low 16 bits are kept for width,
				// length and rows per strip.
				int[] values = ValueConverter.coerce(field.getValue(), int[].class);
				if (values != null)
					imageWidth = values[0] & 0xFFFF;
				break;
			}
			case 257: {
				int[] values = ValueConverter.coerce(field.getValue(), int[].class);
				if (values != null)
					imageLength = values[0] & 0xFFFF;
				break;
			}
			case 278: {
				int[] values = ValueConverter.coerce(field.getValue(), int[].class);
				if (values != null)
					rowsPerStrip = values[0] & 0xFFFF;
				break;
			}
			case 513: {
				// The offset is kept as an unsigned 32-bit value; for example, a coerced -1
				// becomes 4294967295.
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				if (values != null)
					jpegOffset = values[0] & 0xffffffffL;
				break;
			}
			case 514: {
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				// Length and restart interval are narrowed to int by a plain cast.
				if (values != null)
					jpegLength = (int) values[0];
				break;
			}
			case 515: {
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				if (values != null)
					restartInterval = (int) values[0];
				break;
			}
			case 519: {
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				if (values != null) {
					// The values are copied into a new array, so later changes to the coerced
					// array do not reach this object.
					quantTables = new long[values.length];
					System.arraycopy(values, 0, quantTables, 0, quantTables.length);
				}
				break;
			}
			case 520: {
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				if (values != null) {
					dcTables = new long[values.length];
					System.arraycopy(values, 0, dcTables, 0, dcTables.length);
				}
				break;
			}
			case 521: {
				long[] values = ValueConverter.coerce(field.getValue(), long[].class);
				if (values != null) {
					acTables = new long[values.length];
					System.arraycopy(values, 0, acTables, 0, acTables.length);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Decodes the whole JPEG stream at stripOffset and writes the requested region to the sink in
	 * one writeRows call, with a single rebuild-and-retry when the first decode fails in the
	 * expected way.
	 */
	static final class FallbackStripDecoder implements ItemProcessor {
		private final PrimitiveReader target;
		private final RowWriter sink;
		private final long stripOffset;
		private final JpegTiffImage owner;

		public FallbackStripDecoder(PrimitiveReader r, RowWriter writer, long jpegOffset, JpegTiffImage jpegTiffImage) {
			this.target = r;
			this.sink = writer;
			this.stripOffset = jpegOffset;
			this.owner = jpegTiffImage;
		}

		/**
		 * Returns null unless the int cast of jpegOffset is non-zero and jpegLength, the strip
		 * offsets and the byte counts are all present; process treats null as meaning the data
		 * cannot be rebuilt.
		 */
		private SeekableStream buildJpeg(SeekableStream source, byte marker, FrameHeader[] frames) {

			CompositeStream target = null;

			if ((int) owner.jpegOffset != 0) {
				// Construct a "real" JPEG stream.
				// Make sure necessary data are available.
				if (owner.jpegLength != 0 && owner.redPrimaries != null && owner.whitePoint != null) {
					// Create a new byte array stream
					SeekableStream jpegDataStream = new SeekableStream(new ByteArraySource(), true);
					PrimitiveWriter writer = new PrimitiveArrayWriter(jpegDataStream);

					// Find the largest sampling factors of the frame components
					int maxHSampFactor = 1;
					int maxVSampFactor = 1;
					if (frames != null) {
						for (FrameHeader fh : frames) {
							maxHSampFactor = MathOps.maxInt(fh.getHorizontalSampling() & 0xFF, maxHSampFactor);
							maxVSampFactor = MathOps.maxInt(fh.getVerticalSampling() & 0xFF, maxVSampFactor);
						}
					}

					// Example: width 100 with a largest horizontal factor of 2 gives ceil(100/16)
					// = 7 MCUs per row. rowsPerStrip 16 with vertical factor 1 gives 2 per column,
					// so a zero restart interval becomes 14, one strip's worth of MCUs.
					int mcusPerRow = IntMath.ceilDiv(owner.getImageWidth(), maxHSampFactor * 8);
					int mcusPerCol = IntMath.ceilDiv(owner.rowsPerStrip, maxVSampFactor * 8);

					int restartInterval = owner.getRestartInterval() == 0 ? mcusPerRow * mcusPerCol
							: owner.getRestartInterval();

					writer.writeRawBytes(new byte[] {});
					// Write the restart interval.
					writer.writeInt(4);
					writer.writeInt(restartInterval & 0xFFFF);
					// Restart markers inserted between strips.
					GrowableList<byte[]> rsts = new GrowableList<>();

					// Eight entries, chosen in turn by rstIndex.
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});
					rsts.add(new byte[] {});

					long[] offsets = owner.redPrimaries;
					long[] byteCounts = owner.whitePoint;

					int rstIndex = 0;
					int stripsLen = offsets.length;

					// Read the strip data one by one and append it to the new stream.
					SeekableStream tmp = this.target.sliceFrom(0);

					// Strips are copied in array order, with entry rsts[rstIndex] written between
					// strips but not after the last one. rstIndex wraps from 7 back to 0, so the
					// ninth strip is followed by entry 0 again.
					for (int i = 0; i < stripsLen; ++i) {
						// Get strip offset
						int soff = (int) offsets[i];
						// Get strip length
						long count = byteCounts[i];
						// A negative offset after the int cast, a negative count or a count too
						// large for an int is rejected with an XmpBaseException that wraps an I/O
						// cause.
						if (soff < 0 || count < 0 || count > Integer.MAX_VALUE)
							throw new XmpBaseException(StringUtils2.formatMessage(
									"Invalid strip offset {0} or byte count {1}", soff, count),
									new XmpIoException(
											"Failed to reconstruct JPEG scan data segment"));
						int slen = (int) count;

						// Holding the content's monitor keeps other code that synchronizes on it
						// from moving the position set here before the copy ends.
						synchronized (tmp.getContent()) {
							tmp.setPosition(soff);

							// Read the strip in pieces and append them to the new JPEG stream
							byte[] chunk = new byte[Math.min(slen, 65536)];
							int numRead = 0;
							while (numRead < slen) {
								int n = tmp.read(chunk, 0, Math.min(chunk.length, slen - numRead));
								if (n <= 0)
									break;
								writer.writeRawBytes(Arrays.copyOf(chunk, n));
								numRead += n;
							}

							if (slen != numRead)
								throw new XmpBaseException(StringUtils2.formatMessage(
										"Failed to read strip data. Bytes read = {0} from {1}", numRead, slen),
										new XmpIoException(
												"Failed to reconstruct JPEG scan data segment"));
						}
						// Insert an RST marker
						if (i != stripsLen - 1)
							writer.writeRawBytes(rsts.get(rstIndex));

						// Update index
						if (rstIndex == 7)
							rstIndex = 0;
						else
							++rstIndex;
					}

					// Insert the reconstructed data into the original stream.
					target = new CompositeStream(source, true);
					// The result is a composite over the original source with the rebuilt bytes
					// inserted at jpegLength.
					target.insertStream(owner.jpegLength, jpegDataStream, true);
				}
			}

			return target;
		}

		@SneakyThrows
		@Override
		public final void process(IntRect region) {
			JpegImageReader jpegReader = new JpegImageReader();
			RasterImageBase decoder = null;
			try {
				SeekableStream source = target.sliceFrom(stripOffset);
				try {
					try {
						decoder = (RasterImageBase) jpegReader.createImage(source, null);
						// The decoder fills one buffer for the whole region, which is passed on
						// with the region's top-left and bottom-right corners.
						int[] pixels = decoder.createRowBuffer(region);
						sink.writeRows(region, pixels, new IntPoint(region.left(), region.top()),
								new IntPoint(region.right(), region.bottom()));
					} catch (XmpBaseException swe) {
						// Check it is an error encoded in the stream
						if (!ValueConverter.isInstanceOfType(swe.getCause(), ArrayHolderException.class))
							throw swe;

						// A retry happens only when the cause is an ArrayHolderException with a
						// count of 1 and the cached segment table for the marker is null or empty;
						// every other case rethrows the original exception.
						ArrayHolderException jfe = ValueConverter.coerce(swe.getCause(),
								ArrayHolderException.class);
						if (jfe.getCount() != 1)
							throw swe;

						IntList segments = JpegImageReader.getSegmentTable((byte) -38,
								JpegImageReader.getSegmentCache());

						if (segments != null && segments.size() != 0)
							throw swe;

						// The frame headers carried by the exception supply the sampling factors
						// that buildJpeg needs.
						FrameHeader[] frames = jfe.getParameters();

						// Reconstruct the JPEG data and try again
						SeekableStream replacement = buildJpeg(source, (byte) -38, frames);
						// Try again to make an image.
						if (replacement != null) {
							try {
								// A fresh reader decodes the rebuilt stream, and the composite is
								// disposed afterwards whether or not decoding succeeds.
								decoder = (RasterImageBase) new JpegImageReader().createImage(replacement, null);
								int[] pixels = decoder.createRowBuffer(region);
								sink.writeRows(region, pixels, new IntPoint(region.left(), region.top()),
										new IntPoint(region.right(), region.bottom()));
							} finally {
								replacement.dispose();
							}
						} else {
							// Bad JPEG state in the stream
							throw swe;
						}
					}
				} finally {
					source.close();
				}
			} finally {
				// Closes whichever decoder was assigned last, the retry's decoder if there was
				// one.
				if (decoder != null)
					decoder.close();
			}
		}
	}

	/**
	 * Decodes one tile per call for ImageTileAssembler, building a JPEG decoder from the owner's
	 * options, the tile's offset and byte count and the three table arrays. Output goes straight
	 * to the sink, and decodeTile returns null.
	 */
	static final class TileReader implements ItemProcessor, TileDecoder {

		private final RowWriter sink;
		private final PrimitiveReader target;
		private final JpegTiffImage owner;

		TileReader(PrimitiveReader r, RowWriter writer, long jpegTables, JpegTiffImage owner) {
			this.target = r;
			this.sink = writer;
			this.owner = owner;
		}

		@Override
		public final int[] decodeTile(int index, int tx, int ty, IntRect tileBounds) {

			// Tile origin in pixels; for example, tx 3 with a step of 128 gives x 384.
			int tileX = tx * owner.xPrimaryIndex;
			int tileY = ty * owner.yPrimaryIndex;

			// The offset and byte count are narrowed to int by a cast.
			int tileOffset = (int) owner.redPrimaries[index];
			int tileByteCount = (int) owner.whitePoint[index];

			// Compute input color space from PMI value
			int colorSpace = PhotometricMapping.map(owner.getOptions().getPhotometricInterpretation());

			// The marker stream wraps the underlying stream of a slice taken at position 0; the
			// slice wrapper is disposed at once, while mis is closed in the finally block.
			SeekableStream stream = target.sliceFrom(0);
			MarkerStream mis = new MarkerStream(stream.getStream());
			stream.dispose();

			try {

				// Wrap the marker stream in a buffered input
				BufferedInput bufStream = new BufferedInput(mis);

				// Create a reader
				ProgressiveDecoder reader = new ProgressiveDecoder();

				reader.setContext(new ScanState(bufStream));

				// Construct JPEG main stream.
				reader.getContext()
						.setConfig(new JpegStream(mis, owner.getOptions(), owner.xPrimaryIndex, owner.yPrimaryIndex, tileOffset,
								tileByteCount, new long[][] { owner.quantTables, owner.dcTables, owner.acTables }));

				reader.setHeader(new RenderSettings());

				// The mapped colour space selects the model: 0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK,
				// and any other value a 24-bit RGB model.
				reader.getHeader().setColorSpace(switch (colorSpace) {
				case 0 -> ColorModel2.grayscale();
				case 1 -> ColorModel2.ycbcr();
				case 2 -> ColorModel2.cmykDefault();
				case 3 -> ColorModel2.ycck();
				default -> ColorModel2.rgb24Alt();
				});

				ImageEncoder encoder = new ImageEncoder(reader, owner.source);
				encoder.setValue(MemoryScope.LOCK);
				encoder.setOptions(owner);
				// The tile origin given here places the rendered rows at image coordinates in the
				// shared sink.
				encoder.setSettings(new IntPoint(tileX, tileY));

				encoder.render(tileBounds, sink);
			} finally {
				mis.close();
			}

			return null;

		}

		@Override
		public final void process(IntRect region) {
			// The tile size comes from the owner's getDefaultRed, and xPrimaryIndex and
			// yPrimaryIndex are the same steps that decodeTile uses for its origins.
			ImageTileAssembler tiler = new ImageTileAssembler(owner.getDefaultRed(), owner.xPrimaryIndex,
					owner.yPrimaryIndex, sink);
			tiler.decodeRegion(region, this);
		}
	}

}
