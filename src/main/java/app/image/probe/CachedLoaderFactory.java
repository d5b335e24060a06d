/*
 * Parses an EPS image from the stream's input with one static EpsReader. When the state carries
 * data, it copies that data as the tag onto the image, its raster cache and its nested images.
 * Kind 0 is coerced to EpsImage, whose raster and preview parts are tagged; any other kind is
 * coerced to EpsRasterImage, whose single inner image is tagged. A state that coerces to
 * EpsBaseOptions sets the image type to 0.
 */
package app.image.probe;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import imaging.eps.EpsBaseOptions;
import imaging.eps.EpsImage;
import imaging.eps.EpsImageBase;
import imaging.eps.EpsRasterImage;
import eps.parse.EpsReader;

public class CachedLoaderFactory implements ImageFactory {
    /**
     * One reader instance serves every call on every factory.
     */
    public static final EpsReader sharedFactory = new EpsReader();

    @Override
    public RasterImage createImage(SeekableStream stream, ContentState state) {
        EpsImageBase image = sharedFactory.read(stream.getStream());
        if (state != null && state.getData() != null) {
            image.setTag(state.getData());
            if (image.getRasterCache() != null) {
                image.getRasterCache().setTag(state.getData());
            }

            if (image.getKind() == 0) {
                EpsImage epsImage = ValueConverter.coerce(image, EpsImage.class);
                if (epsImage.getRasterImage() != null) {
                    epsImage.getRasterImage().setTag(state.getData());
                }

                if (epsImage.getPreviewImage() != null) {
                    epsImage.getPreviewImage().setTag(state.getData());
                }
            } else {
                EpsRasterImage rasterImage = ValueConverter.coerce(image, EpsRasterImage.class);
                if (rasterImage.getImage() != null) {
                    rasterImage.getImage().setTag(state.getData());
                }
            }
        }

        if (ValueConverter.coerce(state, EpsBaseOptions.class) != null) {
            image.setType(0);
        }

        return image;
    }
}
