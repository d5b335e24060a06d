/*
 * EPS image backed by raw raster bytes, together with their width, height, depth, colour count,
 * palette bits and header. getImage decodes the bytes once through PreviewEpsParser, which is
 * given this object, and caches the result. getImages lists the inherited raster cache before that
 * image, and resolveRaster always leaves the choice to getBestImage over that list. Content exists
 * when the data is non-empty or a raster cache is set.
 */
package imaging.eps;

import app.collections.BitArray;
import a.a.a.x5.collections.GrowableList;
import app.imaging.ImageOptions;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.convert.NotSupportedException;
import eps.parse.PreviewEpsParser;

public class EpsRasterImage extends EpsImageBase {
    private int width;
    private int height;
    private int depth;
    private int colorCount;
    private byte[] data;
    private byte[] header;
    private RasterImageBase image;
    private BitArray palette;

    private EpsRasterImage(final boolean initDefaults) {
        super(initDefaults);
        this.image = null;
        this.data = this.header;
    }

    public static EpsRasterImage create(final boolean initDefaults) {
        return new EpsRasterImage(initDefaults);
    }

    public final RasterImageBase getImage() {
        if (this.data != null && this.data.length > 0) {
            // The parser receives this object itself, and its result is cached; setData does not
            // clear the cache, so later data changes are not decoded again.
            if (this.image == null) {
                this.image = new PreviewEpsParser().createImage(this);
            }
        }
        return this.image;
    }

    public final int getRasterWidth() {
        return this.width;
    }

    public final int getRasterHeight() {
        return this.height;
    }

    public final byte[] getHeader() {
        return this.header;
    }

    public final BitArray getPaletteBits() {
        return this.palette;
    }

    public final void setPalette(final BitArray palette) {
        this.palette = palette;
    }

    public final void setHeight(final int height) {
        this.height = height;
    }

    public final void setDepth(final int value) {
        this.depth = value;
    }

    public final void setColorCount(final int count) {
        this.colorCount = count;
    }

    @Override
    protected final RasterImage resolveRaster(final ImageOptions imageOptions) {
        // The options are ignored; the choice depends only on getBestImage.
        return this.getBestImage();
    }

    public final int getColorCount() {
        return this.colorCount;
    }

    public final byte[] getData() {
        return this.data;
    }

    @Override
    protected final void renderRegion(final int i, final int i2) {
        // Region rendering is not supported here; every call throws.
        throw new NotSupportedException();
    }

    public final void setData(final byte[] value) {
        this.data = value;
    }

    @Override
    public final int getKind() {
        // Kind 1 sets this class apart from EpsImage, which reports 0.
        return 1;
    }

    @Override
    public final boolean hasContent() {
        return (this.data != null && this.data.length > 0) || this.getRasterCache() != null;
    }

    @Override
    public final GrowableList<RasterImage> getImages() {
        final GrowableList<RasterImage> list = new GrowableList<RasterImage>();
        if (!this.hasContent()) {
            return list;
        }
        // The cache is listed first, so it wins a width tie in getBestImage.
        if (this.getRasterCache() != null) {
            list.add(this.getRasterCache());
        }
        if (this.getImage() != null) {
            list.add(this.getImage());
        }
        return list;
    }

    public final int getDepth() {
        return this.depth;
    }

    @Override
    protected final void disposeUnmanaged() {
        // Disposes the decoded image, then lets the base class dispose the raster cache.
        if (this.image != null) {
            this.image.dispose();
        }
        super.disposeUnmanaged();
    }

    public final void setHeader(final byte[] header) {
        this.header = header;
    }

    public final void setWidth(final int width) {
        this.width = width;
    }
}
