package app.imaging;

import a.a.a.x5.b.a.export.BitmapExporterFactory;
import a.a.a.x5.b.a.export.BmpHandlerFactory;
import a.a.a.x5.b.a.export.CdrExportHandlerFactory;
import a.a.a.x5.b.a.export.CdrOptionsHandlerFactory;
import a.a.a.x5.b.a.export.CmxRasterExporterFactory;
import a.a.a.x5.b.a.export.DispatchingExporterFactory;
import a.a.a.x5.b.a.export.EmfExporterFactory;
import a.a.a.x5.b.a.export.ExportRuleProvider;
import a.a.a.x5.b.a.export.GifExportProvider;
import a.a.a.x5.b.a.export.GraphicsExporterFactory;
import a.a.a.x5.b.a.export.ImageExporterFactory;
import a.a.a.x5.b.a.export.MetaImageProvider;
import a.a.a.x5.b.a.export.MetaImageRuleProvider;
import a.a.a.x5.b.a.export.MetafileExporterFactory;
import a.a.a.x5.b.a.export.NullExporterFactory;
import a.a.a.x5.b.a.export.PageBoundsExporterFactory;
import a.a.a.x5.b.a.export.RasterExportProvider;
import a.a.a.x5.b.a.export.RasterImageHandlerFactory;
import a.a.a.x5.b.a.export.RasterOptionsFactory;
import a.a.a.x5.b.a.export.SvgImageExporterFactory;
import a.a.a.x5.b.a.export.VectorExportProvider;
import a.a.a.x5.b.a.export.VectorImageExporterFactory;
import a.a.a.x5.b.a.export.VectorOptionsHandlerFactory;
import a.a.a.x5.b.a.export.VectorProvider;
import a.a.a.x5.b.a.export.WatermarkExporterFactory;
import a.a.a.x5.b.a.export.WebpEncoderSpi;
import a.a.a.x5.b.a.export.WebpWriterSpi;
import a.a.a.x5.b.a.export.WmfRasterizerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry for managing available image writers and creating appropriate encoders.
 *
 * Maintains a registry of ImageEncoder instances.
 * Thread-safe registry implementation using synchronization.
 */
public final class WriterRegistry {

    /**
     * Lookup runs from last to first, so ExportRuleProvider is asked first and GifExportProvider
     * last. Appending a writer gives it priority over all earlier ones. Reordering this list
     * changes which writer handles formats that several writers accept.
     */
    private final static List<ImageEncoder> writers = new ArrayList<ImageEncoder>();
    /**
     * The list is written only by the static initializer. findWriter holds this lock while it
     * calls each writer's encode, so a slow check delays lookups on every other thread.
     */
    private static Object lock = new Object();

    /**
     * Registers the default writers.
     */
    static {
        writers.add(new GifExportProvider());
        writers.add(new WebpWriterSpi());
        writers.add(new EmfExporterFactory());
        writers.add(new VectorOptionsHandlerFactory());
        writers.add(new CdrOptionsHandlerFactory());
        writers.add(new BmpHandlerFactory());
        writers.add(new RasterExportProvider());
        writers.add(new NullExporterFactory());
        writers.add(new VectorProvider());
        writers.add(new PageBoundsExporterFactory());
        writers.add(new WebpEncoderSpi());
        writers.add(new WatermarkExporterFactory());
        writers.add(new MetafileExporterFactory());
        writers.add(new GraphicsExporterFactory());
        writers.add(new DispatchingExporterFactory());
        writers.add(new MetaImageProvider());
        writers.add(new RasterOptionsFactory());
        writers.add(new CdrExportHandlerFactory());
        writers.add(new CmxRasterExporterFactory());
        writers.add(new ImageExporterFactory());
        writers.add(new MetaImageRuleProvider());
        writers.add(new RasterImageHandlerFactory());
        writers.add(new SvgImageExporterFactory());
        writers.add(new VectorImageExporterFactory());
        writers.add(new WmfRasterizerFactory());
        writers.add(new BitmapExporterFactory());
        writers.add(new VectorExportProvider());
        writers.add(new ExportRuleProvider());
    }

    /**
     * Finds a writer in the registry that can encode the given image with options.
     *
     * Searches the registry in reverse order (last added first) to find a writer
     * capable of encoding the image with the specified options. Returns null if none found.
     *
     * @param image the raster image to potentially encode
     * @param options the encoding parameters
     * @return an ImageEncoder instance that can encode the image, or null if not found
     */
    public static ImageEncoder findWriter(RasterImage image, ImageOptions options) {
        // Image and options are passed to each writer unchecked, including when they are null.
        synchronized (lock) {
            for (int i = writers.size() - 1; i >= 0; --i) {
                ImageEncoder writer = writers.get(i);
                // encode is used as the acceptance test. Writers are called in turn until one
                // returns true, and the rest are not called.
                if (writer.encode(image, options)) return writer;
            }
            return null;
        }
    }

    /**
     * Creates an image writer for encoding the given image with options.
     *
     * Finds a writer capable of handling the image and options, then creates
     * an actual writer instance. Returns null if no suitable writer is found.
     *
     * @param image the raster image to potentially encode
     * @param options the encoding parameters
     * @return an ImageWriter2 instance, or null if no suitable writer found
     */
    public static ImageWriter2 createWriter(RasterImage image, ImageOptions options) {
        ImageEncoder writerFactory = findWriter(image, options);
        // Returns null when no writer accepts. getWriter runs after the lock is released.
        return writerFactory != null ? writerFactory.getWriter() : null;
    }
}
