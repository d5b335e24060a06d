/*
 * Exports a DocumentBase image. One that is already a Document is written out as is. Any other is
 * rendered by a rasterizer, configured from LegacyOptions filter settings, into a PageWriter, and
 * the Document that PageWriter finishes is written to the stream and then closed.
 */
package a.a.a.x5.b.a.export;

import app.document.Document;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.stream.PageRenderer;
import app.engine.drawing.PathPainter;
import app.io.files.Stream;
import document.render.DocumentBase;
import app.chart.settings.LegacyOptions;
import a.a.a.x5.pagewriter.PageWriter;
import xmp.error.XmpEncodingException;

public class MetaImageRasterizer extends AbstractExporter {

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect boundsRectangle) {

        DocumentBase metaDocument = ValueConverter.coerce(image, DocumentBase.class);
        if (metaDocument == null)
        {
            throw new XmpEncodingException("Source image is not equal MetaImage");
        }

        if (ValueConverter.isInstanceOfType(metaDocument, Document.class))
        {
            image.writeTo(stream);
        }
        else
        {
            LegacyOptions imageOptions = ValueConverter.coerce(options.getFilterSettings(), LegacyOptions.class);
            PathPainter rasterizer = metaDocument.createRasterizer(imageOptions);

            // The resolution is fixed: rint leaves 96 at 96, and the page takes the document's
            // bounds.
            double value = 96;
            int dpiX = ValueConverter.doubleToInt(MathOps.rint(value));
            PageWriter pageWriter = new PageWriter(metaDocument.getBounds(), dpiX);
            // The image tag is carried to the page as user data.
            pageWriter.setUserData(image.getTag());

            PageRenderer renderer = new PageRenderer(rasterizer, pageWriter);
            renderer.render();

            Document result = pageWriter.finishPage();
            // The finished Document is closed even when writing it to the stream throws.
            try
            {
                result.writeTo(stream);
            }
            finally
            {
                result.close();
            }
        }
    }

}
