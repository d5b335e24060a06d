package a.a.a.x5.b.a.export;

public class CdrOptionsHandlerFactory implements app.imaging.ImageEncoder {
        @Override
        public app.imaging.ImageWriter2 getWriter() {
            return new ColorWriter();
        }

        @Override
        public boolean encode(app.imaging.RasterImage image, app.imaging.ImageOptions options) {
            // Needs PsdOptions, and either a RasterImageBase or a non-null image whose memory
            // usage is exactly 16384.
            return a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(options, app.chart.settings.PsdOptions.class) && 
			(a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(image, app.imaging.RasterImageBase.class) || image != null && image.getMemoryUsage() == 16384L);
        }
    }
