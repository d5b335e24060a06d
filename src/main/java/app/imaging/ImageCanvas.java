/*
 * Draws onto a RasterImage by turning each draw call into an effect object, such as a text, clip,
 * shadow, filter or reset effect, and passing it to applyCommands. That method stamps the effect
 * with the canvas's current compositing, interpolation, text and smoothing modes, transform and
 * clip. Between beginRecording and endRecording the stamped effects are queued in a Recorder, and
 * flush later renders them all in one pass. Outside a recording, each effect is rendered at once
 * through EffectRenderer and Interlace.processWithMode. A write lock guards the active flag and
 * the recorder while effects are queued or a session starts or ends.
 */
package app.imaging;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.b.a.paint.FontSpec;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.geometry.util.EffectRenderer;
import app.geometry.util.ImageProcessor;
import app.geometry.util.Interlace;
import app.io.BinaryWriter;
import app.io.FileOps;
import app.io.PathUtils;
import app.render.effects.AntialiasTextEffect;
import app.render.effects.ClipEffect;
import app.render.effects.ClipPathEffect;
import app.render.effects.ResetEffect;
import app.render.effects.SimpleEffect;
import app.render.effects.ShadowEffect;
import app.render.effects.TextEffect;
import app.codec4.PersistentList;
import app.io.files.FileStream;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.SystemArray;
import doc.render.convert.FontConverter;
import core.sync.ReadWriteLocks;
import a.a.a.x5.b.a.convert.ValueConverter;

public final class ImageCanvas
{
    /**
     * This lock is taken for writing by beginRecording, by endRecording and by applyCommands
     * whenever recording is active.
     */
    private final ReadWriteLocks lock = new ReadWriteLocks();
    private final RasterImage sourceImage;
    private PathGeometry clip;
    private Transform2D effect;
    private int gammaMode = 0;
    private int filterMode = 0;
    private int strokeJoin = 0;
    private int textAlign = 0;
    private int wrapMode = 3;
    private float opacity = 1.0f;
    private boolean active;
    private Recorder recorder;

    //#region Inner Types
    static final class MemoryRecorder implements Recorder
    {
        /**
         * Capacity of the in-memory queue. When the queue reaches this size, record flushes it to
         * the image before adding the next item.
         */
        private final static int MEM_BUFFER_SIZE = 1024;

        private final IndexedList<ImageProcessor> items = new GrowableList<>(MEM_BUFFER_SIZE);
        private final ImageCanvas owner;

        
        public MemoryRecorder(ImageCanvas owner)
        {
            this.owner = owner;
        }


        //#region Methods
        @Override
        public final void record(ImageProcessor item)
        {
            // With 1024 items already queued, flush renders them and clears the list, so the new
            // item becomes the first of a fresh batch and the list never holds more than 1024
            // items. This runs from inside applyCommands while its write lock is held.
            if (this.items.size() >= MEM_BUFFER_SIZE) this.owner.flush();
            this.items.add(item);
        }

        @Override
        public final void dispose()
        {
        }

        /*#endregion */

        //#region Properties 
        @Override
        public final IndexedList<ImageProcessor> getItems()
        {
            // Returns the live list. The owner's flush renders from it and then clears it.
            return this.items;
        }
    }


    /**
     * Queues effects in a PersistentList whose BinaryWriter writes to a file at a new temporary
     * path, opened when the object is constructed. Disposing it closes that stream and deletes the
     * file.
     */
    static final class DiskRecorder extends DisposableBase implements Recorder
    {
        private final String cacheKey = PathUtils.createTempPath();
        private final FileStream cacheHandle = FileOps.openForWrite(this.cacheKey);
        private final IndexedList<ImageProcessor> items = PersistentList.create(ImageProcessor.class,
            SystemArray.asList(new ImageProcessor[] { }), new BinaryWriter(this.cacheHandle));


        public DiskRecorder()
        {
        }


        //#region Methods
        @Override
        public final void record(ImageProcessor item)
        {
            this.items.add(item);
        }

        @Override
        protected final void disposeManaged()
        {
            try
            {
                // Any RuntimeException from closing or deleting the file is swallowed, so
                // super.disposeManaged always runs.
                this.cacheHandle.dispose();
                FileOps.deleteFile(this.cacheKey);
            }
            catch (RuntimeException ex) { }
            super.disposeManaged();
        }

        /*#endregion */

        //#region Properties 
        @Override
        public final IndexedList<ImageProcessor> getItems()
        {
            return this.items;
        }
    }



    /**
     * Common contract of both recorders: queue one effect, expose the queued list for flushing,
     * and be disposable once a recording session ends.
     */
    interface Recorder extends Disposable2
    {
        //#region Methods 
        void record(ImageProcessor item);

        //#region Properties 
        public IndexedList<ImageProcessor> getItems();
    }
    /*#endregion */
    //#endregion


    public ImageCanvas(RasterImage targetImage)
    {
        // The initial clip covers the whole target image, from (0, 0) to its width and height.
        if (targetImage == null) throw new NullArgumentException("sourceImage");
        this.sourceImage = targetImage;
        this.clip = new PathGeometry(new IntRect(0, 0, this.sourceImage.getWidth(),
                                                           this.sourceImage.getHeight()));
    }


    //#region Methods

    private void flush()
    {
        // Called only while recording is active, because it reads this.recorder. The finally block
        // clears the queue and releases this canvas from the image's policy even if rendering
        // throws, so a failed batch is not rendered again.
        try
        {
            EffectRenderer p = new EffectRenderer((RasterImageBase)this.sourceImage,
                this.recorder.getItems());
            Interlace.processWithMode(this.sourceImage.getBounds(), p, this.sourceImage);
        }
        finally
        {
            this.recorder.getItems().clear();
            this.sourceImage.getPolicy().release(this);
        }
    }

    public static FloatSize measure(FontDescriptor font, String text)
    {
        // The measurement uses a 2 by 2 GraphicsContext. The FontSpec and the context are released
        // in reverse order of creation.
        FontSpec f = FontConverter.fromDescriptor(font, 2);

        try
        {
            GraphicsContext g = GraphicsContext.create(2, 2, 2);
            try
            {
                a.a.a.x5.b.a.paint.StringFormat format = new a.a.a.x5.b.a.paint.StringFormat(a.a.a.x5.b.a.paint.StringFormat.getDefault());
                format.setFlags(format.getFlags() | 0x800);
                a.a.a.x5.b.a.paint.FloatSize m = g.measureString(text, f, a.a.a.x5.b.a.paint.FloatSize.EMPTY.copy(), format);
                FloatSize size = new FloatSize(m.getWidth(),
                    m.getHeight());
                // Bold and italic widen the measured size by fixed factors, and the height is left
                // as measured. A bold italic string measured at 100 wide becomes 130, then 136.5.
                if (font.isBold()) size.setWidth(size.getWidth() * 1.3f);
                if (font.isItalic()) size.setWidth(size.getWidth() * 1.05f);
                return size;
            }
            finally
            {
                g.close();
            }
        }
        finally
        {
            f.dispose();
        }
    }

    /**
     * flag records whether the effect was queued. If it stays false, the effect is rendered
     * straight away.
     */
    private void applyCommands(ImageProcessor effect)
    {
        boolean flag = false;

        // The active flag is checked without the lock, so no lock is taken when nothing is
        // recording. It is checked again under the lock because endRecording may have cleared it
        // in between.
        if (this.active)
        {
            this.lock.lockWrite();
            try
            {
            if (this.active)
            {
                effect.setCompositingQuality(this.gammaMode);
                effect.setInterpolationMode(this.filterMode);
                effect.setTextRenderingHint(this.textAlign);
                effect.setSmoothingMode(this.strokeJoin);
                // Each effect gets a new Transform2D built from the current one, and a clip from
                // copy(), not the fields themselves. This lets later calls to setEffect,
                // applyEffect or setClip change the canvas state without reaching effects that are
                // already queued.
                effect.setGeometryTransform(this.copyEffect());
                effect.setClipPath(this.clip != null ? this.clip.copy() : null);

                flag = true;
                this.recorder.record(effect);
                this.sourceImage.saveInternal(true);
            }
            }
            finally
            {
                this.lock.unlockWrite();
            }
        }

        if (!flag)
        {
            effect.setCompositingQuality(this.gammaMode);
            effect.setInterpolationMode(this.filterMode);
            effect.setTextRenderingHint(this.textAlign);
            effect.setSmoothingMode(this.strokeJoin);
            effect.setGeometryTransform(this.copyEffect());
            effect.setClipPath(this.clip != null ? this.clip.copy() : null);

            // Direct path: a one-item list is rendered over the image bounds right away, and the
            // image is then marked with saveInternal(true), just as on the recording path.
            EffectRenderer p = new EffectRenderer(ValueConverter.coerce(
                this.sourceImage.getSelf(), RasterImageBase.class), SystemArray.asList(new ImageProcessor[] { effect }));
            Interlace.processWithMode(this.sourceImage.getBounds(), p, this.sourceImage);
            
            this.sourceImage.saveInternal(true);
        }
    }

    private void drawString(String s, FontDescriptor font, ScalableElement brush, FloatRect rect,
                            StringFormat format, boolean addImprints)
    {
        if (s == null) throw new NullArgumentException("s");
        if (font == null) throw new NullArgumentException("font");
        if (brush == null) throw new NullArgumentException("brush");

        TextEffect e = null;
        // addImprints picks AntialiasTextEffect. Otherwise a plain TextEffect is used. Both get
        // the same shape, rectangle, format, font and text.
        if (addImprints)
            e = new AntialiasTextEffect();
        else
            e = new TextEffect();
        e.setShape(brush);
        e.setMatrix(rect);
        e.setFontContext(format);
        e.setFont(font);
        e.setText(s);

        applyCommands(e);
    }

    public final void setClip(PathGeometry value)
    {
        this.clip = value;
    }

    public final void fillGradient(Color2 gradientBrush)
    {
        SimpleEffect e = new ResetEffect();
        e.setGraphicsState(gradientBrush);

        applyCommands(e);
    }

    public static float getDpiX()
    {
        // A default GraphicsContext is created for each call and closed before the value is
        // returned, so the DPI is read fresh every time.
        GraphicsContext g = GraphicsContext.createDefault();
        try
        {
            return g.getDpiX();
        }
        finally
        {
            g.close();
        }
    }

    public static float getDpiY()
    {
        GraphicsContext g = GraphicsContext.createDefault();
        try
        {
            return g.getDpiY();
        }
        finally
        {
            g.close();
        }
    }

    private Transform2D copyEffect()
    {
        if (this.effect == null) return null;
        return new Transform2D(this.effect);
    }

    private void drawImageInto(RasterImage img, FloatRect destRect)
    {
        if (img == null) throw new NullArgumentException("sourceImage");

        // The source rectangle always spans the whole image, from (0, 0) to its width and height.
        // destRect says where it lands, with a spread of 2 and no kernel.
        FloatRect saRect = new FloatRect(0, 0, img.getWidth(), img.getHeight());
        ShadowEffect bgf = new ShadowEffect();
        bgf.setSource(img);
        bgf.setShadowMatrix(destRect);
        bgf.setMatrix(saRect);
        bgf.setSpread(2);
        bgf.setKernel(null);
        applyCommands(bgf);
    }

    // The argument is ignored; mode 7 is always used.
    public final void setFilterMode(int value)
    {
        this.filterMode = 0x00000007;
    }

    public final void setOpacity(float value)
    {
        this.opacity = value;
    }

    public final void setWrapMode(int value)
    {
        this.wrapMode = value;
    }

    public final void setStrokeJoin(int value)
    {
        this.strokeJoin = value;
    }

    public final void setTextAlign(int value)
    {
        this.textAlign = value;
    }

    /**
     * If a session is already active, it is ended first, which flushes its pending items. The
     * recorder is then chosen by the image policy: disk-backed when isLimited() is true, in memory
     * otherwise.
     */
    public final void beginRecording()
    {
        this.lock.lockWrite();

        try
        {
        if (this.active) endRecording();

        this.active = true;
        this.recorder = this.sourceImage.getPolicy().isLimited() ?
            new DiskRecorder() :
            new MemoryRecorder(this);
        }
        finally
        {
            this.lock.unlockWrite();
        }
    }

    public final void endRecording()
    {
        this.lock.lockWrite();

        try
        {
            // Does nothing when no recording is active. Otherwise, pending items are flushed only
            // if there are any, then the recorder is disposed and dropped.
            if (this.active)
            {
                this.active = false;
                if (this.recorder.getItems().size() > 0)
                    this.flush();
                this.recorder.dispose();
                this.recorder = null;
            }
        }
        finally
        {
            this.lock.unlockWrite();
        }
    }

    public final float getOpacity()
    {
        return this.opacity;
    }

    public final int getWrapMode()
    {
        return this.wrapMode;
    }

    public final void drawPath(ScalableElement brush, FigureGroup path)
    {
        if (path == null) throw new NullArgumentException("path");
        if (brush == null) throw new NullArgumentException("brush");

        ClipPathEffect e = new ClipPathEffect();
        e.setClip(path);
        e.setShape(brush);

        applyCommands(e);
    }

    public final void drawImageScaled(RasterImage img, int imgWidth, int imgHeight, int width, int height)
    {
        // The whole image is drawn into the rectangle from (0, 0) to width by height. For example,
        // width 200 and height 100 give (0, 0, 200, 100).
        drawImageInto(img, new FloatRect(0, 0, width, height));
    }

    public final void drawImageMapped(RasterImage img, FloatPoint[] pts, FloatRect destRect, int count,
                                      PairAdjuster callback)
    {
        if (img == null) throw new NullArgumentException("image");

        app.render.effects.FilterEffect effect = null;
        effect = new app.render.effects.FilterEffect();
        effect.setSource(img);
        effect.setVertices(pts);
        effect.setMatrix(destRect);
        effect.setSamples(2);
        // callback becomes the effect's kernel, and the effect uses a sample setting of 2.
        effect.setKernel(callback);
        applyCommands(effect);
    }

    public final void drawPathWithPen(StrokeStyle pen, FigureGroup path)
    {
        if (path == null) throw new NullArgumentException("path");
        if (pen == null) throw new NullArgumentException("pen");

        ClipEffect effect = new ClipEffect();
        effect.setClip(path);
        effect.setBrush(pen);

        applyCommands(effect);
    }


    public final void drawTextAt(String s, FontDescriptor font, ScalableElement brush, float x, float y)
    {
        // Text is placed by a zero-size rectangle at (x, y) with no StringFormat, and takes the
        // antialiased text effect.
        drawString(s, font, brush, new FloatRect(x, y, 0, 0),
            null, true);
    }

    public final void drawTextStyled(String s, FontDescriptor font, ScalableElement brush, FloatPoint point,
                                    StringFormat format)
    {
        // The point becomes a zero-size rectangle. The given format is used with the plain text
        // effect.
        drawString(s, font, brush, new FloatRect(point, FloatSize.createEmpty()),
            format, false);
    }
    
    /*#endregion */


    //#region Properties

    public final PathGeometry getClip()
    {
        return this.clip;
    }

    public final Transform2D getEffect()
    {
        return this.effect;
    }

    public final boolean isActive()
    {
        return this.active;
    }

    public final RasterImage getSourceImage()
    {
        return this.sourceImage;
    }

    public final void applyEffect(Transform2D value, int order)
    {
        // When a transform is set, value is concatenated into it in place with mode 0. When none
        // is set, the call leaves the canvas unchanged.
        if (this.effect != null)
        {
            this.effect.concatenate(value, 0);
        }

    }

    public final void setEffect(Transform2D value)
    {
        this.effect = value;
    }

    // The argument is ignored; mode 4 is always used.
    public final void setGammaMode(int value)
    {
        this.gammaMode = 0x00000004;
    }

    
    //#endregion
}
