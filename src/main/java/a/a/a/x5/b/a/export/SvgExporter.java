/*
 * Requires empty bounds, then dispatches by image type. SVG images are rendered to a Drawing and
 * written through a ContentProcessor with document info filled in. Multi-page, EMF and PSD
 * documents go to their own exporters, and other raster images go to RasterExporter. Types are
 * tested in a fixed order, so an image matching several takes the first branch, and one matching
 * none raises ArgumentException.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.util.DocumentInfo;
import image.pages.MultiPageExporter;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;
import app.render.DocumentRenderer;
import app.render.RenderOptionsFactory;
import app.render.SvgImageRasterizer;
import a.a.a.x5.b.a.scene.Drawing;
import app.geometry.util.VersionInfo;
import imaging.watermark.WatermarkStamper;
import app.io.files.Stream;
import app.imaging.kit.core.metadata.DocumentMetadata;
import document.render.EmfDocument;
import app.document.page.MultiPageDocument;
import app.chart.settings.DocumentOptions;
import app.chart.settings.ScaleOptions;
import app.psd.document.PsdImage;
import svg.image.SvgImage;

public class SvgExporter extends AbstractExporter {

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect boundsRectangle) {
        if (!boundsRectangle.isEmpty())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle" , "Support only image bounds rectangle.");
        }

        if (ValueConverter.isInstanceOfType(image, SvgImage.class))
        {
            SvgImage svgImage = (SvgImage)image;
            // The cast assumes DocumentOptions, which VectorProvider checks before selecting this
            // exporter; any other options fail with ClassCastException.
            DocumentOptions imageError = (DocumentOptions)options;
            ScaleOptions metafileRasterizationOptions = ValueConverter.coerce(imageError.getFilterSettings(), ScaleOptions.class);

            if (metafileRasterizationOptions == null)
            {
                throw new ArgumentException(StringUtils2.concatStrings("Expected ", ValueConverter.typeOf(ScaleOptions.class).getName() , " type."));
            }

            // When createDrawing returns null, nothing is written to the stream.
            SvgImageRasterizer renderer = new SvgImageRasterizer(svgImage, 0);
            Drawing drawing = renderer.createDrawing(metafileRasterizationOptions);

            if (drawing != null)
            {
                // The writer options are built from the whole DocumentOptions, not only from its
                // filter settings.
                PdfWriterOptions writerOptions = RenderOptionsFactory.create(imageError);

                ContentProcessor contentProcessor = new ContentProcessor(stream, writerOptions);
                contentProcessor.acceptVisitor(drawing);

                // Document info is filled after the drawing is visited and before finish, which
                // comes last. It gets a fixed creator, the current local time, a fixed name plus
                // the VersionInfo version as title, and keywords, producer, author and subject
                // from the options metadata.
                DocumentInfo info = contentProcessor.getContext().getDocumentInfo();
                info.setCreator("Sample Vendor Inc.");
                info.applyOpenAction(DateTime.localNow());
                info.setTitle(StringUtils2.concatStrings("Sample Graphics Toolkit", " ", VersionInfo.VERSION));

                DocumentMetadata metadata = imageError.getMetadata();
                info.setKeywords(metadata.getKeywords());
                info.setProducer(metadata.getProducer());
                info.setAuthor(metadata.getAuthor());
                info.setSubject(metadata.getSubject());

                contentProcessor.finish();
            }
        }
        else if (ValueConverter.isInstanceOfType(image, MultiPageDocument.class))
        {
             // The options go to MultiPageExporter as given, with no type check here.
             MultiPageDocument multiPageImage = (MultiPageDocument) image;

             MultiPageExporter pageExporter = new MultiPageExporter(multiPageImage);
             pageExporter.exportPages(stream, options);
        }
        else if (ValueConverter.isInstanceOfType(image, EmfDocument.class))
        {
            EmfDocument emfImage = (EmfDocument) image;
            DocumentRenderer.render(emfImage, stream, options);
        }
        else if (ValueConverter.isInstanceOfType(image, PsdImage.class))
        {
            PsdImage psdImage = (PsdImage) image;

            // Rasterize flattened psd image:
            if (psdImage.flattened)
            {
                RasterExporter rasterExport = new RasterExporter();
                rasterExport.export(image, stream, options);
            }
            else
            {
                DrawingPageRenderer pageRenderer = new DrawingPageRenderer(psdImage);
                Drawing drawing = pageRenderer.renderWithOptions(options.getFilterSettings());

                WatermarkStamper stamper = new WatermarkStamper();
                stamper.applyWatermark(drawing, stream, options);
            }
        }
        else if (ValueConverter.isInstanceOfType(image, RasterImageBase.class))
        {
            // Only raster images that are none of the types above reach this branch.
            RasterExporter rasterExport = new RasterExporter();
            rasterExport.export(image, stream, options);
        }
        else
        {
            throw new ArgumentException("Export of this type not supported.");
        }
    }

}
