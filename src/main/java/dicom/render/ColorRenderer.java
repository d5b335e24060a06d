/*
 * Renders three-sample, 8-bit DICOM frames as opaque ARGB pixels. renderRegion passes a
 * YbrToRgbSink to the frame decoder as both row writer and byte visitor. Decoded int rows go
 * straight to the output writer. Decoded byte regions are first interleaved from planes when
 * planar configuration is 1, converted from Y, Cb and Cr for variant 0, and then packed three
 * bytes per pixel. An optional DelegatingPixelWriter wraps the caller's writer and is disposed
 * afterwards.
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
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.decode2.ImageDecoder;
import xmp.error.XmpIoException;

public class ColorRenderer extends AbstractPixelRenderer
{

	static final class YbrToRgbSink
		implements RowWriter, ByteRectVisitor
	{

		private final int width;

		private final int height;

		private final RowWriter delegate;

		private final int planarConfiguration;

		private final int variant;

		public YbrToRgbSink(int width, int height, RowWriter delegate, int planarConfiguration, int variant)
		{

			this.width = width;
			this.height = height;
			this.delegate = delegate;
			this.planarConfiguration = planarConfiguration;
			this.variant = variant;

		}

		public final void visitBytes(IntRect rectangle, byte[] buffer, IntPoint regionMin, IntPoint regionMax)
		{

			if (buffer == null)
				throw new XmpIoException("Decode error");

			int k;
			int pixelsCount;

			// With planarConfiguration 1 the buffer holds all first samples, then all second
			// samples, then all third samples, each plane width*height bytes long. Both branches
			// rebuild it as consecutive triples for the packing loop below.
			if (this.planarConfiguration == 1)
				switch (this.variant)
				{
					case 0:
					{

						// converts the separate Y, Cb and Cr planes to interleaved RGB
						pixelsCount = rectangle.width() * rectangle.height();

						int num4 = pixelsCount << 1;

						byte[] ptr2 = new byte[buffer.length];

						k = 0;

						int num5 = 0;

						for (; k < buffer.length / 3; ++k)
						{

							int i = buffer[k];
							int num2 = buffer[k + pixelsCount];
							int num3 = buffer[k + num4];

							num2 &= 0xff;
							num3 &= 0xff;

							// The conversion uses fixed-point arithmetic: Y is offset by 16 and
							// scaled by 298, chroma is offset by 128, and 128 is added before the
							// shift right by 8 so that the division by 256 rounds. For Y 235 with
							// Cb and Cr 128, (219*298 + 128) >> 8 = 255 in every channel; Y 16
							// gives 0.
							num2 -= 128;
							num3 -= 128;

							i &= 0xff;

							i -= 16;
							i *= 298;

							int i1 = (i + (num3 * 409) + 128);
							int i2 = (i + (num2 * -100) + (num3 * -208) + 128);
							int i3 = (i + (num2 * 516) + 128);

							i1 = i1 >> 8;
							i2 = i2 >> 8;
							i3 = i3 >> 8;

							// Clamping keeps each channel within 0..255 before the byte cast,
							// which would otherwise wrap a value such as 300 to 44.
							if (i1 < 0)
								i1 = 0;
							else if (i1 > 255)
								i1 = 255;

							if (i2 < 0)
								i2 = 0;
							else if (i2 > 255)
								i2 = 255;

							if (i3 < 0)
								i3 = 0;
							else if (i3 > 255)
								i3 = 255;

							ptr2[num5] = (byte)i1;

							ptr2[num5 + 1] = (byte)i2;

							ptr2[num5 + 2] = (byte)i3;

							num5 += 3;

						}

						buffer = ptr2;

						break;
					}
					default:
					{

						// interleaves the three colour planes
						byte[] ptr = new byte[buffer.length];

						k = rectangle.width() * rectangle.height();

						int num = k << 1;

						int l = 0;
						int m = 0;

						while (l < buffer.length / 3)
						{
							ptr[m++] = buffer[l];
							ptr[m++] = buffer[k + l];
							ptr[m++] = buffer[num + l];
							++l;
						}

						buffer = ptr;

						break;
					}
				}

			// This step runs for both planar configurations. With configuration 0, the bytes are
			// taken as already-interleaved triples and no colour-space conversion happens.
			pixelsCount = rectangle.width() * rectangle.height();

			int[] regionPixels = new int[pixelsCount];

			k = 0;

			for (int i = 0; i < pixelsCount; ++i)
			{

				int i1 = (buffer[k] & 0xff) << 16;

				// Alpha is forced to 0xff, so every pixel is opaque; the bytes 10, 20, 30 give
				// 0xFF0A141E.
				int redValue = i1 | 0xff000000;

				int i2 = (buffer[k + 1] & 0xff) << 8;

				int greenValue = i2;

				int blueValue = buffer[k + 2] & 0xff;

				regionPixels[i] = redValue | greenValue | blueValue;

				k += 3;

			}

			// The incoming regionMin and regionMax are not forwarded; the delegate is told the
			// whole rectangle was written.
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

	public ColorRenderer(Stream stream, DicomParser image)
	{
		super(stream, image);
	}


	protected final void renderRegion(MultiFrameImage image, IntRect imageSize2, int frameIndex, RowWriter rowWriter)
	{

		this.checkRegionBounds(imageSize2);

		RowWriter rowSink = rowWriter;

		// The wrapper is added only when the image's settings call for extra processing; otherwise
		// rows reach the caller's writer unchanged.
		if (SettingsUtils.needsProcessing(image))
		{
			rowSink = new DelegatingPixelWriter(image, rowSink);
		}

		try
		{

			DicomParser dicomParser = this.getImage();

			YbrToRgbSink sink = new YbrToRgbSink(dicomParser.getWidth(), dicomParser.getHeight(), rowSink, dicomParser.getPlanarConfig(), this.getVariant());

			ImageDecoder decoder = dicomParser.getFrameDecoder();

			decoder.decode(imageSize2, frameIndex, sink, sink);
		}
		finally
		{
			if (ValueConverter.isInstanceOfType(rowSink, DelegatingPixelWriter.class))
				((DelegatingPixelWriter)rowSink).dispose();
		}

	}

}
