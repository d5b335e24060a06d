/*
 * Writes an image by choosing a renderer from its runtime type. SvgImage pages go to
 * SvgImage.drawPage, EmfDocument to DocumentRenderer, and any other RasterImageBase to
 * SvgImage.writeSvg, with the options coerced as each call needs. The tests run in that order, so
 * an image matching several types takes the first branch. Anything else raises ArgumentException,
 * and the bounds rectangle reaches none of the renderers.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.TransparencyOptions;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;
import app.render.DocumentRenderer;
import document.render.EmfDocument;
import svg.image.SvgImage;

public class DispatchingExporter extends AbstractExporter {
    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        // Null arguments are rejected before any type test, so the exception names the missing
        // parameter.
        if (image == null)
            throw new NullArgumentException("image");
        if (stream == null)
            throw new NullArgumentException("stream");
        if (optionsBase == null)
            throw new NullArgumentException("optionsBase");

        if (boundsRectangle.isEmpty()) {
            image.getBounds();
        }

        if (ValueConverter.isInstanceOfType(image, SvgImage.class))
            SvgImage.drawPage(stream, ValueConverter.coerce(image, SvgImage.class), ValueConverter.coerce(optionsBase, TransparencyOptions.class));
        else if (ValueConverter.isInstanceOfType(image, EmfDocument.class))
            DocumentRenderer.render((EmfDocument) image, stream, optionsBase);
        else if (ValueConverter.isInstanceOfType(image, RasterImageBase.class))
            SvgImage.writeSvg(stream, ValueConverter.coerce(image, RasterImageBase.class), ValueConverter.coerce(optionsBase, TransparencyOptions.class));
        else throw new ArgumentException("Export of this type not supported.");
    }
}
