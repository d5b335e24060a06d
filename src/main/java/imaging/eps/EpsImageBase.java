package imaging.eps;
import app.collections.Cursor;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.decode.Encoder;
import app.imaging.AdjustableImage;
import app.imaging.ImageOptions;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.convert.NotSupportedException;
import xmp.error.XmpEncodingException;

public abstract class EpsImageBase extends AdjustableImage {
    private String creator;
    private DateTime creationTime;
    private byte[] preview;
    private IntPoint cropRect;
    private IntPoint clipRect;
    private String copyright;
    private String title;
    private String version;
    private String comment;
    private Integer dpi;
    /**
     * Decides which source EpsImage.resolveRaster prefers.
     */
    private int type;
    /**
     * Set by EpsImage.setData to the length of the preview bytes and added into its section
     * offsets.
     */
    private long offset;
    private Integer pageNumber;
    /**
     * Optional encoder image; both subclasses count it as content, and it is disposed and cleared
     * with this object.
     */
    private Encoder rasterCache;

    protected EpsImageBase(boolean initDefaults) {
        this.creationTime = new DateTime();
        this.cropRect = new IntPoint();
        this.clipRect = new IntPoint();
        this.dpi = null;
        this.pageNumber = null;
        if (initDefaults) {
            this.initDefaults();
        }
    }

    @Override
    public final void writeTo(Stream stream) {
        // Always throws; nothing in this class writes EPS data.
        throw new NotSupportedException("Sampleco.Graphics doesn't support export to EPS for now");
    }

    /** Saving the image's data: the same as writeTo. */
    @Override
    protected final void readData(Stream stream) {
        writeTo(stream);
    }

    public final byte[] getPreview() {
        return this.preview;
    }

    public final void initDefaults() {
        if (StringUtils.isNullOrEmpty(this.copyright)) {
            this.copyright = "Sampleco.Graphics (c) Sampleco Corp.";
        }
        if (StringUtils.isNullOrEmpty(this.title)) {
            // The creation time is set first so that the title text is taken from the same time.
            this.setCreationTime(DateTime.localNow());
            this.title = this.creationTime.copy().toString();
        }
        if (StringUtils.isNullOrEmpty(this.version)) {
            this.version = "PS-Adobe-3.0 EPSF-3.0";
        }
    }

    public final void setOffset(long t) {
        this.offset = t;
    }

    public final void setVersion(String postScript30EPSF30) {
        this.version = postScript30EPSF30;
    }

    public final void setPreview(byte[] bytes) {
        this.preview = bytes;
    }

    public final void setCreator(String conv) {
        this.creator = conv;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * Passes the stream, the options and the rectangle unchanged to the chosen raster, and fails
     * when no raster is available.
     */
    @Override
    public void writeImage(Stream outputStream, ImageOptions options, IntRect rectangle) {
        RasterImage rasterImage = this.resolveRaster(options);
        if (rasterImage == null) {
            throw new XmpEncodingException("Currently only raster preview is supported, which is absent in the current image");
        }
        rasterImage.writeImage(outputStream, options, rectangle);
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getCopyright() {
        return this.copyright;
    }

    public final String getCreator() {
        return this.creator;
    }

    public final void setRasterCache(Encoder ptr) {
        this.rasterCache = ptr;
    }

    public final void setCreationTime(DateTime dateTime) {
        this.creationTime =  dateTime.copy();
    }

    @Override
    public int getHeight() {
        // The content check comes first, so an image with no source raises an error instead of
        // reporting a size.
        if (!this.hasContent()) {
            throw new NotSupportedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.resolveRaster(null).getHeight();
    }

    @Override
    public int getWidth() {
        if (!this.hasContent()) {
            throw new NotSupportedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.resolveRaster(null).getWidth();
    }

    public final void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public final void setCropRect(IntPoint point) {
        this.cropRect = point.copy();
    }

    @Override
    public int getFrameCount() {
        if (!this.hasContent()) {
            throw new NotSupportedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.resolveRaster(null).getFrameCount();
    }

    public final void setClipRect(IntPoint point) {
        this.clipRect = point.copy();
    }

    public abstract int getKind();

    /**
     * The raster that size, frame and export queries use; options may be null.
     */
    protected abstract RasterImage resolveRaster(ImageOptions imageOptions);

    public abstract boolean hasContent();

    public abstract GrowableList<RasterImage> getImages();

    public final Encoder getRasterCache() {
        return this.rasterCache;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public long getMemoryUsage() {
        // A fixed value, no matter how much image data is held.
        return 262144L;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final String getComment() {
        return this.comment;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The tag is also set on each image from getImages, which may decode subclass images as a
        // side effect; the cursor is disposed in finally when it is Disposable.
        Enumerator<RasterImage> cursor = this.getImages().cursor();
        try {
            while (cursor.hasNext()) {
                cursor.next().setTag(tag);
            }
        } finally {
            if (ValueConverter.isInstanceOf(cursor, Disposable.class)) {
                cursor.dispose();
            }
        }
    }

    public final IntPoint getCropRect() {
        return this.cropRect.copy();
    }

    public final IntPoint getClipRect() {
        return this.clipRect.copy();
    }

    public final Integer getDpi() {
        return this.dpi;
    }

    public final long getOffset() {
        return this.offset;
    }

    /**
     * An image qualifies when its memory usage is exactly 32768 or it has more than one frame.
     * maxWidth tracks the widest qualifying image or, while none has qualified, the widest image
     * of all. A single qualifier is returned directly; otherwise the first image of maximum width
     * is returned, searched among the qualifiers when there are several and among all images when
     * there are none. Example: widths 100 and 200 without qualifiers, then a 150-wide multi-frame
     * image, return the 150-wide one.
     */
    public final RasterImage getBestImage() {
        GrowableList<RasterImage> images = this.getImages();
        if (images.size() == 0) {
            return null;
        }
        RasterImage bestImage = null;
        int maxWidth = 0;
        // Images of format 32768 or with several frames are preferred; the widest one wins
        GrowableList<RasterImage> possibleImages = new GrowableList<RasterImage>();
        Enumerator<RasterImage> cursor = images.cursor();
        try {
            while (cursor.hasNext()) {
                RasterImage img = cursor.next();
                if (img.getMemoryUsage() == 32768L || img.getFrameCount() > 1) {
                    // At the first qualifier, widths seen from non-qualifying images are
                    // discarded, so they cannot decide maxWidth.
                    if (possibleImages.size() == 0) {
                        maxWidth = 0;
                    }
                    possibleImages.add(img);
                    if (maxWidth >= img.getWidth()) {
                        continue;
                    }
                    maxWidth = img.getWidth();
                }
                else {
                    // Once any image has qualified, later non-qualifying images are ignored.
                    if (possibleImages.size() != 0 || maxWidth >= img.getWidth()) {
                        continue;
                    }
                    maxWidth = img.getWidth();
                }
            }
        } finally {
            if (ValueConverter.isInstanceOf(cursor, Disposable.class)) {
                cursor.dispose();
            }
        }
        if (possibleImages.size() == 1) {
            bestImage = possibleImages.get(0);
            return bestImage;
        }
        Enumerator<RasterImage> candidates = ((possibleImages.size() > 1) ? possibleImages : images).cursor();
        try {
            while (candidates.hasNext()) {
                RasterImage img = candidates.next();
                if (img.getWidth() == maxWidth) {
                    return img;
                }
            }
        } finally {
            if (ValueConverter.isInstanceOf(candidates, Disposable.class)) {
                candidates.dispose();
            }
        }
        return null;
    }

    @Override
    protected void disposeUnmanaged() {
        final Encoder encoder;
        // Clearing the field after disposal stops getRasterCache from returning a disposed encoder
        // and removes that source from hasContent.
        if ((encoder = this.rasterCache) != null) {
            encoder.dispose();
            this.rasterCache = null;
        }
        super.disposeUnmanaged();
    }
}
