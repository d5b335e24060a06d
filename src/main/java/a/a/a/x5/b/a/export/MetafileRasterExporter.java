/*
 * Rasterizes a Document image: its LegacyOptions filter settings drive a MetafileRenderer, and the
 * resulting Drawing goes with the stream and options to RasterizerHelper.drawBitmap. Resolution on
 * both axes must be positive. Only whole-image export is allowed, so any non-empty bounds
 * rectangle is rejected before rendering.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.scene.Drawing;
import app.render.MetafileRenderer;
import app.render.RasterizerHelper;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DirectoryBase;
import app.chart.settings.LegacyOptions;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.document.Document;

final class MetafileRasterExporter extends AbstractExporter {
	@Override
	public final void exportImage(final RasterImage image, final Stream stream, final ImageOptions options, final IntRect boundsRectangle) {
		final Document wmfImage = ValueConverter.coerce(image, Document.class);
		if (wmfImage == null) {
			throw new ArgumentException("Export of this type is not supported.");
		}
		final DirectoryBase wmfOptions = ValueConverter.coerce(options.getFilterSettings(), LegacyOptions.class);
		if (wmfOptions == null) {
			throw new ArgumentException("options is not MetaFileRasterizationOptions");
		}
		if (wmfOptions.getYResolution() <= 0.0f || wmfOptions.getXResolution() <= 0.0f) {
			throw new ArgumentException("Page size incorrect.");
		}
		if (!boundsRectangle.isEmpty()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}
		final MetafileRenderer renderer = new MetafileRenderer(wmfImage, 1);
		Drawing drawing;
		// Rendering holds the lock of the image's stream, so it runs one at a time with other code
		// that locks the same object.
		synchronized (image.getStream().getLock()) {
			drawing = renderer.renderWithOptions(wmfOptions);
		}
		// The last argument is true only when the filter settings hold no tag values.
		RasterizerHelper.drawBitmap(image.getTag(), drawing, stream, options, wmfOptions.getTagValues().isEmpty());
	}
}
