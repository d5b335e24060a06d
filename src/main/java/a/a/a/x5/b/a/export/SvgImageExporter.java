/*
 * Exports an SvgImage as a page document. It rasterizes the image into a Group of drawing elements
 * and moves the top-level children into a ContainerElement painted by a PictureCanvas. A
 * PageRenderer renders that into a stream writer, and the finished document is written to the
 * stream. The writer is a PageWriter when the options are ExtendedDirectory and a ContentWriter
 * otherwise; the bounds rectangle is ignored.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Group;
import app.engine.drawing.PathPainter;
import app.stream2.BaseStreamWriter;
import app.stream2.ContentWriter;
import a.a.a.x5.pagewriter.PageWriter;
import app.chart.settings.ExtendedDirectory;
import app.chart.settings.ScaleOptions;
import app.codec.pixels.PictureCanvas;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.render.SvgImageRasterizer;
import app.render.stream.PageRenderer;
import document.render.DocumentBase;
import svg.image.SvgImage;
import xmp.core.geometry.FrameState;
import xmp.error.XmpEncodingException;

public class SvgImageExporter extends AbstractExporter {
    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        SvgImage svgImage = ValueConverter.coerce(image, SvgImage.class);
        if (svgImage == null) {
            throw new XmpEncodingException("Source image is not equal SvgImage");
        }

        // Filter settings that are not ScaleOptions coerce to null, which is passed to
        // createDrawing as it is.
        ScaleOptions options = ValueConverter.coerce(optionsBase.getFilterSettings(), ScaleOptions.class);
        Group root = new SvgImageRasterizer(svgImage, 1).createDrawing(options);

        ContainerElement container = new ContainerElement();
        // Only the root's direct children are copied, in their order; the root group itself is not
        // added.
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            container.addChild(root.getChild(i));
        }

        PathPainter painter = new PictureCanvas(new FrameState());
        painter.addNode(container);

        BaseStreamWriter writer;
        if (optionsBase instanceof ExtendedDirectory) {
            writer = new PageWriter(svgImage.getBounds(), ValueConverter.floatToInt(96.0F));
        } else {
            // The third size is the image's width and height divided by 100, each converted with
            // type code 13; for example, a 2000 × 1500 image gives 20 and 15 before conversion.
            writer = new ContentWriter(svgImage.getBounds(), svgImage.getSize(), new IntSize(ValueConverter.toIntByType(Float.valueOf(svgImage.getWidth() / 100.0F), 13), ValueConverter.toIntByType(Float.valueOf(svgImage.getHeight() / 100.0F), 13)));
        }
        // The image's tag travels with the writer as user data.
        writer.setUserData(image.getTag());

        new PageRenderer(painter, writer).render();

        // finish returns the built document, which is disposed after writing even when writeTo
        // throws.
        DocumentBase document = writer.finish();
        try {
            document.writeTo(stream);
        } finally {
            document.dispose();
        }
    }
}
