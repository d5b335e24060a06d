/*
 * Converts images into ImageEncoder instances by two routes. rasterize pulls pixel rows from a
 * RasterImageBase through EvaluationGuard into a new Bitmap2 of the same size, using the nested
 * RasterWriter. readImage re-encodes a stream into an in-memory buffer and reads that buffer back
 * with ImageEncoder.read.
 */
package doc.render.convert;

import app.convert.UnsupportedFormatException;
import font.cache3.ParamBlock;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.geometry.util.PixelWriter;
import app.geometry.util.AlphaUnpremultiplier;
import app.geometry.util.EvaluationGuard;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;
import app.io.files.ByteArraySource;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.chart.settings.ResolutionOptions;

public final class ImageConverter
{
    @Deprecated
    public static ImageEncoder rasterize(RasterImage source) {
        // Any source that is not a RasterImageBase is rejected with UnsupportedFormatException
        // before a bitmap is allocated.
        if (!(source instanceof RasterImageBase)) {
            throw new UnsupportedFormatException("Only raster images are supported at the moment");
        }
        final RasterImageBase rasterImageBase = (RasterImageBase)source;
        final Bitmap2 bitmap = new Bitmap2(rasterImageBase.getWidth(), rasterImageBase.getHeight());
        final RasterWriter rasterWriter = new RasterWriter(bitmap, rasterImageBase.getColorSpace());
        RowWriter rowWriter;
        // When the source reports premultiplied alpha, rows go through an AlphaUnpremultiplier
        // wrapped around the writer. Otherwise the writer receives them directly.
        if (rasterImageBase.isPremultiplyAlpha()) {
            rowWriter = new AlphaUnpremultiplier(rasterWriter);
        }
        else {
            rowWriter = rasterWriter;
        }
        // Rows for the full source bounds are pushed into rowWriter here, and they fill the bitmap
        // returned below.
        EvaluationGuard.evaluate(rasterImageBase, rasterImageBase.getBounds(), rowWriter);
        return bitmap;
    }
    
    public static ImageEncoder readImage(final ByteArraySource byteArraySource) {
        // Rewinding lets the image open from the start even if the caller has already read from
        // the stream.
        byteArraySource.setPosition(0L);
        final ByteArraySource byteArraySource2 = new ByteArraySource();
        final RasterImage openStreamAtStart = RasterImage.openStreamAtStart(byteArraySource);
        try {
            if (ServiceProvider.create() == LicenseType.Evaluation) {
                final Object[] array = new Object[6];
                array[0] = openStreamAtStart;
                array[1] = Boolean.TRUE;
                new ParamBlock().equals(array);
            }
            final ResolutionOptions resolutionOptions = new ResolutionOptions();
            resolutionOptions.setDpi(openStreamAtStart.getFrameCount());
            resolutionOptions.setProfile(openStreamAtStart.getColorSpace());
            openStreamAtStart.writeImage(byteArraySource2, resolutionOptions, openStreamAtStart.getBounds());
        }
        finally {
            // Closing in finally releases the image even if the write throws.
            openStreamAtStart.close();
        }
        // The buffer is rewound so that ImageEncoder.read starts at the first written byte.
        byteArraySource2.setPosition(0L);
        return ImageEncoder.read(byteArraySource2);
    }
    
    /**
     * Each call hands the pixel array, its bounds and the stored color space to PixelWriter.write;
     * sourcePos and newSize are not used.
     */
    static final class RasterWriter implements RowWriter
    {
        private final Bitmap2 bitmap;
        private final PathSegments colorSpace;
        
        RasterWriter(final Bitmap2 bitmap, final PathSegments colorSpace) {
            this.bitmap = bitmap;
            this.colorSpace = colorSpace;
        }
        
        @Override
        public final void writeRows(final IntRect clientBounds, final int[] source, final IntPoint sourcePos, final IntPoint newSize) {
            PixelWriter.write(this.bitmap, source, clientBounds, this.colorSpace);
        }
    }
}
