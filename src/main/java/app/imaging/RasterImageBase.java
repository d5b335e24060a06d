/*
 * Abstract raster image that sends pixel reads to a replaceable source Renderer and pixel writes
 * to a transfer action. The source is kept under a CacheKey holder through ListenerRegistry.
 * getOrCreateSource installs a DefaultImageSource when none is set, and that source routes reads
 * back into writeDirect and writeWithTransfer, which let Interlace.processWithMode fill buffers
 * per region. The transfer action either calls renderPixels directly or is a native one registered
 * with CachedGlyphs. initialize picks the action, setTag can swap it by payload version, and
 * disposeUnmanaged unregisters it and clears the source.
 */
package app.imaging;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.SizeCalculator;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.geometry.util.AlphaUnpremultiplier;
import app.geometry.util.CacheKey;
import app.geometry.util.CallerChecker;
import app.geometry.util.DecoderCache;
import app.geometry.util.ImageSizeEstimator;
import app.geometry.util.Interlace;
import app.geometry.util.ListenerRegistry;
import app.geometry.util.PixelRegionCopier;
import app.geometry.util.PixelVisitor;
import app.geometry.util.PixelWriter;
import app.geometry.util.ProcessorFactory;
import app.geometry.util.SettingsUtils;
import app.geometry.util.SourceWrapper;
import app.rdf.RdfDocument;
import app.rdf.XmpMetadata;
import app.rdf.XmpNode;
import app.rdf.XmpPacketHeader;
import app.rdf.XmpTrailer;
import codec.marker.Tag;
import decode.image.pixels.ImageRegionWriter;
import font.cache3.CachedGlyphs;
import font.cache3.PayloadDecoder;
import app.convert.ArgumentException;
import app.convert.InvalidStreamPositionException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.TooLargeException;
import app.convert.UnsupportedFormatException;
import pdf.xmp.XmpBasicSchema;
import xmp.error.XmpRuntimeException;

public abstract class RasterImageBase extends RasterImage implements PixelWriter, Renderer
{
    /**
     * Key under which ListenerRegistry stores this image's source; it is created in initialize,
     * which each constructor calls.
     */
    private CacheKey holder;
    private Tag palette;
    private Tag alphaPalette;
    private int bitsPerPixel;
    /**
     * Receives every writePixels call; it is replaced in setTag and unregistered from CachedGlyphs
     * on dispose.
     */
    private PixelVisitor transferAction;
    private boolean metadataUpdateEnabled = false;
    protected RdfDocument metadata;
    private boolean premultiplyAlpha = false;
    private boolean cacheable = true;
    private void writeClipped(IntRect bounds, RowWriter renderer)
    {
        checkNotDisposed();
        // Clips the request to the image area before the source sees it.
        IntRect r = RasterImage.intersectRegion(bounds, this.getWidth(), this.getHeight());
        this.getOrCreateSource().dispatchTo(r, renderer);

    }

    private SourceWrapper getOrCreateSource()
    {
        // A subclass that never sets a source reads through the lazily created DefaultImageSource.
        if (this.holder.getListenerRef() == null)
        {
            this.setSource(new RasterImageBase.DefaultImageSource(this));
        }

        return this.holder.getListenerRef();
    }

    private void initialize()
    {
        this.holder = new CacheKey(this);
        this.cacheable = true;
        // Images that need processing get the registered native transfer action
        if (!SettingsUtils.needsProcessing(this))
        {
            this.transferAction = new RasterImageBase.DirectTransferAction((byte) 0);
        }
        else
        {
            this.transferAction = new RasterImageBase.NativeTransferAction((byte) 0);
            // Registration lets NativeTransferAction find its CachedGlyphs entry through
            // lookup(this); setTag and disposeUnmanaged unregister it again.
            CachedGlyphs.register(this.transferAction, this);
        }

    }

    private void transferPixels(IntRect roi, int[] pixels)
    {
        // Writes are serialized on streamLock. beginOperation and endOperation get the same flag,
        // and endOperation sits in finally so it runs even when saving or visiting throws.
        synchronized (this.streamLock)
        {
            boolean shouldCloseReader = this.supportsPixelFormat(5);

            try
            {
                this.beginOperation(shouldCloseReader);
                this.checkNotDisposed();
                // The image is saved internally before the transfer action receives the pixels.
                this.saveInternal(true);
                this.transferAction.visitPixels(this, roi, pixels);
            }
            finally
            {
                this.endOperation(shouldCloseReader);
            }

        }
    }

    private static void checkRectangleSize(IntRect rectangle)
    {
        // Multiplying as long stops the product from wrapping: 50000 by 50000 gives 2500000000,
        // which is above the int maximum and throws.
        if ((long) rectangle.width() * (long) rectangle.height() > 2147483647L)
        {
            throw new XmpRuntimeException("Too large rectangle! So large array does not support by Java!");
        }
    }

    protected RasterImageBase()
    {
        this.initialize();
    }

    protected RasterImageBase(PathSegments model)
    {
        super(model);
        this.initialize();
    }

    protected final Renderer getSource()
    {
        // Returns the Renderer inside the current source, creating the default source first if
        // none is set.
        return this.getOrCreateSource().getListener();
    }

    private void setSource(Renderer value)
    {

        ListenerRegistry.setListener(this.holder, value);
    }

    protected void updateMetadata()
    {
        // Does nothing unless the metadataUpdateEnabled flag is set.
        if (this.metadataUpdateEnabled)
        {
            try
            {
                RdfDocument metadata = this.getMetadata();
                if (metadata == null)
                {
                    // With no existing metadata, a fresh document is built from a header carrying
                    // a new GUID, a trailer and empty metadata.
                    metadata = new RdfDocument(new XmpPacketHeader(Guid.newGuid().toString()), new XmpTrailer(true), new XmpMetadata());
                }

                XmpBasicSchema meta = null;
                XmpNode[] packages = metadata.getPackages();
                int count = packages.length;

                XmpNode pack;
                // Stops at the first package that coerces to XmpBasicSchema; if none does, a new
                // schema is added so the timestamp always has a place.
                for (int index = 0; index < count; ++index)
                {
                    pack = packages[index];
                    meta = ValueConverter.coerce(pack, XmpBasicSchema.class);
                    if (meta != null)
                    {
                        break;
                    }
                }

                if (meta == null)
                {
                    meta = new XmpBasicSchema();
                    metadata.addPackage(meta);
                }

                // Stamps the current UTC time, then passes the whole document to applyMetadata.
                meta.setStream(DateTime.utcNow());
                this.applyMetadata(metadata);
            }
            catch (RuntimeException e)
            {
                // A RuntimeException anywhere in the update is logged here and not rethrown.
                Log2.logLine(StringUtils2.concatStrings("Exception on RasterImage.UpdateMetadata: ", e.toString()));
            }

        }
    }

    protected abstract void renderPixels(IntRect bounds, int[] pixels);

    public void setCacheable(boolean value)
    {
        this.cacheable = value;
    }

    public void applyMetadata(RdfDocument metadata)
    {
        throw new NotSupportedException();
    }

    @Override
    protected boolean supportsPixelFormat(int pixelFormat)
    {
        // Pixel format 3 is always reported as supported; all other formats defer to the
        // superclass.
        return pixelFormat == 3 ? true : super.supportsPixelFormat(pixelFormat);
    }

    @Override
    public void resizeWithFlags(int newWidth, int newHeight, int flags)
    {
        throw new NotSupportedException();
    }

    @Override
    public final void render(IntRect bounds, RowWriter renderer)
    {
        this.checkNotDisposed();
        // With premultiplied alpha the consumer is wrapped in an AlphaUnpremultiplier before the
        // clipped write.
        this.writeClipped(bounds, this.isPremultiplyAlpha() ? new AlphaUnpremultiplier(renderer) : renderer);
    }

    @Override
    public boolean isReady()
    {
        this.checkNotDisposed();
        return this.getOrCreateSource().isReady();
    }

    public void setSourceUnwrapped(Renderer value)
    {
        if (ValueConverter.isInstanceOfType(value, ProcessorFactory.class))
        {
            // A ProcessorFactory is not stored itself; the processor it creates for this image is
            // stored in its place.
            value = ValueConverter.coerce(value, ProcessorFactory.class).createProcessor(this);
        }

        this.setSource(value);
    }

    protected final void setSourceChecked(Renderer value)
    {
        if (value == null)
        {
            throw new NullArgumentException("value");
        }
        else
        {
            this.setSource(value);
        }
    }

    public boolean attachColorModel(PathSegments model)
    {
        // The new model is attached only when a colour space is already present, and the return
        // value says whether that was so.
        boolean canAttach = this.getColorSpace() != null;
        if (canAttach)
        {
            this.setColorSpace(model);
        }

        return canAttach;
    }

    public int[] createDefaultPixels(IntRect bounds)
    {
        // The fill colour is the ARGB value of the empty default colour, unless a colour space
        // exists, in which case its getEnd(0) value is used.
        int defaultColor = Color2.getDefault().getArgbValue();
        PathSegments model = this.getColorSpace();
        if (model != null)
        {
            defaultColor = this.getColorSpace().getEnd(0);
        }

        int[] pixels;
        try
        {
            // Width and height are multiplied as long and then cast to int, so a 100 by 50
            // rectangle gives 5000 pixels.
            int area = (int) ((long) bounds.width() * (long) bounds.height());
            pixels = new int[area];
        }
        catch (InvalidStreamPositionException e)
        {
            throw new TooLargeException();
        }

        for (int i = 0; i < pixels.length; ++i)
        {
            pixels[i] = defaultColor;
        }


        return pixels;
    }

    public void writeDirect(IntRect bounds, RowWriter consumer)
    {
        // Interlace.processWithMode drives an IntRowWriter that estimates sizes and delivers
        // default-filled int rows for each region.
        Interlace.processWithMode(bounds, new RasterImageBase.IntRowWriter(this, consumer), this);
    }

    public void writeWithTransfer(IntRect rectangle, ByteRectVisitor action, RenderSettings options)
    {
        Interlace.processWithMode(rectangle, new RasterImageBase.ByteRowWriter(this, action, options), this);
    }

    public PathSegments getAttachedColorModel()
    {
        return this.getColorSpace() != null ? this.getColorSpace() : null;
    }

    public byte[] createByteBuffer(IntRect bounds, RenderSettings options)
    {
        if (options == null)
        {
            throw new NullArgumentException("rawDataSettings");
        }
        else
        {
            long stride;
            int area;
            // Full-width rows use the whole stride, otherwise only the bytes the column span covers
            if (bounds.x() == 0 && bounds.right() == this.getWidth())
            {
                stride = options.getRowBytes();
            }
            else
            {
                area = options.getColorSpace().getBitsPerPixel();
                int x = bounds.x() * area;
                // A partial row spans from the byte holding its first bit to the byte holding its
                // last bit. At 4 bits per pixel with x 3 and right 10, this gives (40 + 7) / 8 -
                // 12 / 8 = 5 - 1 = 4 bytes.
                stride = (bounds.right() * area + 7) / 8 - x / 8;
            }

            // The total is stride times rows, computed in long and then cast to int.
            area = (int) (stride * (long) bounds.height());

            byte[] buffer;
            try
            {
                buffer = new byte[area];
            }
            catch (InvalidStreamPositionException e)
            {
                throw new TooLargeException();
            }

            return buffer;
        }
    }

    public boolean isPremultiplyAlpha()
    {
        return this.premultiplyAlpha;
    }

    public Tag getAlphaPalette()
    {
        return this.alphaPalette;
    }

    /** The raw data pixel format. */
    public ColorModel2 getRawDataFormat()
    {
        return getDefaultColorModel();
    }

    public ColorModel2 getDefaultColorModel()
    {
        return ColorModel2.indexed1();
    }

    public int getBitsPerPixel()
    {
        return this.bitsPerPixel;
    }

    @Override
    public void process(IntRect rectangle, RenderSettings options, ByteRectVisitor action)
    {
        this.checkNotDisposed();
        // A zero or negative width or height is rejected before the size check and the dispatch to
        // the source.
        if (rectangle.width() > 0 && rectangle.height() > 0)
        {

            checkRectangleSize(rectangle);
            this.getOrCreateSource().process(rectangle, options, action);
        }
        else
        {
            throw new ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }
    }

    public Tag getPalette()
    {
        return this.palette;
    }

    public Color2 getColorSpaceDefault()
    {
        return Color2.getDefault();
    }

    @Override
    public RenderSettings getOptions()
    {
        SourceWrapper source = this.getOrCreateSource();
        // Starts from the settings the source reports and overwrites the palette, bits per pixel
        // and alpha palette with this image's values.
        RenderSettings options = source.getPalette();
        options.setPalette(this.palette);
        options.setBitsPerPixel(this.bitsPerPixel);
        options.setAlphaPalette(this.alphaPalette);
        return options;
    }

    public boolean isMetadataUpdateEnabled()
    {
        return this.metadataUpdateEnabled;
    }

    public boolean isCacheable()
    {
        return this.cacheable;
    }

    public RdfDocument getMetadata()
    {
        throw new NotSupportedException();
    }

    @Override
    public void setTag(Object value)
    {
        if (ValueConverter.isInstanceOfType(value, ContentState.class))
        {
            // A ContentState is unwrapped so the payload itself is stored and its version read.
            value = ((ContentState) value).getData();
        }
        super.setTag(value);
        int version;
        if (value != null)
        {
            version = PayloadDecoder.readVersion(value);
        }
        else
        {
            // A null payload counts as version 0, which keeps the current action.
            version = 0;
        }

        // Version 2 switches to direct transfer and version 1 to a newly registered native action;
        // any other version leaves the action as it is. In both switches the old action is
        // unregistered first.
        if (version == 2)
        {
            CachedGlyphs.unregister(this.transferAction);
            this.transferAction = new RasterImageBase.DirectTransferAction((byte) 0);
        }
        else if (version == 1)
        {
            CachedGlyphs.unregister(this.transferAction);
            this.transferAction = new RasterImageBase.NativeTransferAction((byte) 0);
            CachedGlyphs.register(this.transferAction, this);
        }
    }

    public boolean isFalseFlag()
    {
        return false;
    }

    public boolean isDisabledFlag()
    {
        return false;
    }

    @Override
    public void writePixels(IntRect bounds, int[] pixels)
    {
        this.transferPixels(bounds, pixels);
    }

    public int[] createRowBuffer(IntRect bounds)
    {
        this.checkNotDisposed();
        checkRectangleSize(bounds);
        // PixelRegionCopier gathers the delivered rows into the int array returned after the
        // clipped write.
        PixelRegionCopier action = new PixelRegionCopier(bounds);
        this.writeClipped(bounds, this.isPremultiplyAlpha() ? new AlphaUnpremultiplier(action) : action);
        return action.getPixels();
    }

    public void writeIntersection(IntRect rect1, IntRect rect2, RenderSettings renderSettings, ByteRectVisitor visitor)
    {
        this.checkNotDisposed();
        // Only the overlap of the two rectangles is processed, and it must have positive width and
        // height.
        IntRect intersect = IntRect.intersection(rect1, rect2);
        if (intersect.width() > 0 && intersect.height() > 0)
        {
            checkRectangleSize(rect1);
            this.getOrCreateSource().process(intersect, renderSettings, visitor);
        }
        else
        {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }
    }

    @Override
    protected void disposeUnmanaged()
    {
        // Evicts cached decoder state, unregisters the transfer action and clears any registered
        // source before the base class releases its own resources.
        DecoderCache.evict(this);
        CachedGlyphs.unregister(this.transferAction);
        if (this.holder.getListenerRef() != null)
        {
            ListenerRegistry.setListener(this.holder, null);
        }

        super.disposeUnmanaged();
    }

    static final class ByteRowWriter implements ImageSizeEstimator
    {
        private final RasterImageBase owner;
        private final ByteRectVisitor visitor;
        private final RenderSettings settings;
        @Override
        public final long estimateRegionBytes(IntRect bounds)
        {
            // Uses the same stride rule as createByteBuffer: a full-width region uses the
            // settings' row bytes, a partial one only the bytes its column span covers.
            long stride;
            int area;
            if (bounds.x() == 0 && bounds.right() == this.owner.getWidth())
            {
                stride = this.settings.getRowBytes();
            }
            else
            {
                area = this.settings.getColorSpace().getBitsPerPixel();
                int x = bounds.x() * area;
                stride = (bounds.right() * area + 7) / 8 - x / 8;
            }

            return stride;
        }

        @Override
        public final long estimateTotalBytes()
        {
            return SizeCalculator.arraySize(Byte.class, 4);
        }

        @Override
        public final long estimateRowBytes(IntRect bounds)
        {
            // The byte count is the stride times the region's height.
            return this.estimateRegionBytes(bounds) * (long) bounds.height();
        }

        @Override
        public final void setValue(MemoryScope value)
        {
            // The memory scope is read from the owner and cannot be set through this writer.
            throw new UnsupportedFormatException();
        }

        @Override
        public final void process(IntRect bounds)
        {
            // The buffer from createByteBuffer goes to the visitor with the region's origin and
            // bottom-right corner.
            byte[] buffer = this.owner.createByteBuffer(bounds, this.settings);
            this.visitor.visitBytes(bounds, buffer, bounds.origin(), new IntPoint(bounds.right(), bounds.bottom()));
        }

        @Override
        public final MemoryScope getValue()
        {
            return this.owner.getPolicy();
        }

        ByteRowWriter(RasterImageBase renderer, ByteRectVisitor visitor, RenderSettings settings)
        {
            this.owner = renderer;
            this.visitor = visitor;
            this.settings = settings;
        }
    }

    static final class IntRowWriter implements ImageSizeEstimator
    {
        private final RasterImageBase owner;
        private final RowWriter writer;
        @Override
        public final MemoryScope getValue()
        {
            return this.owner.getPolicy();
        }

        @Override
        public final void setValue(MemoryScope value)
        {
            throw new UnsupportedFormatException();
        }

        @Override
        public final long estimateRowBytes(IntRect rect)
        {
            return this.estimateRegionBytes(rect) * (long) rect.height();
        }

        @Override
        public final long estimateTotalBytes()
        {
            return SizeCalculator.arraySize(Integer.class, 1);
        }

        @Override
        public final long estimateRegionBytes(IntRect rect)
        {
            // The size of one int times the width gives the bytes in one row.
            return this.estimateTotalBytes() * (long) rect.width();
        }

        @Override
        public final void process(IntRect bounds)
        {
            // Rows are filled with the default colour before the consumer receives them.
            int[] pixels = this.owner.createDefaultPixels(bounds);
            this.writer.writeRows(bounds, pixels, bounds.origin(), new IntPoint(bounds.right(), bounds.bottom()));
        }

        IntRowWriter(RasterImageBase renderer, RowWriter consumer)
        {
            this.owner = renderer;
            this.writer = consumer;
        }
    }

    static final class DefaultImageSource implements Renderer
    {
        private final RasterImageBase owner;
        public DefaultImageSource(RasterImageBase owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean isReady()
        {
            return true;
        }

        @Override
        public final void process(IntRect bounds, RenderSettings options, ByteRectVisitor action)
        {
            // Both read paths go back to the owner, so this source yields buffers that Interlace
            // fills per region.
            this.owner.writeWithTransfer(bounds, action, options);
        }

        @Override
        public final RenderSettings getOptions()
        {
            RenderSettings result = new RenderSettings();
            // Reports 32-bit RGB with four bytes per pixel, so a width of 100 gives 400 row bytes.
            result.setColorSpace(ColorModel2.rgb32Bpp());
            result.setRowBytes(this.owner.getWidth() << 2);
            return result;
        }

        @Override
        public final void render(IntRect bounds, RowWriter consumer)
        {
            this.owner.writeDirect(bounds, consumer);
        }
    }

    static final class DirectTransferAction extends PixelVisitor
    {
        @Override
        public final void visitPixels(RasterImageBase owner, IntRect bounds, int[] pixels)
        {
            // Forwards the pixels straight to the subclass's renderPixels.
            owner.renderPixels(bounds, pixels);
        }

        private DirectTransferAction()
        {
        }

        DirectTransferAction(byte various)
        {
            this();
        }
    }

    static final class NativeTransferAction extends PixelVisitor
    {
        @Override
        public final void visitPixels(RasterImageBase owner, IntRect bounds, int[] pixels)
        {
            // Pixels are handled only when CallerChecker reports a library caller; otherwise the
            // call does nothing.
            if (CallerChecker.isCalledFromLibrary())
            {
                // Decodes the region through DecoderCache, draws with this action's CachedGlyphs
                // entry and the owner's colour space, then passes the pixels to renderPixels.
                ImageRegionWriter decoder = DecoderCache.decodeWith(owner, bounds, pixels);
                CachedGlyphs.lookup(this).drawInts(owner, bounds, pixels, owner.getColorSpace(), decoder);
                owner.renderPixels(bounds, pixels);
            }
        }

        private NativeTransferAction()
        {
        }

        NativeTransferAction(byte various)
        {
            this();
        }
    }
}
