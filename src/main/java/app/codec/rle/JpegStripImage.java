/*
 * Decodes JPEG-compressed image data from strips or tiles into a RowWriter, optionally using
 * shared table bytes given through setJpegTables. decodeStrip uses the tile path when hasPrimaries
 * is set and the strip-sequence path otherwise, and hands it to Interlace.processWithMode together
 * with the content state. Both paths take their start offsets from redPrimaries and parse Huffman
 * and quantization tables from the shared bytes. Each piece is then decoded with JpegImageReader
 * and rendered through a sink that moves local coordinates into image coordinates. setJpegTables
 * must be called before decodeStrip, because each decoder takes the table array when it is built.
 */
package app.codec.rle;

import app.io.files.ByteArraySource;
import app.document.LinearizedDocument;
import a.a.a.x5.decode.JfifThumbnail;
import a.a.a.x5.b.a.slots.SlotTable;
import app.convert.UnsupportedFormatException;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.PhotometricMapping;
import app.imaging.RasterImageBase;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.ImageFilter;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import codec.primitives.PrimitiveReader;
import app.codec.image.HuffmanTable;
import app.codec.image.MarkerStream;
import app.codec.image.QuantTable;
import app.image.probe.DecodeState;
import app.image.probe.JpegImageReader;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.codec.decoder.ProgressiveDecoder;
import app.image.tiff.color.StripDecoder;
import state.StateHelper;
import state.StateWrapper;
import app.chart.settings.ImageFileDirectory;
import image.tile.ImageTileAssembler;
import image.tile.TileDecoder;

public class JpegStripImage extends StripDecoder {
	/**
	 * Passed to interlace processing and, when not null, supplies the data and mask for every
	 * decode; when it is null, decoding gets no data and no mask.
	 */
	private final ContentState source;

	public JpegStripImage(ImageFileDirectory ifd, int width, int height, ContentState source) {
		super(ifd, width, height);
		this.source = source;
	}

	public byte[] getJpegTables() {
		return this.jpegTables;
	}

	@Override
	public void decodeStrip(PrimitiveReader r, IntRect bbox, RowWriter writer) {
		// With hasPrimaries, each redPrimaries entry is decoded as a tile placed by
		// ImageTileAssembler; without it, the entries are decoded as strips stacked from the top
		// down.
		ItemProcessor processor = hasPrimaries ? new StripTileDecoder(this, r, writer, this.jpegTables)
				: new StripSequenceDecoder(this, r, writer, this.jpegTables);
		Interlace.processWithMode(bbox, processor, source);
	}

	static final class StripSequenceDecoder implements ItemProcessor {
		private final PrimitiveReader target;
		private final RowWriter sink;
		private final byte[] tables;
		private final JpegStripImage owner;
		/**
		 * Holds the photometric interpretation from the options, which PhotometricMapping turns
		 * into the size setting for each decode.
		 */
		private final int samplesPerPixel;

		StripSequenceDecoder(JpegStripImage owner, PrimitiveReader source, RowWriter sink, byte[] chunk) {
			this.target = source;
			this.sink = sink;
			this.tables = chunk;
			this.samplesPerPixel = owner.getOptions().getPhotometricInterpretation();
			this.owner = owner;
		}

		@Override
		public void process(IntRect region) {
			ContentState source = this.owner.source;
			StateWrapper sync = StateWrapper.create(this.owner.redPrimaries.length, source);

			// Top row of the current strip in image coordinates. It grows by each frame's height,
			// skipped strips included, so strips must be visited in array order.
			int currStripY = 0;

			// One pass per redPrimaries entry, whose value is masked to an unsigned 32-bit offset;
			// for example, a stored -1 becomes 4294967295.
			for (int i = 0; i < this.owner.redPrimaries.length; i++) {
				// Read the strip offset value.
				long currStripOffset = this.owner.redPrimaries[i] & 0xffffffffL;

				// Set the input colorspace (from PMI value)
				SlotTable options = new SlotTable();
				options.setSize(PhotometricMapping.map(samplesPerPixel));

				// Set read quantization and Huffman tables if they were found.
				if (tables != null) {
					// The Huffman parser and the quantization parser each get their own stream
					// over the same bytes, so both start at the beginning of the tables; both
					// streams are closed even if parsing throws.
					MarkerStream hs = new MarkerStream(new ByteArraySource(tables), true);

					try {
						MarkerStream qs = new MarkerStream(new ByteArraySource(tables), true);

						try {
							HuffmanTable[] hTables = ProgressiveDecoder.parseHuffmanTables(hs);
							QuantTable[] qTables = ProgressiveDecoder.parseQuantTables(qs);
							options.setWItems(hTables);
							options.setQItems(qTables);
						} finally {
							qs.close();
						}
					} finally {
						hs.close();
					}
				}

				StateHelper.checkValue(sync, 0);

				// Decoding reads from a slice that starts at the strip offset; the outer finally
				// closes it after every strip, skipped ones included.
				SeekableStream stream = this.target.sliceFrom(currStripOffset);
				try {
					// The monitor on the shared content is held for the whole decode, so other
					// code that synchronizes on the same object waits until this strip is done.
					synchronized (stream.getContent()) {
						options.setData(this.owner.source != null ? this.owner.source.getData() : null);

						if (source != null) {
							ImageFilter settings = source.getMask();
							options.setMask(settings);
						}

						// Decodes the whole strip; the frame height read from it is what moves
						// currStripY on.
						DecodeState frame = JpegImageReader.readJpegData(stream, options, MemoryScope.LOCK);

						// Worked example: with strips 16 rows high and a region covering rows 20
						// to 40, strip 0 (rows 0-16) is skipped. Strip 1 (rows 16-32) gives
						// stripBBox rows 20-32, which are shifted to strip-local rows 4-16 before
						// rendering. The loop returns early once the strip-local bottom reaches
						// the region bottom.
						try {
							// Can't deal with separate planar configuration and JPEG!
							if (frame.getColorModel().getMode() == 2
									&& owner.getOptions().getPlanarConfiguration() == 2)
								throw new UnsupportedFormatException(
										"Separate planar configuration is not supported for strips compressed with lossless JPEG.");

							// The original strip "bounding box".
							IntRect fullStrip = new IntRect(0, currStripY, frame.getWidth(), frame.getHeight());
							// Create a temporary encoder sink for the strip to be decoded.
							RegionSink stripSink = new RegionSink(new IntPoint(0, currStripY), sink);

							// Skip strips outside the requested region.
							if (!fullStrip.intersects(region)) {
								// Just increment the strip position and carry on.
								currStripY += frame.getHeight();
								// The continue still runs the inner finally, which releases the
								// frame caches, and the outer finally, which closes the stream.
								continue;
							}

							// The portion of the strip that needs to be decoded.
							IntRect stripBBox = IntRect.intersection(fullStrip, region);
							// Normalize the baseline of strip region intersection.
							IntRect clampedStrip = new IntRect(stripBBox.left(),
									stripBBox.location().getY() - currStripY, stripBBox.width(), stripBBox.height());
							// Color convert given strip and leave the actual packaging to pixel sink.
							frame.getColorModel().render(clampedStrip, stripSink);

							// Increment the current strip start position accordingly.
							currStripY += frame.getHeight();

							// Encoding of only the segment specified by user is done.
							if (clampedStrip.bottom() >= region.bottom())
								return;
						} finally {
							// Release temporal resources.
							LinearizedDocument readerState = frame.getTileCache();
							// When present, the tile cache's catalog is detached and the reader's
							// thumbnail is cleared, so the frame keeps no references to those
							// images after this strip.
							RasterImageBase mainCache = null;

							if (readerState != null)
								mainCache = readerState.getCatalog();

							if (readerState != null && mainCache != null)
								readerState.setCatalog(null);

							JfifThumbnail imageIOState = frame.getReader();
							RasterImageBase imageCache = null;

							if (imageIOState != null)
								imageCache = imageIOState.getThumbnail();

							if (imageIOState != null && imageCache != null)
								imageIOState.clearThumbnail(null);
						}
					}

				} finally {
					stream.close();
				}

			}
		}

		/**
		 * Forwards rows to the outer sink after moving the box, the start point and the end point
		 * by the strip's top-left offset. The offset is copied into its own point at construction,
		 * so later changes to the caller's point do not move it.
		 */
		static final class RegionSink implements RowWriter {
			private final RowWriter sink;
			private final IntPoint offset;

			RegionSink(IntPoint offset, RowWriter sink) {
				this.offset = new IntPoint();
				offset.copyTo(this.offset);

				this.sink = sink;
			}

			@Override
			public void writeRows(IntRect bbox, int[] pixels, IntPoint location, IntPoint endLocation) {
				bbox.translate(offset.copy());

				location.add(offset.copy());
				endLocation.add(offset.copy());

				sink.writeRows(bbox.copy(), pixels, location.copy(), endLocation.copy());
			}
		}

	}

	/**
	 * Tile path: ImageTileAssembler calls decodeTile for each tile it needs, and xScale and yScale
	 * turn a tile's column and row into its pixel origin.
	 */
	static final class StripTileDecoder implements ItemProcessor, TileDecoder {
		private final PrimitiveReader target;
		private final int tileWidth;
		private final RowWriter sink;
		private final byte[] tables;
		private final int xScale, yScale;
		private final long[] offsets;
		private final JpegStripImage owner;
		private final int samplesPerPixel;

		StripTileDecoder(JpegStripImage owner, PrimitiveReader source, RowWriter sink, byte[] chunk) {
			this.target = source;
			this.sink = sink;
			this.tables = chunk;
			// Refers to the owner's array rather than a copy, so offsets set on the owner are the
			// ones read here.
			this.offsets = owner.redPrimaries;
			this.tileWidth = owner.getDefaultRed();
			this.xScale = owner.xPrimaryIndex;
			this.yScale = owner.yPrimaryIndex;
			this.samplesPerPixel = owner.getOptions().getPhotometricInterpretation();
			this.owner = owner;
		}

		@Override
		public final int[] decodeTile(int index, int tx, int ty, IntRect tileBounds) {
			// Example: tx 2 and ty 1 with steps of 256 give the origin (512, 256).
			int tileX = tx * xScale;
			int tileY = ty * yScale;

			SlotTable options = new SlotTable();
			options.setSize(PhotometricMapping.map(samplesPerPixel));

			// Set read quantization and Huffman tables if they were found.
			if (tables != null) {
				// The tables are parsed again for every tile, each parser on a fresh stream over
				// the shared bytes.
				MarkerStream hs = new MarkerStream(new ByteArraySource(tables), true);
				try {
					MarkerStream qs = new MarkerStream(new ByteArraySource(tables), true);
					try {
						HuffmanTable[] hTables = ProgressiveDecoder.parseHuffmanTables(hs);
						QuantTable[] qTables = ProgressiveDecoder.parseQuantTables(qs);

						options.setWItems(hTables);
						options.setQItems(qTables);
					} finally {
						qs.close();
					}
				} finally {
					hs.close();
				}
			}

			// Read the strip offset value.
			long currStripOffset = offsets[index] & 0xffffffffL;

			// The slice starts at this tile's offset, read as an unsigned 32-bit value, and is
			// closed after decoding even if decoding fails.
			SeekableStream stream = target.sliceFrom(currStripOffset);
			try {
				ContentState source = this.owner.source;

				Object payload = null;
				ImageFilter settings = null;

				// Without a content state, data and mask are both set to null explicitly.
				if (source != null) {
					payload = source.getData();
					settings = source.getMask();
				}
				options.setData(payload);
				options.setMask(settings);

				DecodeState loadedImage = JpegImageReader.readJpegData(stream, options, MemoryScope.LOCK);

				try {
					loadedImage.getColorModel().setOptions(owner);

					// Define the assembler that will copy the tiles in reader into tiles on
					// encoder.
					OffsetSink tileEncoder = new OffsetSink(new IntPoint(tileX, tileY), tileBounds, sink);
					// Pixels reach the sink through OffsetSink during rendering, so decodeTile
					// returns null instead of a pixel array.
					loadedImage.getColorModel().render(tileBounds, tileEncoder);
				} finally {
					// Release temporal resources.
					LinearizedDocument readerState = loadedImage.getTileCache();
					RasterImageBase mainCache = null;

					if (readerState != null)
						mainCache = readerState.getCatalog();

					// Here cached images that are found are disposed, whereas the strip path only
					// detaches them.
					if (readerState != null && mainCache != null)
						mainCache.dispose();

					JfifThumbnail imageIOState = loadedImage.getReader();
					RasterImageBase imageCache = null;

					if (imageIOState != null)
						imageCache = imageIOState.getThumbnail();

					if (imageIOState != null && imageCache != null)
						imageCache.dispose();
				}
			} finally {
				stream.close();
			}
			return null;
		}

		@Override
		public final void process(IntRect region) {
			ImageTileAssembler tiler = new ImageTileAssembler(tileWidth, xScale, yScale, sink);
			tiler.decodeRegion(region.copy(), this);
		}

		/**
		 * Writes each batch of rows to the outer sink using the tile bounds captured at
		 * construction, moved by the tile origin. The start point is the origin and the end point
		 * is the origin plus the bounds size; the incoming box and points are not passed on.
		 */
		static final class OffsetSink implements RowWriter {
			private final RowWriter sink;
			private final IntPoint offset;
			private IntRect buffer;

			OffsetSink(IntPoint offset, IntRect bounds, RowWriter encoder) {
				this.buffer = new IntRect();
				this.offset = new IntPoint();

				offset.copyTo(this.offset);

				this.sink = encoder;
				bounds.copyTo(this.buffer);
			}

			@Override
			public void writeRows(IntRect bbox, int[] pixels, IntPoint location, IntPoint endLocation) {
				// Example: bounds at (0,0) of size 256x256 with origin (512,256) give a box at
				// (512,256) and an end point of (768,512) on the first call.
				buffer.setX(buffer.left() + this.offset.getX());
				buffer.setY(buffer.top() + this.offset.getY());

				sink.writeRows(buffer, pixels, offset, new IntPoint(offset.getX() + buffer.width(),
						offset.getY() + buffer.height()));
			}

		}

	}

	/**
	 * Null when no tables were set, in which case decodes use only what the JPEG stream itself
	 * holds.
	 */
	private byte[] jpegTables;

	public void setJpegTables(byte[] jpegTables) {
		this.jpegTables = jpegTables;
	}

}
