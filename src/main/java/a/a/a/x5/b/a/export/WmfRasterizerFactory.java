/*
 * Supplies a WebpStillEncoder writer and matches DirectoryParams options applied to an image that
 * is a RasterImageBase or reports a memory usage of exactly 16384.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DirectoryParams;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;

public class WmfRasterizerFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new WebpStillEncoder();
	}
	@Override
	public boolean encode(final RasterImage srcImage, final ImageOptions filter) {
		// The image test runs first, and the null check stops getMemoryUsage from being called on
		// a null image.
		return (ValueConverter.isInstanceOfType(srcImage, RasterImageBase.class)
				|| (srcImage != null && srcImage.getMemoryUsage() == 16384L))
				&& ValueConverter.isInstanceOfType(filter, DirectoryParams.class);
	}
}
