package a.a.a.x5.b.a.export;

import app.imaging.SeekableStream;

public class BmpExporter extends AbstractExporter {
    /// <summary>
    /// Exports the image to stream using defined format options and crop rectangle.
    /// </summary>
    /// <param name="image">The image to export.</param>
    /// <param name="stream">The stream to write.</param>
    /// <param name="optionsBase">The format options.</param>
    /// <param name="boundsRectangle">The image crop rectangle.</param>
    /// <exception cref="NullArgumentException">image;stream;optionsBase</exception>
    /// <exception cref="ImageException">Cannot export non raster images.</exception>
    /// <exception cref="ArgumentException">The save options should be BmpSaveOptions type.</exception>
    /// <exception cref="ArgumentException">You should specify palette for images with 8 bits per pixel or less.</exception>
    /// <exception cref="NotSupportedException">Compression other than RGB &amp;&amp; RLE4 and 8 for 4 and 8 bit images are not supported.</exception>
    /// <exception cref="ArgumentOutOfRangeException">optionsBase;You have specified wrong bits per pixel value.</exception>
	@Override
	public void exportImage(app.imaging.RasterImage image, app.io.files.Stream stream, app.imaging.ImageOptions optionsBase, app.imaging.IntRect boundsRectangle) {
		if (image == null) {
			throw new app.convert.NullArgumentException("image");
		}
		if (stream == null) {
			throw new app.convert.NullArgumentException("stream");
		}
		if (optionsBase == null) {
			throw new app.convert.NullArgumentException("optionsBase");
		}

		// The image must be a RasterImageBase, because the pixel writer below takes the coerced
		// value, not the original image.
		app.imaging.RasterImageBase raster = a.a.a.x5.b.a.convert.ValueConverter.coerce(image, app.imaging.RasterImageBase.class);
		if (raster == null) {
			throw new app.error.ImageException("Cannot export non raster images.");
		}

		if (!a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(optionsBase, app.chart.settings.ResolutionOptions.class)) {
			throw new app.convert.ArgumentException("The save options should be BmpSaveOptions type.", "optionsBase");
		}
		app.chart.settings.ResolutionOptions options = a.a.a.x5.b.a.convert.ValueConverter.coerce(optionsBase, app.chart.settings.ResolutionOptions.class);

		// getDpi() serves as bits per pixel here. Depths of 8 or less need a palette from
		// getProfile(), which is read again for the header offset and the pixel writer.
		if (options.getDpi() <= 8) {
			if (options.getProfile() == null) {
				throw new app.convert.ArgumentException("You should specify palette for images with 8 bits per pixel or less.", "optionsBase");
			}
		}

		// An empty crop rectangle means the whole image is exported.
		if (boundsRectangle.isEmpty()) {
			boundsRectangle = image.getBounds4();
		}

		// The wrapper is closed in the finally block, so the stream is released even when header
		// setup throws.
		SeekableStream seekable = new SeekableStream(stream);
		try {
			app.bmp.BmpImage header = new app.bmp.BmpImage();
			header.initDefaults();
			header.setHeight(boundsRectangle.height());
			header.setWidth(boundsRectangle.width());
			// getDpiLength() is the compression value. The check below runs only after both
			// compression and bit count are on the header.
			header.setCompression(options.getDpiLength());

			header.setBitCount(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(options.getDpi(), 9));

			if (options.getDpiLength() != 0 && !header.isRle()) {
				throw new app.convert.NotSupportedException("Compression other than RGB && RLE4 and 8 for 4 and 8 bit images are not supported.");
			}

			if (options.getColorSpace() != null) {
				// Each axis is converted with toInches and rounded half-to-even before it is
				// stored as pels per metre.
				int xLength = a.a.a.x5.b.a.numeric.FixedPointMath.roundHalfEvenInt(app.geometry.util.LengthUnits.toInches(options.getColorSpace().getX()));
				header.setXPelsPerMeter(xLength);
				int yLength = a.a.a.x5.b.a.numeric.FixedPointMath.roundHalfEvenInt(app.geometry.util.LengthUnits.toInches(options.getColorSpace().getY()));
				header.setYPelsPerMeter(yLength);
			}

			switch (options.getDpi()) {
				case 1:
				case 4:
				case 8:
					// Pixel data starts after the 14-byte file header, the 40-byte info header and
					// 4 bytes per palette entry. For example, 256 colours give 14 + 40 + 1024 =
					// 1078. The mask keeps the value an unsigned 32-bit number.
					int colors = options.getProfile().getLength();
					long offset = (long)(0x0e + 0x28 + (colors << 2)) & 0xffffffffL;
					header.setOffset(offset);
					break;
				case 16:
				case 24:
				case 32:
					// These depths carry no palette, so colours used and image size are left at
					// zero.
					header.setColorsUsed(0);
					header.setImageSize(0);
					break;
				// Any other depth is rejected here, after the header is built but before any pixel
				// is written.
				default:
					throw new app.convert.ArgumentOutOfRangeException("optionsBase", "You have specified wrong bits per pixel value.");
			}

			app.image.header.PaletteImage.writeImage(raster, seekable, header, options.getProfile(), boundsRectangle);
			// The flush is done under the stream's own lock.
			synchronized (seekable.getLock()) {
				seekable.flush();
			}
		} finally {
			seekable.close();
		}
	}
}
