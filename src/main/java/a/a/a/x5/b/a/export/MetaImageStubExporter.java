/*
 * Validates an export of a StyledObject. Any other image raises ArgumentException, and a non-empty
 * bounds rectangle raises ArgumentOutOfRangeException because only the whole image is supported.
 * It then creates a Drawing of the image's width and height and reads the brush.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.scene.Drawing;
import imaging.sdk.lib.core.internal.impl.unsupported.StyledObject;
import app.io.files.Stream;

final class MetaImageStubExporter extends AbstractExporter {
    @Override
    public final void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect boundsRectangle) {
        StyledObject metaImage = ValueConverter.coerce(image, StyledObject.class);
        if (metaImage == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }

        // This check comes after the type test, so an unsupported image reports the type error
        // even when the bounds are non-empty.
        if (!boundsRectangle.isEmpty())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle" , "Support only image bounds rectangle.");
        }

        int width = image.getWidth();
        int height = image.getHeight();

        new Drawing(width, height);

        metaImage.getBrush();
        throw null;
    }
}
