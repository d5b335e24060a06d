/*
 * Writes a Drawing as SVG to a stream. writePage turns the page into an SVG string and encodes it.
 * When ServiceProvider.create() reports LicenseType.Licensed the bytes go straight to the stream;
 * otherwise they pass through drawImage, which writes through an SvgImage whose scale options come
 * from the optional DirectoryBase and the image size.
 */
package a.a.a.x5.b.a.render;

import app.error.UnsupportedFeatureException;
import app.imaging.IntSize;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.Encoding;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.scene.Drawing;
import app.lib.sdk.render.engine.core.text.SvgWriter;
import app.text.TextDecoder;
import app.geometry.util.ServiceProvider;
import app.geometry.util.LicenseType;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.chart.settings.DirectoryBase;
import app.chart.settings.ScaleOptions;
import app.chart.settings.TransparencyOptions;
import svg.image.SvgImage;

public class PageExporter {

	private Stream out;

	private TextDecoder settings;

	/**
	 * The fields are assigned before the null check, but a null stream still makes construction
	 * fail.
	 */
	public PageExporter(Stream stream, TextDecoder settings) {
		this.out = stream;
		this.settings = settings;

		if (stream == null) {
			throw new NullArgumentException("stream");
		}
	}

	public final void writePage(Drawing page, boolean optimizeForSize, SvgImage tiffImage,
		DirectoryBase fs) {
		if (page == null) {
			throw new NullArgumentException("page");
		}

		String svg = SvgWriter.toSvg(page, false, this.settings, optimizeForSize);

		byte[] xml = Encoding.getInstance().encode(svg);

		if (ServiceProvider.create() == LicenseType.Licensed) {
			this.out.writeBlock(xml, 0, xml.length);
		} else {
			// This path needs tiffImage; a null image makes drawImage throw.
			drawImage(tiffImage, xml, this.out, fs);
		}
	}

	/**
	 * Renders the SVG data through an image and writes the result to the stream.
	 */
	public static void drawImage(RasterImage tiffImage, byte[] xml, Stream out, DirectoryBase fs) {
		if (tiffImage == null) {
			throw new UnsupportedFeatureException("Image can not be empty");
		}

		// When tiffImage already coerces to an SvgImage, that image is written and the xml bytes
		// are not used; otherwise a temporary SvgImage is built from xml below.
		SvgImage tiff = ValueConverter.coerce(tiffImage, SvgImage.class);

		ScaleOptions svgOpts = new ScaleOptions();

		if (fs != null) {
			fs.copyTo(svgOpts);
		}

		try {
			svgOpts.setResolutionFrom(IntSize.toFloatSize(tiffImage.getSize()));

			boolean dispose = false;

			// The temporary image copies tiffImage's tag and is disposed after writing; the
			// caller's image is never disposed here.
			if (tiff == null) {
				ByteArraySource xmlStream = new ByteArraySource();

				try {
					xmlStream.writeBlock(xml, 0, xml.length);
					// Rewinds the in-memory stream so fromStream reads from the first byte.
					xmlStream.setPosition(0L);

					tiff = SvgImage.fromStream(xmlStream);
					tiff.setTag(tiffImage.getTag());

					dispose = true;
				} finally {
					xmlStream.dispose();
				}
			}

			try {
				tiff.setOptions(svgOpts);
				RasterImageBase bitmap = (RasterImageBase) tiff.getDelegate();

				TransparencyOptions transparentOptions = new TransparencyOptions();
				transparentOptions.setFilterSettings(svgOpts);

				tiffImage.getBounds4();

				SvgImage.writeSvg(out, bitmap, transparentOptions);
			} finally {
				if (dispose) {
					tiff.dispose();
				}
			}
		} finally {
			// Closed even when writing throws.
			svgOpts.close();
		}
	}

}
