/*
 * Rasterizes an EmfDocument page to a bitmap. pageOptions pulls CountSettings out of the options'
 * filter settings and insists on a positive page size. exportImage builds a Drawing with an
 * EmfRasterizer while holding the document stream's lock, then RasterizerHelper draws it to the
 * output stream. Only whole-image export is accepted.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.chart.settings.CountSettings;
import app.chart.settings.DirectoryBase;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.render.EmfRasterizer;
import app.render.RasterizerHelper;
import document.render.EmfDocument;

public class PageBoundsExporter extends AbstractExporter {
    /**
     * Static, so it needs no exporter instance; it never returns null and throws ArgumentException
     * naming the expected and actual types instead.
     */
    public static CountSettings pageOptions(ImageOptions optionsBase) {
        CountSettings settings = ValueConverter.coerce(optionsBase.getFilterSettings(), CountSettings.class);

        if (settings == null)
            throw new ArgumentException(StringUtils2.concatStrings("Expect valid ", ValueConverter.typeOf(CountSettings.class).getName(), " instance for ", ValueConverter.typeOf(DirectoryBase.class).getName(), " property of ", ArrayUtil.describe(optionsBase).getName(), "."));

        // A zero or negative width or height is rejected, so a 0 × 600 page fails here rather than
        // during drawing.
        if (settings.getPageWidth() <= 0 || settings.getPageHeight() <= 0)
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(settings).getName(), " page size incorrect."));

        return settings;
    }

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        EmfDocument document = ValueConverter.coerce(image, EmfDocument.class);
        if (document == null)
            throw new ArgumentException("Export of this type is not supported.");
        if (!boundsRectangle.isEmpty())
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");

        DirectoryBase options = pageOptions(optionsBase);
        Drawing drawing;
        EmfRasterizer renderer = new EmfRasterizer(document, 1);
        // The drawing is built while holding the document stream's lock, so other code
        // synchronizing on that lock cannot interleave with it; the bitmap is drawn after the lock
        // is released.
        synchronized (document.getStream().getLock()) {
            drawing = renderer.buildDrawing(options);
        }
        // The last argument is true only when the settings carry no tag values.
        RasterizerHelper.drawBitmap(image.getTag(), drawing, stream, optionsBase, options.getTagValues().isEmpty());
    }
}
