/*
 * Exports a DecodedFrame image as a bitmap. It requires filter settings that coerce to Options, X
 * and Y resolutions both above zero, and an empty bounds rectangle. It then builds a drawing with
 * PageRasterizer in mode 1 and hands the drawing to RasterizerHelper.drawBitmap.
 */
package a.a.a.x5.b.a.export2;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.export.AbstractExporter;
import app.render.RasterizerHelper;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.Options;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.image.composite.DecodedFrame;

public class MetaFileExporter extends AbstractExporter {

	@Override
	public void exportImage(RasterImage image, Stream ms, ImageOptions opts, IntRect bounds) {
		
		DecodedFrame odImage = ValueConverter.coerce(image, DecodedFrame.class);
		if (odImage == null)
			throw new ArgumentException("Export of this type is not supported.");
		Options options = ValueConverter.coerce(opts.getFilterSettings(), Options.class);
		if (options == null)
			throw new ArgumentException("options is not MetaFileRasterizationOptions");
		if (options.getYResolution() <= 0 || options.getXResolution() <= 0)
            throw new ArgumentException("Page size incorrect.");
	    // Any non-empty bounds rectangle is rejected, so only the whole image can be exported.
	    if (!bounds.isEmpty())
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		PageRasterizer pr = new PageRasterizer(odImage, 1);
		Drawing drawing = pr.render(options);
		// The flag is true when the tag color is empty, the same test mode 1 uses to skip the
		// background fill.
		RasterizerHelper.drawBitmap(image.getTag(), drawing, ms, opts, options.getTagValues().isEmpty());
	}
}
