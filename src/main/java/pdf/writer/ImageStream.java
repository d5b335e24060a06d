/*
 * Writes one raster image as a PDF image XObject stream. The constructor can re-encode the source
 * bytes to replace a transparent colour, then picks a compression filter from the cache handle,
 * the writer settings, or by measuring candidate encodings. writeTo decodes the image and fills
 * the content buffer, colour space, bits per component, and an optional palette stream and
 * soft-mask stream. It then writes this stream, followed by the palette and mask streams.
 * writeExtra reads that state for the image dictionary, and createCompressionFilter turns
 * filterType into a filter object.
 */
package pdf.writer;

import app.fonts.render.ImageBuffer;
import app.convert.PdfException;
import app.engine.core.docs.render.model.image.ChromaKeyRange;
import lib.docs.engine.core.export.pdf.images.ImageDecodeOptions;
import image.codec.ImageFormats;
import image.codec.ImageFrame;
import app.draw.style.ImageData;
import app.draw.style.Color2;
import a.a.a.x5.b.a.scene.CacheHandle;
import lib.docs.engine.core.export.pdf.support.PdfHelper;
import a.a.a.x5.b.a.array.StringUtils2;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

final class ImageStream extends TypedStream
{
	private byte[] data;
	private PdfContentStream palette;
	private PdfColorSpace colorSpace;
	// Compression filter type; see createFilter().
	private int filterType;
	private int bitsPerComponent;
	/**
	 * Number of palette entries; /ColorSpace writes it minus one as the highest index.
	 */
	private int paletteSize;
	private ImageFrame imageMetadata;
	/**
	 * Built only when the image is transparent and the writer reports isCompressed() false; it is
	 * written after this stream and referenced by /SMask.
	 */
	private ArrayMarker softMask;
	private ChromaKeyRange maskInfo;
	private ImageDecodeOptions decodeParams;

	/**
	 * Filter choice runs in this order: the settings value, then the cache handle's value if one
	 * is given, and finally detection when the result is 0. data must be assigned before
	 * detectFilter runs, because detection decodes it.
	 */
	ImageStream(PdfContext context, byte[] source, ImageDecodeOptions options, ChromaKeyRange mask, CacheHandle cache)
	{
		super(context);

		data = decodeSource(source);
		decodeParams = options;
		filterType = this.writer.getSettings().getImageCompression();
		maskInfo = mask;

		if (cache != null)
		{
			filterType = cache.getCompressionType();
		}
		if (filterType == 0)
		{
			filterType = detectFilter();
		}
	}

	/**
	 * createCompressionFilter reads this.filterType, so the field is swapped for the measurement
	 * and restored in the finally block, even when encoding throws. For types 4 and 5 the filter
	 * also reads bitsPerComponent, imageMetadata and colorSpace, so callers must set those first.
	 */
	private long compressedLength(byte[] bytes, int filterType)
	{
		int savedFilter = this.filterType;
		this.filterType = filterType;
		ContentFilter filter = createCompressionFilter();

		try
		{
			Stream buffer = new ByteArraySource();
			try
			{
				Stream output = filter.apply(buffer);
				try
				{
					output.writeBlock(bytes, 0, bytes.length);

					return output.getLength();
				}
				finally
				{
					output.dispose();
				}
			}
			finally
			{
				buffer.dispose();
			}
		}
		finally
		{
			this.filterType = savedFilter;
		}

	}

	/**
	 * The second argument is the writer's isCompressed() value, so a compressed writer never gets
	 * a soft mask here. imageMetadata must already be set, because the mask is sized from it.
	 */
	private void applyImageData(ImageBuffer image, boolean loadAlpha)
	{
		boolean model = !getWriter().isCompressed();
		ImageData imageData = image.extractPixelData(loadAlpha, model == false);

		writeBytes(imageData.getData(), 0, imageData.getData().length);

		colorSpace = PdfColorSpace.fromType(imageData.getColorType());
		this.bitsPerComponent = imageData.getBitsPerComponent();

		if (imageData.isTransparent() && model)
		{
			softMask = new ArrayMarker(getWriter(), imageData.getMask(), imageMetadata.getWidth(),
					imageMetadata.getHeight());
		}
	}

	/**
	 * Both option lookups return the same settings object. Without transparent-colour replacement,
	 * or with no colour configured, the source array is returned unchanged. Otherwise the image is
	 * re-saved with format 4 when its colour space is 4, and with format 5 otherwise.
	 */
	private byte[] decodeSource(byte[] source)
	{
		PdfWriterOptions options = getWriter().getSettings();

		PdfWriterOptions transparencyOptions = getWriter().getSettings();

		if (options.isTransparentColorReplaced() && transparencyOptions.getTransparentColor() != null)
		{
			ImageBuffer image = new ImageBuffer(source);
			try
			{
				image.replaceTransparentColor(transparencyOptions.getTransparentColor());

				ByteArraySource buffer = new ByteArraySource();
				try
				{
					if (image.getColorSpace() == 4)
					{
						image.saveWithFormat(buffer, 4);
					}
					else
					{
						image.saveWithFormat(buffer, 5);
					}

					return buffer.toArray();
				}
				finally
				{
					buffer.dispose();
				}
			}
			finally
			{
				image.dispose();
			}
		}

		else return source;
	}

	/**
	 * A compressed writer gets 6 for JPEG sources, so they pass through as DCT, and 3 otherwise.
	 * Otherwise the three encodings are measured, and because the comparison is strict, a tie
	 * keeps the earlier candidate. For example, JPEG at 40000, Flate at 38000 and LZW at 39000
	 * gives 3.
	 */
	private int detectFilter()
	{
		final boolean model = !getWriter().isCompressed();

		if (!model)
		{
			if (app.imaging.bitmask.ImageFormat.jpeg().equals(ImageFormats.detect(data).getFormat()))
			{
				return 6;
			}

			return 3;
		}

		ImageBuffer image = openImageReader();
		try
		{
			// Stash values so they can be restored once the candidate encodings are measured.
			ImageFrame savedMetadata = imageMetadata;
			PdfColorSpace savedColorSpace = colorSpace;
			int savedBpc = bitsPerComponent;

			// These fields are filled only so the LZW measurement below can configure its filter.
			imageMetadata = ImageFrame.ofSize(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());

			ImageData imageData = image.extractPixelData(false, false);
			colorSpace = PdfColorSpace.fromType(imageData.getColorType());
			bitsPerComponent = imageData.getBitsPerComponent();

			long bestLength;
			int bestFilter;

			// Use the JPEG encoding to establish the size baseline.
			ByteArraySource buffer = new ByteArraySource();
			try
			{
				image.saveAsJpeg(buffer, getWriter().getSettings().getJpegQuality());
				bestLength = compressedLength(buffer.toArray(), 6);
				bestFilter = 6;
			}
			finally
			{
				buffer.dispose();
			}

			long candidateLength = compressedLength(imageData.getData(), 3);
			if (candidateLength < bestLength)
			{
				bestLength = candidateLength;
				bestFilter = 3;
			}

			candidateLength = compressedLength(imageData.getData(), 4);
			if (candidateLength < bestLength)
			{
				bestLength = candidateLength;
				bestFilter = 4;
			}

			imageMetadata = savedMetadata;
			colorSpace = savedColorSpace;
			bitsPerComponent = savedBpc;

			return bestFilter;
		}
		finally
		{
			image.dispose();
		}
	}

	/**
	 * Pixel category 1 builds an RGB palette of three bytes per entry, so 256 entries give 768
	 * bytes.
	 */
	private void writeImage(XrefWriter writer)
	{
		ImageBuffer image = openImageReader();
		try
		{
			imageMetadata = ImageFrame.ofSize(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());
			int colorModel = image.getPixelCategory();

			if (colorModel == 1)
			{
				Color2[] entries = image.getColors();

				this.palette = new PdfContentStream(getWriter());
				this.paletteSize = entries.length;
				for (int index = 0; index < paletteSize; index++)
				{
					palette.writeByte((byte) entries[index].getRed());
					palette.writeByte((byte) entries[index].getGreen());
					palette.writeByte((byte) entries[index].getBlue());
				}

				// Indexed images are not JPEG-encoded.
				if (filterType == 6)
				{
					filterType = 3;
				}
			}

			switch (filterType)
			{
				case 6:
					boolean model = !getWriter().isCompressed();
					// The JPEG bytes go straight into the content buffer; the pixel data is
					// extracted only to find a mask.
					image.saveAsJpeg(getContentBuffer(), getWriter().getSettings().getJpegQuality());
					ImageData imageData = image.extractPixelData(false, !model);
					if (imageData.isTransparent() && model)
					{
						softMask = new ArrayMarker(getWriter(), imageData.getMask(), imageMetadata.getWidth(),
								imageMetadata.getHeight());
					}
					switch (image.getPixelCategory())
					{
						// ImageBuffer's pixel categories: 0 the RGB formats, 2 the gray format.
						case 0:
							colorSpace = PdfColorSpace.deviceRgb();

							break;

						case 2:
							colorSpace = PdfColorSpace.deviceGray();

							break;
						default:
							throw new PdfException("Unexpected color model.");
					}

					// DCT output here is always 8 bits per component.
					bitsPerComponent = 8;

					break;
				// The CCITT types load the alpha channel; every other filter does not.
				case 7:
				case 8:

					applyImageData(image, true);

					break;
				default:
					applyImageData(image, false);
			}
		}
		finally
		{
			image.dispose();
		}

		// The palette and mask are written after this stream and then cleared, so a later write
		// does not emit them again.
		super.writeTo(writer);

		if (palette != null)
		{
			palette.writeTo(writer);
			palette = null;
		}
		if (softMask != null)
		{
			softMask.writeTo(writer);
			softMask = null;
		}
	}

	private ImageBuffer openImageReader()
	{
		// A decoder supplied in the options takes precedence over ImageBuffer's own decoding.
		if (decodeParams != null && decodeParams.hasDecoder())
			return decodeParams.decode(data);
		return new ImageBuffer(data);
	}

	/**
	 * A RuntimeException triggers one retry with the fallback image. filterType keeps its value
	 * from the first attempt, and a second failure propagates to the caller.
	 */
	@Override
	public final void writeTo(XrefWriter writer)
	{

		try
		{
			writeImage(writer);
		}
		catch (RuntimeException e)
		{
			data = PdfHelper.fallbackImage();
			// Clearing this makes the fallback bytes decode through ImageBuffer rather than the
			// custom decoder.
			decodeParams = null;
			// Drop what the failed try left behind: its bytes, palette and mask.
			getContentBuffer().setLength(0);
			getContentBuffer().setPosition(0);
			palette = null;
			softMask = null;

			writeImage(writer);
		}
	}

	@Override
	final void writeExtra(XrefWriter writer)
	{
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Image");
		writer.writeNameInt("/Width", imageMetadata.getWidth());
		writer.writeNameInt("/Height", imageMetadata.getHeight());

		if (maskInfo != null)
		{
			// Each channel gives a low and high pair in R, G, B order. For example, low (10,20,30)
			// and high (15,25,35) give [10 15 20 25 30 35].
			writer.writeNameIntArray("/Mask", new int[] {
					maskInfo.getLow().getRed(), maskInfo.getHigh().getRed(),
					maskInfo.getLow().getGreen(), maskInfo.getHigh().getGreen(),
					maskInfo.getLow().getBlue(), maskInfo.getHigh().getBlue()
			});
		}

		// An indexed space writes an array with the highest index and the palette reference, such
		// as [/name/DeviceRGB 255 ref] for 256 entries. Any other space writes just its name.
		writer.writeNameValue("/ColorSpace", colorSpace == PdfColorSpace.indexed()
				? StringUtils2.format("[/{0}/DeviceRGB {1} {2}]",
				colorSpace.getName(),
				paletteSize - 1,
				palette.getReference())
				: StringUtils2.format("/{0}", colorSpace.getName()));

		writer.writeNameInt("/BitsPerComponent", bitsPerComponent);

		if (softMask != null)
		{
			writer.writeNameValue("/SMask", softMask.getReference());
		}
	}

	@Override
	final ContentFilter createCompressionFilter()
	{
		// Known types are 1 for none, 2 run-length, 3 Flate, 4 and 5 LZW, 6 DCT, and 7 and 8
		// CCITT; anything else throws PdfException.
		switch (filterType)
		{
			case 1:

				// No filter.
				return null;

			case 3:

				return new FlateFilter();

			case 6:

				return new DctFilter();

			case 4:
			case 5:

				LzwFilter filter = new LzwFilter();
				filter.setBitsPerComponent(bitsPerComponent);
				filter.setColumns(imageMetadata.getWidth());
				filter.setColors(colorSpace.getComponentCount());
				// Type 4 turns early change on and type 5 turns it off. Columns and colours come
				// from the image width and component count, so metadata and colour space must be
				// set.
				filter.setEarlyChange(filterType == 4);

				return filter;

			case 2:

				return new RunLengthFilter();

			case 7:
			case 8:

				// The type number itself is passed through, so the CCITT filter sees 7 or 8.
				return new CcittFaxFilter(filterType, imageMetadata);

			default:
				throw new PdfException("Unknown image compression filter type.");

		}
	}
}
