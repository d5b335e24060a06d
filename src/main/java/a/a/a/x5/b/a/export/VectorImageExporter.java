/*
 * Exports a MultiPageDocument by handing it and the options to a MultiPageExporter, which writes
 * its pages to the stream. Any other image type, or a non-empty bounds rectangle, is rejected
 * before anything is written, so only whole-document export is possible.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.document.page.MultiPageDocument;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import image.pages.MultiPageExporter;

final class VectorImageExporter extends AbstractExporter {
	@Override
	public final void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
		if (!(ValueConverter.isInstanceOfType(image, MultiPageDocument.class))) {
			throw new ArgumentException("Export of this type not supported");
		} else if (!boundsRectangle.isEmpty()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		} else {
			MultiPageDocument document = (MultiPageDocument)image;
			MultiPageExporter exporter = new MultiPageExporter(document);
			exporter.exportPages(stream, optionsBase);
		}
	}
}
