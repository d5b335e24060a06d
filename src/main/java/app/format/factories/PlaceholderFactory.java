/*
 * Chooses between two EPS image kinds: level 0 gives EpsImage.create(true), and any other level
 * gives EpsRasterImage.create(true). Size and stream are ignored, and the coerced options are used
 * without a null check.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import imaging.eps.EpsImage;
import imaging.eps.EpsOptions;
import imaging.eps.EpsRasterImage;

public class PlaceholderFactory implements LayoutFactory {
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        return ValueConverter.coerce(imageOptions, EpsOptions.class).getLevel() == 0
                ? EpsImage.create(true)
                : EpsRasterImage.create(true);
    }
}
