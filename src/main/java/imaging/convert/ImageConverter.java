/*
 * Converts pixels between AWT BufferedImage objects and the library's raster images, copying one
 * rectangle as packed ARGB integers. fromBufferedImage reads the region with getRGB and writes it
 * into a new PNG-backed raster image held on a scratch stream. toBufferedImage turns a non-raster
 * image into a raster one through a temporary PNG file, then renders the region into a fresh ARGB
 * BufferedImage through BufferedImageSink. Temporary images and files are disposed and deleted
 * before the method returns or throws.
 */
package imaging.convert;

import app.imaging.DisposableBase;
import app.imaging.ImageOptions;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.io.PathUtils;
import app.psd.stream.ScratchStreamSource;
import xmp.error.XmpBaseException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Objects;

/**
 * Converts images to {@link BufferedImage} objects and back.
  */
public class ImageConverter {

    /**
     * Converts Argb32 pixels to RasterImage.
     *
     * @param image source image.
     * @param rect region of the source image to copy.
     */
    public static RasterImageBase fromBufferedImage(BufferedImage image, IntRect rect) {
            // With scansize equal to the region width, the array holds only the region, row by
            // row: pixel (x, y) sits at index y * width + x, so a 30 by 40 region gives 1200
            // values.
            int[] rgb = image.getRGB(rect.left(), rect.top(), rect.width(), rect.height(), null, 0, rect.width());

            RasterImageBase result;
            try {
                // The PNG options type is found by name in the imageoptions subpackage of
                // RasterImage's package and built by reflection; a lookup or instantiation failure
                // is wrapped in XmpBaseException.
                ImageOptions pngOptions = (ImageOptions) Class.forName(RasterImage.class.getPackage().getName() + ".imageoptions.PngOptions").newInstance();

                pngOptions.setTarget(new ScratchStreamSource());
                result = (RasterImageBase) RasterImage.createImage(pngOptions, rect.width(), rect.height());
            } catch (IllegalAccessException |InstantiationException |ClassNotFoundException e) {
                throw new XmpBaseException("PNG/BMP image is unsupported.", e);
            }
           // Pixels go to the origin of the new image, so the region's top-left corner becomes (0,
           // 0) of the result.
           result.writePixels(new IntRect(0, 0, rect.width(), rect.height()), rgb);
            return result;
    }

    public static BufferedImage toBufferedImage(RasterImage image, IntRect rect) {
        //Temp variables
        String tempFileName = null;
        DisposableBase tempDisposableContainer = null;

            Objects.requireNonNull(image, "Parameter image must be not null!");
            boolean isRasteredImage = image instanceof RasterImageBase;

                if (!isRasteredImage)
                {
                    // Non-raster images are rendered through a temporary PNG file
                    tempFileName = PathUtils.createTempPath();
                    try {
                        ImageOptions pngOptions = (ImageOptions) Class.forName(RasterImage.class.getPackage().getName() + ".imageoptions.PngOptions").newInstance();

                        image.saveToFile(tempFileName, pngOptions);

                        image = (RasterImageBase) RasterImage.open(tempFileName);
                        // Keeping the reopened image marks that a temporary file exists, so the
                        // finally block below disposes it and deletes the file; on the direct
                        // raster path it stays null.
                        tempDisposableContainer = image;
                    } catch (RuntimeException e) {
                        // If saving or reopening fails, the temporary file is deleted here before
                        // the exception is rethrown, because the cleanup in the later finally
                        // block is not reached.
                        final File file = new File(tempFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        throw e;
                    } catch (IllegalAccessException |InstantiationException |ClassNotFoundException e) {
                        throw new XmpBaseException("Non-rastered images is unsupported.", e);
                    }
                }

                BufferedImage result;
            try
            {
                RasterImageBase rasterBase = (RasterImageBase) image;
                    // Pixels of a new TYPE_INT_ARGB image start as zero, so any area the renderer
                    // does not deliver stays fully transparent.
                    result = new BufferedImage(rect.width(), rect.height(),BufferedImage.TYPE_INT_ARGB);

                    rasterBase.render(rect, new BufferedImageSink(result, rect));
            } finally {
                // The reopened image is disposed before its temporary file is deleted, on both
                // normal and exceptional exit.
                if (tempDisposableContainer != null) {
                    tempDisposableContainer.dispose();
                    final File file = new File(tempFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            return result;
    }

    /**
     * Receives rendered blocks of rows and copies them into a target BufferedImage, placing each
     * block relative to the top-left corner of the bounds passed with that call.
     */
    static final class BufferedImageSink implements RowWriter
    {
        private BufferedImage target;

            /**
             * Initializes a new instance of the {@link BufferedImageSink} class.
             *
             * @param image The image.
             * @param bounds The bounds.
             */
            public BufferedImageSink(BufferedImage image, IntRect bounds)
            {
                this.target = image;
            }

            /**
             * Writes the array of ARGB32 pixels to the target image.
             *
             * @param boundsOfBytes The bounds of bytes.
             * @param world The pixels.
             * @param pos The start position.
             * @param diff The end position.
             */
            @Override
            public final void writeRows(IntRect boundsOfBytes, int[] world, IntPoint pos, IntPoint diff) {
                int width = this.target.getWidth();
                int height = this.target.getHeight();
                // A block that starts at the bounds' corner and covers the whole target is copied
                // in one call, with the target width as the row stride.
                if (pos.getY() == boundsOfBytes.top()
                        && pos.getX() == boundsOfBytes.left()
                        && diff.getX() - pos.getX() == width
                        && diff.getY() - pos.getY() == height) {
                    this.target.setRGB(0, 0, width, height, world, 0, width);
                } else {
                    // Otherwise the block is offset from the bounds' corner and sized by the
                    // exclusive end point diff: for bounds at left 10, top 20 and a block from
                    // (10, 30) to (40, 35), a 30 by 5 area is written at (0, 10), reading world
                    // from index 0 with stride 30.
                    int dx = pos.getX() - boundsOfBytes.left();
                    int dy = pos.getY() - boundsOfBytes.top();
                    width = diff.getX() - pos.getX();
                    height = diff.getY() - pos.getY();
                    this.target.setRGB(dx, dy, width, height, world, 0, width);
                }
            }
    }
}
