package pdf.writer;

import lib.docs.engine.core.export.pdf.codecs.RasterImage;
import app.convert.PdfException;
import lib.docs.engine.core.export.pdf.images.ColorKeyMask;
import lib.docs.engine.core.export.pdf.images.ImageDecodeOptions;
import image.codec.ImageFormats;
import lib.docs.engine.core.export.pdf.images.ImageMetadata;
import lib.docs.engine.core.export.pdf.pixels.PixelData;
import lib.docs.engine.core.export.pdf.pixels.RgbColor;
import a.a.a.x5.b.a.scene.CacheHandle;
import lib.docs.engine.core.export.pdf.support.PdfHelper;
import a.a.a.x5.b.a.array.StringUtils2;
import app.io4.MemoryStream;
import app.io.files.Stream;

final class ImageStream extends TypedStream
{
	private byte[] data;
	private PdfContentStream palette;
	private PdfColorSpace colorSpace;
	// Compression filter type; see createFilter().
	private int filterType;
	private int bitsPerComponent;
	private int paletteSize;
	private ImageMetadata imageMetadata;
	private ArrayMarker softMask;
	private ColorKeyMask maskInfo;
	private ImageDecodeOptions decodeParams;

	ImageStream(PdfContext context, byte[] source, ImageDecodeOptions options, ColorKeyMask mask, CacheHandle cache)
	{
		super(context);

		data = decodeSource(source);
		decodeParams = options;
		filterType = this.context.getOptions().getImageCompression();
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

	private long compressedLength(byte[] bytes, int filterType)
	{
		int savedFilter = this.filterType;
		this.filterType = filterType;
		ContentFilter filter = createFilter();

		try
		{
			Stream buffer = new MemoryStream();
			try
			{
				Stream output = filter.wrap(buffer);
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

	private void applyImageData(RasterImage image, boolean loadAlpha)
	{
		boolean model = !context.isTransparencyRestricted();
		PixelData imageData = image.extractPixelData(loadAlpha, model == false);

		writeBytes(imageData.getPixels(), 0, imageData.getPixels().length);

		colorSpace = PdfColorSpace.fromType(imageData.getColorType());
		this.bitsPerComponent = imageData.getBitsPerComponent();

		if (imageData.hasAlpha() && model)
		{
			softMask = new ArrayMarker(context, imageData.getAlpha(), imageMetadata.getWidth(),
					imageMetadata.getHeight());
		}
	}

	private byte[] decodeSource(byte[] source)
	{
		PdfWriterOptions options = getContext().getOptions();

		PdfWriterOptions transparencyOptions = getContext().getOptions();

		if (options.isTransparentColorReplaced() && transparencyOptions.getTransparentColor() != null)
		{
			RasterImage image = new RasterImage(source);
			try
			{
				image.replaceTransparentColor(transparencyOptions.getTransparentColor());

				MemoryStream buffer = new MemoryStream();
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

	private int detectFilter()
	{
		final boolean model = !context.isTransparencyRestricted();

		if (!model)
		{
			if (ImageFormats.detect(data) == 4)
			{
				return 6;
			}

			return 3;
		}

		RasterImage image = openImageReader();
		try
		{
			// Stash values so they can be restored once the candidate encodings are measured.
			ImageMetadata savedMetadata = imageMetadata;
			PdfColorSpace savedColorSpace = colorSpace;
			int savedBpc = bitsPerComponent;

			imageMetadata = ImageMetadata.create(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());

			PixelData imageData = image.extractPixelData(false, false);
			colorSpace = PdfColorSpace.fromType(imageData.getColorType());
			bitsPerComponent = imageData.getBitsPerComponent();

			long bestLength;
			int bestFilter;

			// Use the JPEG encoding to establish the size baseline.
			MemoryStream buffer = new MemoryStream();
			try
			{
				image.saveAsJpeg(buffer, context.getOptions().getJpegQuality());
				bestLength = compressedLength(buffer.toArray(), 6);
				bestFilter = 6;
			}
			finally
			{
				buffer.dispose();
			}

			long candidateLength = compressedLength(imageData.getPixels(), 3);
			if (candidateLength < bestLength)
			{
				bestLength = candidateLength;
				bestFilter = 3;
			}

			candidateLength = compressedLength(imageData.getPixels(), 4);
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

	private void writeImage(XrefWriter writer)
	{
		RasterImage image = openImageReader();
		try
		{
			imageMetadata = ImageMetadata.create(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());
			int colorModel = image.getPixelCategory();

			if (colorModel == 1)
			{
				RgbColor[] entries = image.getColors();

				this.palette = new PdfContentStream(context);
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
					boolean model = !context.isTransparencyRestricted();
					image.saveAsJpeg(getContentStream(), context.getOptions().getJpegQuality());
					PixelData imageData = image.extractPixelData(false, !model);
					if (imageData.hasAlpha() && model)
					{
						softMask = new ArrayMarker(context, imageData.getAlpha(), imageMetadata.getWidth(),
								imageMetadata.getHeight());
					}
					switch (image.getPixelCategory())
					{
						case 0:
							colorSpace = PdfColorSpace.deviceGray();

							break;

						case 2:
							colorSpace = PdfColorSpace.deviceCmyk();

							break;
						default:
							throw new PdfException("Unexpected color model.");
					}

					bitsPerComponent = 8;

					break;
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

	private RasterImage openImageReader()
	{
		if (decodeParams != null && decodeParams.hasDecoder())
			return decodeParams.decode(data);
		return new RasterImage(data);
	}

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
			decodeParams = null;

			writeImage(writer);
		}
	}

	@Override
	final void writeDictionaryEntries(XrefWriter writer)
	{
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Image");
		writer.writeNameInt("/Width", imageMetadata.getWidth());
		writer.writeNameInt("/Height", imageMetadata.getHeight());

		if (maskInfo != null)
		{
			writer.writeNameIntArray("/Mask", new int[] {
					maskInfo.getLow().getRed(), maskInfo.getHigh().getRed(),
					maskInfo.getLow().getGreen(), maskInfo.getHigh().getGreen(),
					maskInfo.getLow().getBlue(), maskInfo.getHigh().getBlue()
			});
		}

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
	final ContentFilter createFilter()
	{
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
				filter.setEarlyChange(filterType == 4);

				return filter;

			case 2:

				return new RunLengthFilter();

			case 7:
			case 8:

				return new CcittFaxFilter(filterType, imageMetadata);

			default:
				throw new PdfException("Unknown image compression filter type.");

		}
	}
}
