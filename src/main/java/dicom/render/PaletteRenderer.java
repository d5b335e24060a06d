/*
 * Renders single-sample, 8-bit DICOM frames as opaque ARGB pixels. renderRegion refuses RGB and
 * wraps the caller's writer when the image needs extra processing. It then passes a PaletteSink to
 * the frame decoder as both row writer and byte visitor. Decoded int rows go straight through,
 * while each decoded byte becomes a grey pixel or, for PALETTE COLOR, a pixel looked up in the
 * parser's red, green and blue tables.
 */
package dicom.render;

import app.dicom.reader.DicomParser;
import app.dicom.reader.MultiFrameImage;
import app.geometry.util.DelegatingPixelWriter;
import app.geometry.util.SettingsUtils;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.io.files.Stream;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.decode2.ImageDecoder;
import xmp.error.XmpIoException;
import xmp.error.XmpRuntimeException;

public class PaletteRenderer extends AbstractPixelRenderer
{

	static final class PaletteSink
		implements RowWriter, ByteRectVisitor
	{

		private final byte[] redLut;

		private final byte[] greenLut;

		private final byte[] blueLut;

		private final RowWriter delegate;

		private final String photometric;

		private final int variant;

		public PaletteSink(byte[] redLut, byte[] greenLut, byte[] blueLut, int variant, String photometric, RowWriter delegate)
		{

			this.redLut = redLut;
			this.greenLut = greenLut;
			this.blueLut = blueLut;
			this.variant = variant;
			this.photometric = photometric;
			this.delegate = delegate;

		}

		public final void visitBytes(IntRect rectangle, byte[] buffer, IntPoint regionMin, IntPoint regionMax)
		{

			if (buffer == null)
				throw new XmpIoException("Decode error");

			int i;
			int k;

			// Inversion is keyed on the photometric string rather than on variant, and it rewrites
			// the decoder's buffer in place: 0x10 becomes 0xEF.
			if ("MONOCHROME1".equals(this.photometric))
			{
				for (i = 0; i < buffer.length; ++i)
					buffer[i] = (byte)(0xff - (buffer[i] & 0xff));
			}

			i = rectangle.width();

			int num = rectangle.height();

			int[] regionPixels = null;

			switch (this.variant)
			{
				case 0:
				case 1:
					// regionPixels has width * height entries and is filled one per buffer byte,
					// so the buffer must be no longer than the rectangle's pixel count. A byte
					// 0x80 becomes 0xFF808080.
					regionPixels = new int[num * i];

					k = 0;

					for (byte sample : buffer)
					{
						int j = sample & 0xff;
						regionPixels[k++] = (j << 16) | 0xff000000 | (j << 8) | j;
					}
					break;
				case 2:
					regionPixels = new int[num * i];
					k = 0;
					while (k < buffer.length)
					{
						// Each byte, read unsigned, indexes all three tables, so every table needs
						// entries up to the highest byte value present, at most 255. The table
						// bytes are read unsigned as well.
						regionPixels[k] = ((this.redLut[buffer[k] & 0xff] & 0xff) << 16) | 0xff000000 | ((this.greenLut[buffer[k] & 0xff] & 0xff) << 8) | (this.blueLut[buffer[k] & 0xff] & 0xff);
						++k;
					}
					break;
				case 3:
					throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
				default:
					throw new NotSupportedException("Unknown PhotometricInterpretation.");
			}

			// Rows are reported as spanning the whole rectangle; the incoming regionMin and
			// regionMax are not forwarded.
			this.delegate.writeRows(rectangle, regionPixels, rectangle.location(), new IntPoint(rectangle.right(), rectangle.bottom()));

		}

		public final void writeRows(IntRect rectangle, int[] data, IntPoint regionMin, IntPoint regionMax)
		{
			this.delegate.writeRows(rectangle, data, rectangle.location(), new IntPoint(rectangle.right(), rectangle.bottom()));
		}

		public final void visitBytesWith(IntRect rectangle, byte[] buffer, IntPoint regionMin, IntPoint regionMax, ContentState state)
		{
			this.visitBytes(rectangle, buffer, regionMin, regionMax);
		}

	}

	public PaletteRenderer(Stream source, DicomParser image)
	{
		super(source, image);
	}

	protected final void renderRegion(MultiFrameImage image, IntRect rectangle, int frameIndex, RowWriter rowWriter)
	{

		this.checkRegionBounds(rectangle);

		DicomParser dicomParser = this.getImage();

		this.getSource().setPosition(dicomParser.getPixelDataOffset());

		// Variant 3 is refused before any decoding; the default branch covers variant values
		// outside 0 to 3.
		switch (this.getVariant())
		{
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
			default:
				throw new XmpRuntimeException("Image data is null");
		}

		RowWriter rowSink = rowWriter;

		if (SettingsUtils.needsProcessing(image))
		{
			rowSink = new DelegatingPixelWriter(image, rowSink);
		}

		try
		{

			PaletteSink sink = new PaletteSink(
				dicomParser.getRedPalette(),
				dicomParser.getGreenPalette(),
				dicomParser.getBluePalette(),
				this.getVariant(),
				dicomParser.getPhotometric(),
				rowSink);

			ImageDecoder decoder = dicomParser.getFrameDecoder();

			decoder.decode(rectangle, frameIndex, sink, sink);

		}
		finally
		{
			// This block runs even when decoding throws, so a wrapper created above is always
			// released.
			if (rowSink instanceof DelegatingPixelWriter)
				((DelegatingPixelWriter)rowSink).dispose();
		}

	}

}
