/*
 * Decides from an image and its options whether it can export them, remembers which case matched,
 * and then hands out the matching writer. encode must run before getWriter, since getWriter reads
 * only the flags that the last encode call set.
 */
package a.a.a.x5.b.a.export;

import app.canvas.EmfMetafile;
import document.render.EmfDocument;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.TextSettings;

public class WebpEncoderSpi implements ImageEncoder
{
    //region Private fields
    private boolean stillImage;
    /**
     * When both flags are true, getWriter checks this one first, so the animated writer wins.
     */
    private boolean animatedImage;
    //endregion

    //region Public methods

    @Override
    public ImageWriter2 getWriter()
    {
        if (this.animatedImage)
            return new WebpAnimatedEncoder();

        if (this.stillImage)
            return new EmfSaver();

        // Reached when the last encode returned false, or when encode has not been called yet.
        return null;
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions optionsBase)
    {
        animatedImage =
                ValueConverter.isInstanceOfType(image, EmfDocument.class) &&
                ValueConverter.isInstanceOfType(optionsBase, TextSettings.class);
        // Also needs TextSettings options, and leaves out images that are EmfMetafile instances.
        stillImage =
                ValueConverter.isInstanceOfType(optionsBase, TextSettings.class) &&
                ValueConverter.isInstanceOfType(image, RasterImage.class) &&
                !ValueConverter.isInstanceOfType(image, EmfMetafile.class);

        return animatedImage || stillImage;
    }

    //endregion
}
