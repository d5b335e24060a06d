/*
 * Rasterizes a PageSource image. It first checks the image, the ModeSettings filter settings and
 * the bounds. It then builds a Drawing with CmxRasterizer and hands it to RasterizerHelper:
 * buffered when the image's policy is limited, direct otherwise. The rasterizer is disposed in a
 * finally block, so the color cache it keeps is released even when drawing fails.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.chart.settings.ModeSettings;
import app.image.paged.PageSource;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.render.RasterizerHelper;

public class CmxRasterExporter extends AbstractExporter {
	@Override
	public final void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
		PageSource document = ValueConverter.coerce(image, PageSource.class);

		if(document == null) {
			throw new ArgumentException("Export of this type is not supported.");
		}

		ModeSettings options = ValueConverter.coerce(optionsBase.getFilterSettings(), ModeSettings.class);

		if (options == null) {
			throw new ArgumentException("options is not CmxRasterizationOptions");
		}

		if (!boundsRectangle.isEmpty()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}

		// Mode 1 sizes the output from the page width and height in the settings, so both must be
		// positive before any rasterizing starts.
		if (options.getMode() == 1) {
			if (options.getPageWidth() <= 0 || options.getPageHeight() <= 0)
				throw new ArgumentException("Page size incorrect.");
		}

		CmxRasterizer rasterizer = new CmxRasterizer(document);
		try {
			Drawing drawing = rasterizer.buildDrawing(options);

			if (image.getPolicy().isLimited()) {
				// The reserved amount is divided down to whole mebibytes; for example, 3,145,728
				// bytes gives 3.
				int memorySize = (int)(image.getPolicy().reserve(this) / (1024 * 1024));

				// memorySize <= 0 means that free memory is less than 1Mb
				if (memorySize <= 0) {
					// Below 1 MiB the integer division yields 0, so the value becomes 5 before it
					// is used as the quality setting.
					memorySize += 5;
				}

				// set memory size for quality parameter
				optionsBase.setQuality(memorySize);

				// buffered
				RasterizerHelper.drawDrawing(image.getTag(), drawing, stream, optionsBase, options.getTagValues().isEmpty());

				// Hands the reservation back once the buffered drawing has been written.
				image.getPolicy().release(this);
			} else {
				// direct
				RasterizerHelper.drawBitmap(image.getTag(), drawing, stream, optionsBase, options.getTagValues().isEmpty());
			}
		} finally {
			rasterizer.dispose();
		}
	}
}
