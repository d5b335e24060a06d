package app.tiff.field;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.decode.Encoder;
import a.a.a.x5.collections.GrowableList;
import app.geometry.util.AlphaBlender;
import app.geometry.util.IndexRemapper;
import app.geometry.util.InterlaceFilter;
import app.geometry.util.StreamRegistry;
import app.image.pipeline.BaseProcessor;
import app.image.probe.JpegImageReader;
import app.image.tiff.color.DecoderFactory;
import app.image.tiff.color.TiffColorConverter;
import app.image.tiff.color.TiffDirectory;
import app.image.tiff.color.TileDecoder;
import app.imaging.AdjustableImage;
import app.imaging.ByteRectVisitor;
import app.imaging.Color2;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.Renderer;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.imaging.StateListener;
import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.veldevan.IntList;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.encoder.factory.EncoderFactory;
import app.encoder.factory.PredictorFactory;
import webp.encode.tags.TagWriter;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.document.DocumentPages;
import app.rdf.RdfDocument;
import app.pdf.graph.SignatureUtil;
import codec.primitives.PrimitiveWriter;
import imaging.tiff.value.LongArray;
import imaging.tiff.value.UndefinedValue;
import xmp.error.XmpBaseException;

/**
 * Represents an image file in Tagged Image File Format (TIFF).
 */
public final class TiffImageReader extends AdjustableImage
{
	private int width, height;
	private ImageFileDirectory options;
	private DocumentPages mask;
	private RdfDocument listener;

	/**
	 * Initializes a new instance of the {@link TiffImageReader} class.
	 * 
	 * @param options
	 *            The options.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 */
	public TiffImageReader(ImageFileDirectory options, int width, int height)
	{
		if (options == null)
		{
			throw new NullArgumentException("options");
		}

		this.options = options;
		this.width = width;
		this.height = height;
	}

	/**
	 * Initializes a new instance of the {@link TiffImageReader} class.
	 * 
	 * @param options
	 *            The options.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 * @param layer
	 *            The layer.
	 */
	private TiffImageReader(ImageFileDirectory options, int width, int height, Renderer layer)
	{
		if (options == null)
		{
			throw new NullArgumentException("options");
		}

		this.options = options;
		this.width = width;
		this.height = height;

		if (layer != null)
		{
			setSourceChecked(layer);
		}
	}

	/**
	 * Creates a new instance of the {@link TiffImageReader} class from content in the specified
	 * layer.
	 * 
	 * @param options
	 *            An <see cref="ImageFileDirectory"/> object that specifies encoding options.
	 * @param width
	 *            The width of the image in number of pixels.
	 * @param height
	 *            The height of the image in number of pixels.
	 * @param layer
	 *            A {@link Renderer} object that represents the content of the image.
	 * @return A new instance of the {@link TiffImageReader} class.
	 */
	public static TiffImageReader create(ImageFileDirectory options, int width, int height, Renderer layer)
	{
		return new TiffImageReader(options, width, height, layer);
	}

	/**
	 * Gets the color in this image that is masked out (transparent).
	 * 
	 * @return A {@link Color2} structure that represents the transparent color.
	 */
	@Override
	public final Color2 getColorSpaceDefault()
	{
		return getFrameOptions().getExtraData();
	}

	/**
	 * Gets the height of this image.
	 * 
	 * @return An <b>int</b> that represents the height, in pixels, of this image.
	 */
	@Override
	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the width of this image.
	 * 
	 * @return An <b>int</b> that represents the width, in pixels, of this image.
	 */
	@Override
	public final int getWidth()
	{
		return this.width;
	}

	/**
	 * Gets the number of frames associated with the <see cref="TiffImageReader"/>.
	 * 
	 * @return An <b>int</b> that contains an index to each frame of the <see cref="TiffImageReader"/>.
	 */
	@Override
	public final int getFrameCount()
	{
		checkNotDisposed();
		return getFrameOptions().getTotalBitsPerPixel();
	}

	/**
	 * Gets the international color model that represents the pixel format of this
	 * {@link TiffImageReader}.
	 * 
	 * @return A {@link PathSegments} object that represents a color model.
	 */
	@Override
	public final PathSegments getAttachedColorModel()
	{
		if (super.getAttachedColorModel() == null && getFrameOptions() != null)
		{
			return getFrameOptions().getProfile();
		}

		return super.getAttachedColorModel();
	}

	/**
	 * Gets a metadata associated with this image.
	 * 
	 * @return A {@code RdfDocument} object associated with this image.
	 */
	@Override
	public final RdfDocument getMetadata()
	{
		return listener;
	}

	/**
	 * Gets a value indicating whether this image has bit that defines how the alpha is interpreted.
	 * 
	 * @return <b>true</b> if the image has a bit that defines how the alpha is interpreted; otherwise, <b>false</b>.
	 */
	@Override
	public final boolean isFalseFlag()
	{
		ImageFileDirectory options = this.getFrameOptions();
		// True for any nonzero extra-samples value when the tag is set.
		return options.isExtraSampleSet() && options.getExtraSamples() != 0;
	}

	/**
	 * Gets a value indicating whether this image has bit that defines the alpha that should be disregarded.
	 * 
	 * @return <b>true</b> if the image has bit that defines the alpha that should be disregarded; otherwise, <b>false</b>.
	 */
	@Override
	public final boolean isDisabledFlag()
	{
		ImageFileDirectory options = this.getFrameOptions();
		// True only when the extra-samples value is 1.
		return options.isExtraSampleSet() && options.getExtraSamples() == 1;
	}
	
	/**
	 * Applies the specified metadata to the image.
	 * 
	 * @param metadata
	 *            An {@code RdfDocument} object that specifies information associated with the image.
	 */
	@Override
	public final void applyMetadata(RdfDocument metadata)
	{
		this.listener = metadata;
	}

	/**
	 * Applies the specified international color model settings to this image.
	 * 
	 * @param colorModel
	 *            A {@link PathSegments} object that describes an international color model.
	 * @return <b>true</b> if the image was changed; otherwise, <b>false</b>.
	 */
	@Override
	public final boolean attachColorModel(final PathSegments colorModel)
	{
		boolean result = super.attachColorModel(colorModel);
		if (!result)
		{
			ImageFileDirectory options = this.getFrameOptions();

			// The profile is replaced only when the options already carry one; otherwise the
			// result stays false.
			final boolean isCmykImage = options.getProfile() != null;

			if (isCmykImage)
			{
				result = true;
				options.setProfile(colorModel);
			}
		}

		return result;
	}

	/**
	 * Sets the mask.
	 * 
	 * @param documents
	 *            The mask.
	 */
	public final void setMask(DocumentPages documents)
	{
		this.mask = documents;
	}

	/**
	 * Gets the options.
	 * 
	 * @return The options.
	 */
	/**
	 * The image this frame belongs to (a TiffImage when the frame was read from a file), as
	 * getContainer holds it; null for a stand-alone frame.
	 */
	public final app.imaging.RasterImage getDataSource()
	{
		return getContainer();
	}

	public final ImageFileDirectory getFrameOptions()
	{
		checkNotDisposed();
		return this.options;
	}

	/**
	 * Gets the mask.
	 * 
	 * @return The mask.
	 */
	public final DocumentPages getMask()
	{
		return this.mask;
	}

	/**
	 * Writes the data.
	 * 
	 * @param image
	 *            The image.
	 * @param dataStream
	 *            The stream.
	 * @param useStreamBuffer
	 *            Use stream buffer.
	 * @param options
	 *            The options.
	 * @param mask
	 *            The mask.
	 * @param metadata
	 *            The metadata.
	 * @param area
	 *            The area to write; an empty area writes the whole image.
	 */
	public static void readImage(RasterImageBase image, PrimitiveWriter dataStream, boolean useStreamBuffer,
			ImageFileDirectory options, DocumentPages mask, RdfDocument metadata, IntRect area)
	{
		TagWriter writer = null;

		// The lock is held on the caller's options only while the copy is taken. Every later
		// setter works on the copy, which the outer finally disposes.
		synchronized (options) // the write below changes only this copy of the options
		{
			options = new ImageFileDirectory(options);
		}

		StripLoader handler = null;
		try
		{
			options.prepareForSave();

			IntRect writtenArea = area;

			if (area.isEmpty())
			{
				writtenArea = image.getBounds4();
			}

			options.setImageWidth(writtenArea.getWidth() & 0xFFFFFFFFL);
			options.setImageLength(writtenArea.getHeight() & 0xFFFFFFFFL);
			// 0xFFFFFFFF rows per strip becomes the written height. For example, a 480-row area
			// gives 480, which is one strip.
			options.setRowsPerStrip((options.getRowsPerStrip() & 0xFFFFFFFFL) == 0xFFFFFFFFL ? writtenArea.getHeight() & 0xFFFFFFFFL
					: options.getRowsPerStrip());

			// compression 7: JPEG
			if (options.getCompression() == 7)
			{
				options.setRowsPerStrip(writtenArea.getHeight() & 0xFFFFFFFFL);
				// specifies how luminance and chrominance are interlaced in image (photometric interpretation 6: YCbCr)
				if (options.getPhotometricInterpretation() == 6)
				{
					// tag 530: YCbCrSubSampling
					if (!options.containsTag(530))
					{
						// Subsampling defaults to 2,2 for YCbCr and 1,1 otherwise, and is set only
						// when tag 530 is absent.
						options.setYCbCrSubsampling(new int[] { 2, 2 });
					}
				}
				else if (!options.containsTag(530))
				{
					options.setYCbCrSubsampling(new int[] { 1, 1 });
				}

				// tag 284: PlanarConfiguration, 1: chunky
				if (!options.containsTag(284))
				{
					options.setPlanarConfiguration(1);
				}
			}

			// tags required by image file dir should be populated with actual values (compression 6: old-style JPEG)
			if (options.getCompression() == 6)
			{
				// Old-style JPEG is written as a single strip.
				options.setRowsPerStrip(writtenArea.getHeight() & 0xFFFFFFFFL);

				// tag 513: JPEGInterchangeFormat
				LongArray stripOffsets = new LongArray(513);
				// Placeholder value so tag 513 already counts in the directory length measured
				// below; the real value is set after encoding.
				stripOffsets.setValues(new long[] { 0 });
				options.addTag(stripOffsets);

				// tag 514: JPEGInterchangeFormatLength
				LongArray stripByteCounts = new LongArray(514);
				stripByteCounts.setValues(new long[] { 0 });
				options.addTag(stripByteCounts);
			}

			// YCbCr images need the subsampling tag
			if (options.getPhotometricInterpretation() == 6 && !options.containsTag(530))
			{
				options.setYCbCrSubsampling(new int[] { 2, 2 });
			}

			// add empty array of strip offset and byte counts
			options.setStripByteCounts(new long[] { 0 });
			// Both strip arrays hold one placeholder entry so the directory can be sized before
			// encoding. The real arrays are set once all pixels are written.
			options.setStripOffsets(new long[] { 0 });

			// tag 278: RowsPerStrip
			if (!options.containsTag(278))
			{
				// Without tag 278, 0xFFFFFFFF is stored as the single-strip marker.
				options.setRowsPerStrip(0xFFFFFFFFL);
			}

			var predictor = PredictorFactory.createPredictor(options);

			BaseProcessor codec = EncoderFactory.createEncoder(options, image, writtenArea);
			writer = new TagWriter(codec, predictor, true);

			writer.writeTags(options);

			// The codec's results replace the whole tag set.
			options.setTags(codec.selectResults(false).toArray(new TiffField[0]));
			TiffField[] textualFields = null;
			TiffField[] compoundFields = null;
			if (mask != null)
			{
				textualFields = mask.getSecondGroup();
				compoundFields = mask.getThirdGroup();
			}

			TiffField[] array = null;
			if (metadata != null)
			{
				UndefinedValue field = new UndefinedValue(700);
				String value = metadata.build();
				field.setData(Encoding.getDefault().encode(value));

				array = new TiffField[] { field };
			}

			TiffDirectory tiffDirectory = new TiffDirectory(options.getTags(), textualFields, compoundFields, array);
			final long dirLen = tiffDirectory.getLength();

			// The directory will be written here, and pixel data starts right after it. For
			// example, position 8 with a 200-byte directory puts the data at 208, masked to 32
			// bits.
			long current = dataStream.getPosition();

			// calculate position of image data and pass it to strip/tile writer
			long dataOffset = (current + dirLen) & 0xFFFFFFFFL;

			var imageWidth = writtenArea.getWidth();
			var imageHeight = writtenArea.getHeight();

			if (options.getCompression() != 6)
			{
				handler = new StripLoader(options, dataOffset, dataStream, imageWidth, imageHeight);
			}
			else
			{
				handler = new OldJpegLoader(options, dataOffset, dataStream, imageWidth, imageHeight);
			}

			// Only the part of the area inside the image is rendered. An area fully outside writes
			// no pixels but still flushes and closes.
			IntRect validArea = IntRect.intersection(writtenArea, image.getBounds4());

			var imageReader = new InterlaceFilter(image, writtenArea, handler, image.getColorSpace(), true);

			try
			{
				if (validArea.getWidth() > 0 && validArea.getHeight() > 0)
				{
					// photometric interpretation 5: separated
					if (image.isReady() && image.isCacheable() && options.getPhotometricInterpretation() == 5
							&& image.getRawDataFormat() != null && (ColorModel2.sameModel(image.getRawDataFormat(), ColorModel2.cmyk5())
									|| ColorModel2.sameModel(image.getRawDataFormat(), ColorModel2.cmykDefault())))
					{
						// the source image is CMYK based which is stored as CMYK as well
						RenderSettings options2 = new RenderSettings();
						// In this branch CMYK bytes go straight to the strip loader without
						// passing through the row filters below.
						options2.setColorSpace(ColorModel2.cmykDefault());
						options2.setRowBytes(options2.getColorSpace().getChannelCount() * validArea.getWidth());

						var renderer = new RawPixelLoader(handler, options2);
						image.process(validArea, options2, renderer);
					}
					else
					{
						RowWriter filter = imageReader;

						if (image.isDisabledFlag())
						{
							// Filter order matters here. The index remapper sits next to
							// imageReader, and the alpha blender wraps whatever filter precedes
							// it.
							filter = new IndexRemapper(image.getColorSpaceDefault().getArgbValue(), image.getDefaultOptions().getArgbValue(), imageReader);
						}

						if (image.isFalseFlag() && options.getExtraSamples() == 0)
						{
							filter = new AlphaBlender(options.getExtraData().getArgbValue(), filter);
						}
						image.render(validArea, filter);
					}
				}

				imageReader.flushPending();
			}
			finally
			{
				imageReader.close();
			}

			// These must be read after rendering and before the entries are replaced, since they
			// hold the real strip layout.
			options.setStripByteCounts(handler.getByteCounts());
			options.setStripOffsets(handler.getOffsets());
			options.setRowsPerStrip(handler.getWriter().getRowsPerStrip());

			GrowableList<TiffField> tags = new GrowableList<TiffField>();

			// Tags 278, 279 and 273 are swapped into the directory that was sized before encoding.
			tags.add(options.getTag(278));
			tags.add(options.getTag(279));
			tags.add(options.getTag(273));

			if (options.getCompression() == 6)
			{
				// convert standard tags values into JPEG inside-stream values
				LongArray tag = ValueConverter.coerce(options.getTag(513), LongArray.class);

				if (tag != null && tag.getValues() != null)
				{
					// JPEGInterchangeFormat points at the start of the image data.
					tag.getValues()[0] = dataOffset;
				}

				LongArray tag2 = ValueConverter.coerce(options.getTag(514), LongArray.class);
				if (tag2 != null && tag2.getValues() != null)
				{
					// Length of the JPEG stream measured from dataOffset to the end of the first
					// strip, all modulo 2^32. For example, dataOffset 208, first strip offset 220
					// and byte count 1000 give 12 + 1000 = 1012. With OldJpegLoader the offset is
					// raised and the count lowered by the same compensation, so this equals the
					// raw first-strip byte count.
					tag2.getValues()[0] = (((((options.getStripOffsets()[0] & 0xFFFFFFFFL) - (dataOffset & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (options
							.getStripByteCounts()[0] & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
				}

				tags.add(tag);
				tags.add(tag2);
			}

			tiffDirectory.replaceEntries(tags.toArray(new TiffField[0]));

			// The end of data is the writer's tracked position, which is the stream position after
			// the last strip.
			long endOfData = handler.getWriter().getStreamPos(); // image has been written into the underlying stream, so it is safe to
			// calculate new end of file

			synchronized (dataStream.getContent())
			{
				// Returns to the space reserved before the data, under the same lock the strip
				// writer uses.
				dataStream.setPosition(current);
				tiffDirectory.writeTo(dataStream, endOfData & 0xFFFFFFFFL, useStreamBuffer);
			}
		}
		finally
		{
			try
			{
				// The nested finally disposes the options copy even when disposing the handler
				// throws.
				if (handler != null)
				{
					handler.dispose();
				}
			}
			finally
			{
				if (options != null)
				{
					options.dispose();
				}
			}
		}
	}

	/**
	 * Writes this image to the specified stream.
	 * 
	 * @param source
	 *            The target stream.
	 */
	@Override
	protected final void readData(Stream source)
	{
		checkNotDisposed();

		// 18761 ("II"): Intel byte order
		int byteOrder = 18761;

		// Without a TiffImage source, the Intel byte order above is kept.
		if(ValueConverter.isInstanceOfType(getDataSource(), TiffImage.class)) {
			TiffImage impl = ValueConverter.coerce(getDataSource(), TiffImage.class);
			byteOrder = impl.getByteOrder();
		}

		var tempSource = new SeekableStream(source);
		try
		{	
			// readImage works on a copy, so this instance's options stay unchanged.
			readImage(this, SignatureUtil.createReaderAt(tempSource, byteOrder), true, options, mask, listener, getBounds4());
		}
		finally
		{
			tempSource.dispose();
		}
	}

	/**
	 * Sets the size of this image and saves it.
	 * 
	 * @param renderWidth
	 *            The render width.
	 * @param renderHeight
	 *            The render height.
	 */
	@Override
	protected final void renderRegion(int renderWidth, int renderHeight)
	{
		this.width = renderWidth;
		this.height = renderHeight;

		// The new size is stored before saving so the save uses it.
		saveInternal(true);
	}

	/**
	 * Disposes this instance
	 */
	@Override
	protected final void disposeUnmanaged()
	{
		// After disposal getOptions throws before this null could be returned.
		this.options = null;
		super.disposeUnmanaged();
	}

	/**
	 * Class StripLoader.
	 */
	static class StripLoader extends DisposableBase implements RowWriter
	{
		private TileDecoder decoder;
		private final StripWriter writer;

		/**
		 * Initializes a new instance of the <see cref="StripLoader"/> class.
		 * 
		 * @param options
		 *            The options.
		 * @param dataOffset
		 *            The data offset.
		 * @param dataStream
		 *            The stream.
		 * @param imageWidth
		 *            Width of the image.
		 * @param imageLength
		 *            Length of the image.
		 */
		public StripLoader(ImageFileDirectory options, long dataOffset, PrimitiveWriter dataStream, int imageWidth, int imageLength)
		{
			this.decoder = DecoderFactory.createStripDecoder(options, imageWidth, imageLength);

			long rowsPerStrip = options.getRowsPerStrip();

			long stripSize = this.decoder.getDefaultGreen() & 0xFFFFFFFFL;

			// fill order 2: least significant bits first
			boolean usePredictor = this.decoder.getOptions().getFillOrder() == 2;

			// The old-JPEG sink also buffers every byte so the first start-of-scan marker can be
			// located later.
			if (options.getCompression() != 6)
			{
				writer = new StripWriter(options, dataStream, dataOffset, stripSize, rowsPerStrip, usePredictor);
			}
			else
			{
				writer = new BufferedStripSink(options, dataStream, dataOffset, stripSize, rowsPerStrip, usePredictor);
			}
		}

		/**
		 * Writes the rows.
		 * 
		 * @param areaToWrite
		 *            The area to write.
		 * @param args
		 *            The args.
		 * @param inputOffset
		 *            The input offset.
		 * @param resultOffset
		 *            The result offset.
		 */
		@Override
		public void writeRows(IntRect areaToWrite, int[] args, IntPoint inputOffset, IntPoint resultOffset)
		{
			try
			{
				this.decoder.decodeInts(args, areaToWrite, writer);
			}
			catch (OutOfMemoryError ex)
			{
				// Out-of-memory errors are rethrown wrapped in the library's exception.
				throw new XmpBaseException("Fatal error", ex);
			}
		}

		/**
		 * Decodes the strip.
		 * 
		 * @param rowsToWrite
		 *            The rows to write.
		 * @param buffer
		 *            The buffer.
		 * @param options
		 *            The options.
		 */
		public final void decodeStrip(IntRect rowsToWrite, byte[] buffer, RenderSettings options)
		{
			try
			{
				this.decoder.decodeBytes(buffer, rowsToWrite, writer, options);
			}
			catch (OutOfMemoryError ex)
			{
				throw new XmpBaseException("Fatal error", ex);
			}
		}

		/**
		 * Gets the offsets.
		 * 
		 * @return The offsets.
		 */
		public long[] getOffsets()
		{
			return writer.getStripOffsets();
		}

		/**
		 * Gets the lengths.
		 * 
		 * @return The lengths.
		 */
		public long[] getByteCounts()
		{
			return writer.getStripByteCounts();
		}

		/**
		 * Gets the writer.
		 * 
		 * @return The writer.
		 */
		public final StripWriter getWriter()
		{
			return this.writer;
		}

		/**
		 * Disposes this instance
		 */
		@Override
		protected final void disposeUnmanaged()
		{
			var disposable = ValueConverter.coerce(decoder, Disposable2.class);
			if (disposable != null)
			{
				disposable.dispose();
				// The decoder is cleared only when it is disposable.
				decoder = null;

			}
			super.disposeUnmanaged();
		}
	}

	/**
	 * Strip loader for old-style JPEG compression. The first strip offset and byte count are corrected by the
	 * position of the first start-of-scan marker in the buffered data, which is read once.
	 */
	static final class OldJpegLoader extends StripLoader
	{
		private boolean compensationLoaded = false;
		private int compensation = -1;

		/**
		 * Initializes a new instance of the {@link OldJpegLoader} class.
		 * 
		 * @param options
		 *            The options.
		 * @param dataOffset
		 *            The data offset.
		 * @param dataStream
		 *            The stream.
		 * @param imageWidth
		 *            Width of the image.
		 * @param imageLength
		 *            Length of the image.
		 */
		public OldJpegLoader(ImageFileDirectory options, long dataOffset, PrimitiveWriter dataStream, int imageWidth, int imageLength)
		{
			super(options, dataOffset, dataStream, imageWidth, imageLength);
		}

		/**
		 * Reads the compensation once and caches it.
		 * 
		 * @return System.Int32.
		 */
		private int readCompensation()
		{
			// compensationLoaded becomes true only when a start-of-scan entry is found. Until then
			// every call parses the buffer again and returns -1. Masked to 0xFFFFFFFF, that -1
			// moves the first offset back by one and the first count up by one.
			if (!compensationLoaded)
			{
				try
				{
					BufferedStripSink sink = ValueConverter.coerce(getWriter(), BufferedStripSink.class);

					if (sink != null)
					{
						JpegImageReader reader = new JpegImageReader();

						Stream buffer = sink.getBuffer();
						// The buffer is rewound because writing left it at its end.
						buffer.setPosition(0);

						Encoder jpegEncoder = null;
						SeekableStream bufferStream = null;
						try
						{
							bufferStream = new SeekableStream(buffer);

							jpegEncoder = (Encoder)reader.createImage(bufferStream, null);
							// (byte)-38 is the start-of-scan marker 0xDA
							IntList segmentTable = JpegImageReader.getSegmentTable((byte)-38, JpegImageReader
									.getSegmentCache());

							// Only the first start-of-scan entry is used.
							if (segmentTable != null && segmentTable.size() != 0)
							{
								compensation = segmentTable.get(0);
								compensationLoaded = true;
							}
						}
						finally
						{
							try
							{
								if (jpegEncoder != null)
								{
									jpegEncoder.dispose();
								}
							}
							finally
							{
								StreamRegistry.releaseStream(bufferStream);
							}
						}
					}
				}
				catch (RuntimeException ex)
				{
					throw new XmpBaseException("Failed to load JPEG image with old-style compression", ex);
				}
			}

			return compensation;
		}

		/**
		 * Gets the offsets.
		 * 
		 * @return The offsets.
		 */
		@Override
		public final long[] getOffsets()
		{
			// Works on a copy, so the writer's array keeps the raw offsets and repeated calls
			// never add the compensation twice.
			long[] offsets = new long[getWriter().getStripOffsets().length];
			System.arraycopy(getWriter().getStripOffsets(), 0, offsets, 0, offsets.length);

			// Shifts the first strip start past the bytes before the first start-of-scan marker,
			// modulo 2^32. For example, offset 208 with compensation 12 gives 220.
			offsets[0] = (offsets[0] & 0xFFFFFFFFL) + (readCompensation() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
			return offsets;
		}

		/**
		 * Gets the lengths.
		 * 
		 * @return The lengths.
		 */
		@Override
		public final long[] getByteCounts()
		{
			long[] counts = new long[getWriter().getStripByteCounts().length];
			System.arraycopy(getWriter().getStripByteCounts(), 0, counts, 0, counts.length);

			counts[0] = (counts[0] & 0xFFFFFFFFL) - (readCompensation() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
			return counts;
		}
	}

	/**
	 * Class BufferedStripSink.
	 */
	static class BufferedStripSink extends StripWriter implements StateListener
	{
		private final ByteArraySource buffer = new ByteArraySource();

		/**
		 * Initializes a new instance of the {@link BufferedStripSink} class.
		 * 
		 * @param options
		 *            The options.
		 * @param dataStream
		 *            The data stream.
		 * @param offset
		 *            The offset.
		 * @param stripSize
		 *            Size of the strip.
		 * @param rowsPerStrip
		 *            The rows per strip.
		 * @param usePredictor
		 *            if set to <c>true</c> [use predictor].
		 */
		public BufferedStripSink(ImageFileDirectory options, PrimitiveWriter dataStream, long offset, long stripSize, long rowsPerStrip,
				boolean usePredictor)
		{
			super(options, dataStream, offset, stripSize, rowsPerStrip, usePredictor);
		}

		/**
		 * Gets the buffer.
		 * 
		 * @return The buffer.
		 */
		public final Stream getBuffer()
		{
			return buffer;
		}

		/**
		 * Writes the array.
		 * 
		 * @param array
		 *            The array.
		 * @param count
		 *            The length.
		 */
		@Override
		public void writeBytes(byte[] array, int count)
		{
			super.writeBytes(array, count);
			// Bytes go to the data stream first, then the same array is appended to the in-memory
			// buffer, which grows with the whole image.
			buffer.writeBlock(array, 0, count);
		}
	}

	/**
	 * Writes strips to the data stream and records their offsets and byte counts.
	 */
	static class StripWriter implements StateListener
	{
		private final long rowsPerStrip;
		private final PrimitiveWriter dataStream;

		private final long[] stripOffsets;
		private final long[] stripByteCounts;
		private long streamPos, stripIndex, bytesInStrip, pixelCount;

		private final boolean usePredictor;
		private final long stripSize;

		/**
		 * Initializes a new instance of the {@link StripWriter}.
		 * 
		 * @param dataStream
		 *            The stream.
		 * @param offset
		 *            The offset.
		 */
		public StripWriter(ImageFileDirectory options, PrimitiveWriter dataStream, long offset, long stripSize, long rowsPerStrip, boolean usePredictor)
		{
			this.usePredictor = usePredictor;

			this.dataStream = dataStream;
			this.streamPos = offset;

			this.rowsPerStrip = (rowsPerStrip & 0xFFFFFFFFL) == 0 ? stripSize : rowsPerStrip; // writer should be initialized with non-zero value,
		// otherwise division by zero occurs

			long stripSize64 = stripSize & 0xFFFFFFFFL;
			long rowsPerStrip64 = this.rowsPerStrip & 0xFFFFFFFFL;
			// Ceiling division. For example, stripSize 1000 and rowsPerStrip 64 give 15 with
			// remainder 40, so 16 strips.
			long stripCount64 = stripSize64 / rowsPerStrip64 & 0xFFFFFFFFL;

			if ((stripSize64 % rowsPerStrip64 & 0xFFFFFFFFL) != 0)
			{
				stripCount64++;
			}

			// planar configuration 1: chunky
			int stripCount = (int)(options.getPlanarConfiguration() != 1
					? (stripCount64 & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL
					: stripCount64);

			// When planar configuration is not 1, each sample plane gets its own strips. For
			// example, 16 strips × 3 samples per pixel gives 48 entries.
			this.stripOffsets = new long[stripCount];
			this.stripByteCounts = new long[stripCount];

			// Only the first offset is known up front. The others are recorded when a strip
			// closes.
			this.stripOffsets[0] = offset;
			this.stripSize = stripSize;
		}

		/**
		 * Writes the array.
		 * 
		 * @param array
		 *            The array.
		 * @param count
		 *            The length.
		 */
		@Override
		public void writeBytes(byte[] array, int count)
		{
			// When the flag is set, the bytes are converted in place before being written.
			if (usePredictor)
			{
				TiffColorConverter.convertBytes(array, 0, count);
			}
			// Write data to the strip
			synchronized (dataStream.getContent())
			{
				// Seeks to this writer's own position on every write, because the directory write
				// also repositions the shared stream under the same lock.
				dataStream.setPosition(this.streamPos & 0xFFFFFFFFL);
				dataStream.writeSlice(array, 0, count);

			}
			this.streamPos = ((this.streamPos & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
			this.bytesInStrip = ((this.bytesInStrip & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		}

		/**
		 * Gets the offsets.
		 * 
		 * @return The offsets.
		 */
		public final long[] getStripOffsets()
		{
			return this.stripOffsets;
		}

		/**
		 * Gets the byte counts.
		 * 
		 * @return The byte counts.
		 */
		public final long[] getStripByteCounts()
		{
			return this.stripByteCounts;
		}

		/**
		 * Gets the rows per strip.
		 * 
		 * @return The rows per strip.
		 */
		public final long getRowsPerStrip()
		{
			return this.rowsPerStrip;
		}

		/**
		 * Called when Index of item is changed.
		 * 
		 * @param index
		 *            The index.
		 */
		@Override
		public final void onIndexChanged(int index)
		{
			// Strips close on the running count, not per call. With rowsPerStrip 16, a strip
			// closes each time the total reaches 16, 32, and so on, or reaches a multiple of
			// stripSize.
			this.pixelCount = ((this.pixelCount & 0xFFFFFFFFL) + (index & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

			// Start a new strip if we exceeded its capacity
			if ((this.pixelCount & 0xFFFFFFFFL) % (this.rowsPerStrip & 0xFFFFFFFFL) == 0
					|| (this.pixelCount & 0xFFFFFFFFL) % (this.stripSize & 0xFFFFFFFFL) == 0)
			{
				this.stripByteCounts[(int)(this.stripIndex++)] = this.bytesInStrip;

				// The last boundary only stores a byte count, because no slot is left for a
				// following offset.
				if ((this.stripIndex & 0xFFFFFFFFL) < this.stripOffsets.length)
				{
					this.stripOffsets[(int)this.stripIndex] = this.streamPos;
				}

				this.bytesInStrip = 0;
			}
		}

		/**
		 * Gets the position.
		 * 
		 * @return The position.
		 */
		public final long getStreamPos()
		{
			return this.streamPos;
		}

		/**
		 * Advances the counter by one.
		 */
		@Override
		public final void onFinished()
		{
			this.pixelCount++;
			// Start a new strip if we exceeded its capacity
			if ((this.pixelCount & 0xFFFFFFFFL) % (this.rowsPerStrip & 0xFFFFFFFFL) == 0
					|| (this.pixelCount & 0xFFFFFFFFL) % (this.stripSize & 0xFFFFFFFFL) == 0)
			{
				this.stripByteCounts[(int)(this.stripIndex++)] = this.bytesInStrip;

				if ((this.stripIndex & 0xFFFFFFFFL) < this.stripOffsets.length)
				{
					this.stripOffsets[(int)this.stripIndex] = this.streamPos;
				}

				this.bytesInStrip = 0;
			}
		}
	}

	/**
	 * Class <see cref="RawPixelLoader"/>.
	 */
	static final class RawPixelLoader implements ByteRectVisitor
	{
		private final StripLoader reader;
		private final RenderSettings params;

		/**
		 * Initializes a new instance of the {@link RawPixelLoader}.
		 * 
		 * @param reader
		 *            The reader.
		 * @param params
		 *            The params.
		 */
		public RawPixelLoader(StripLoader reader, RenderSettings params)
		{
			this.reader = reader;
			this.params = params;
		}

		/**
		 * Writes the bytes.
		 * 
		 * @param area
		 *            The area.
		 * @param value
		 *            The value.
		 * @param length
		 *            The length.
		 * @param step
		 *            The step.
		 */
		@Override
		public final void visitBytes(IntRect area, byte[] value, IntPoint length, IntPoint step)
		{
			visitBytesWith(area, value, length, step, null);
		}

		/**
		 * Writes the bytes.
		 * 
		 * @param area
		 *            The area.
		 * @param buffer
		 *            The buffer.
		 * @param length
		 *            The length.
		 * @param step
		 *            The step.
		 * @param state
		 *            The state.
		 */
		@Override
		public final void visitBytesWith(IntRect area, byte[] buffer, IntPoint length, IntPoint step, ContentState state)
		{
			ColorModel2 model = this.params.getColorSpace();

			// Only the two CMYK models are accepted; any other model throws.
			if (ColorModel2.sameModel(model, ColorModel2.cmykDefault()) || ColorModel2.sameModel(model, ColorModel2.cmyk5()))
			{
				reader.decodeStrip(area, buffer, this.params);
			}
			else
			{
				throw new UnsupportedFormatException(StringUtil.formatMessage("PixelDataFormat {0} not supported the raw loader", model));
			}
		}
	}
}
