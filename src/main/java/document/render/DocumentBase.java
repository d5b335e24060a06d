/*
 * Abstract raster document base that adds a rasterizer factory, a save-failure message naming the
 * options type, and a DocumentContext that is created lazily and shared through getDefaults and
 * setDefaults.
 */
package document.render;

import app.imaging.ImageOptions;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.chart.settings.DirectoryBase;
import app.chart.settings.LegacyOptions;

public abstract class DocumentBase extends RasterImage {
    private DocumentContext context;

    @Override
    protected final String getUnsupportedSaveMessage(ImageOptions options) {
        String baseMessage = super.getUnsupportedSaveMessage(options);
        String prefix = " Please sure that ";
        // The message joins the base text with the type name of the given options and the
        // DirectoryBase type name.
        String optionsName = ArrayUtil.describe(options).getName();
        String separator = ".";
        String expectedName = ValueConverter.typeOf(DirectoryBase.class).getName();
        String suffix = " is correct.";
        return StringUtils2.concatStrings(baseMessage, prefix, optionsName, separator, expectedName, suffix);
    }

    public abstract PathPainter createRasterizer(LegacyOptions options);

    public void setDefaults(DocumentContext defaults) {
        this.context = defaults;
    }

    public DocumentContext getDefaults() {
        // A null context, at start or after setDefaults(null), is replaced with a new empty one on
        // the next read.
        if(this.context == null) {
            this.context = new DocumentContext();
        }

        return this.context;
    }
}
