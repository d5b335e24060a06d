/*
 * Offers SvgImageExporter for any SvgImage paired with BaseOptions; unlike the other factories, it
 * checks the options' own type rather than their filter settings.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.BaseOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import svg.image.SvgImage;

public class SvgImageExporterFactory implements ImageEncoder {
	@Override
	public final ImageWriter2 getWriter() {
		return new SvgImageExporter();
	}

	@Override
	public final boolean encode(RasterImage image, ImageOptions options) {
		return ValueConverter.isInstanceOfType(image, SvgImage.class) &&
				ValueConverter.isInstanceOfType(options, BaseOptions.class);
	}
}
