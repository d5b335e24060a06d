/*
 * Supplies a RasterToPngExporter for PngOptions when the image is a RasterImageBase or a non-null
 * image whose memory usage is exactly 16384.
 */
package a.a.a.x5.b.a.export;

public class VectorOptionsHandlerFactory implements app.imaging.ImageEncoder {
		@Override
		public app.imaging.ImageWriter2 getWriter() {
			return new RasterToPngExporter();
		}

		@Override
		public boolean encode(app.imaging.RasterImage image, app.imaging.ImageOptions options) {
			return options instanceof app.chart.settings.PngOptions && (image instanceof app.imaging.RasterImageBase || image != null && image.getMemoryUsage() == 16384L);
		}
}
