/*
 * Renders a Document or EmfDocument image to SVG text and writes its UTF-8 bytes. Checks run in
 * this order: DocumentBase type, LegacyOptions filter settings, positive X and Y resolution, then
 * empty bounds. The resource text decoder comes from the options or falls back to
 * ResourceNameResolver. The license check decides whether the bytes go straight to the stream or
 * through PageExporter.drawImage.
 */
package a.a.a.x5.b.a.export;

import app.document.Document;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.render.PageExporter;
import app.render.EmfRasterizer;
import app.render.MetafileRenderer;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.scene.Drawing;
import app.lib.sdk.render.engine.core.text.SvgWriter;
import app.text.buffer.Encoding;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;
import app.io.files.Stream;
import document.render.DocumentBase;
import document.render.EmfDocument;
import app.chart.settings.LegacyOptions;
import app.chart.settings.TransparencyOptions;
import svg.image.SvgCodecAdapter;

public class SvgPageExporter extends AbstractExporter {


    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect boundsRectangle) {
        DocumentBase metaDocument = ValueConverter.coerce(image, DocumentBase.class);
        if (metaDocument == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }
        LegacyOptions imageOptions = ValueConverter.coerce(options.getFilterSettings(), LegacyOptions.class);
        if (imageOptions == null)
        {
            throw new ArgumentException("options is not MetaFileRasterizationOptions");
        }

        // A resolution of 0 or less on either axis is rejected before any rendering.
        if ((double)imageOptions.getYResolution() <= 0 || (double)imageOptions.getXResolution() <= 0)
        {
            throw new ArgumentException("Page size incorrect.");
        }

        if (!boundsRectangle.isEmpty())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle" ,"Support only image bounds rectangle.");
        }

        BaseRenderer renderer = null;
        if (metaDocument instanceof Document) {
            renderer = new MetafileRenderer((Document) metaDocument, 1);
        }
        // This test runs after the Document test, so an object that is both gets EmfRasterizer.
        if (metaDocument instanceof EmfDocument) {
            renderer = new EmfRasterizer((EmfDocument) metaDocument, 1);
        }

        // A DocumentBase of any other kind has no renderer here and is rejected with its type
        // name.
        if (renderer == null) {
            throw new ArgumentException(StringUtils2.concatStrings("Image ", ArrayUtil.getType(metaDocument).getName() , " not exported to SVG format."));
        }

        Drawing drawing = renderer.renderWithOptions(imageOptions);

        // The cast is unchecked here; MetaImageProvider selects this exporter only for
        // TransparencyOptions.
        TransparencyOptions vectorOptions = (TransparencyOptions)options;

        app.text.TextDecoder resourceNameResolver = vectorOptions.getTextDecoder() != null
                ? vectorOptions.getTextDecoder()
                : SvgCodecAdapter.adapt(new ResourceNameResolver(stream));

        String fontEmbed = SvgWriter.toSvg(drawing, false, resourceNameResolver, vectorOptions.isOpaque());
        byte[] bytes = Encoding.getUtf8().getBytes(fontEmbed);

        // Only a LicenseType.Licensed result writes the bytes as they are; any other result passes
        // the image, bytes, stream and rasterization options to PageExporter.drawImage.
        if (ServiceProvider.create() == LicenseType.Licensed)
        {
            stream.writeBlock(bytes, 0, bytes.length);
        }
        else
        {
            PageExporter.drawImage(image, bytes, stream, imageOptions);
        }
    }
}
