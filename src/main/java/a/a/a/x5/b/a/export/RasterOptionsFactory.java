/*
 * Supplies a MetaFileExporter writer for DecodedFrame images when the options are neither
 * DocumentOptions nor TransparencyOptions and their filter settings are Options. The chain of &&
 * short-circuits, so getFilterSettings runs only after both exclusions pass, and the image type is
 * checked last.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.export2.MetaFileExporter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.chart.settings.Options;
import app.chart.settings.TransparencyOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.image.composite.DecodedFrame;

public class RasterOptionsFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new MetaFileExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		return !ValueConverter.isInstanceOfType(filter, DocumentOptions.class) && !ValueConverter.isInstanceOfType(filter, TransparencyOptions.class) && ValueConverter.isInstanceOfType(filter.getFilterSettings(), Options.class) && ValueConverter.isInstanceOfType(entry, DecodedFrame.class);
	}
}
