/*
 * Accepts only images that coerce to StyledObject and throws XmpEncodingException for any other
 * image; after that check it reads the object's brush.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import imaging.sdk.lib.core.internal.impl.unsupported.StyledObject;
import app.io.files.Stream;
import xmp.error.XmpEncodingException;

final class MetaImageExporter extends AbstractExporter {


    @Override
    public final void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect boundsRectangle) {
        StyledObject metaImage = ValueConverter.coerce(image, StyledObject.class);
        if (metaImage == null)
        {
            throw new XmpEncodingException("Source image is not equal MetaImage");
        }

        metaImage.getBrush();
        throw null;
    }


}
