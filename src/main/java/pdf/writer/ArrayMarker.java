/*
 * Holds the alpha bytes passed in as the stream's data and describes them as a width by height
 * DeviceGray image with 8 bits per component, compressed with Flate.
 */
package pdf.writer;

/**
 * The soft mask of an image: an image XObject of one 8-bit DeviceGray component per pixel holding
 * the alpha values, referred to by the image's /SMask entry.
 */
final class ArrayMarker extends PdfContentStream
{
	private final int width;
	private final int height;

	ArrayMarker(PdfContext context, byte[] alpha, int width, int height)
	{
		super(context);
		this.width = width;
		this.height = height;
		// One byte per pixel, so alpha should hold width times height bytes.
		writeBytes(alpha, 0, alpha.length);
	}

	@Override
	void writeExtra(XrefWriter writer)
	{
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Image");
		writer.writeNameInt("/Width", width);
		writer.writeNameInt("/Height", height);
		writer.writeNameValue("/ColorSpace", "/DeviceGray");
		writer.writeNameInt("/BitsPerComponent", 8);
	}

	@Override
	ContentFilter createCompressionFilter()
	{
		return new FlateFilter();
	}
}
