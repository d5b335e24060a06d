/*
 * Base class for image output options. It holds quality, the lossless flag, resolution (stored as
 * colorSpace), a profile, a mask, color and filter settings, and a SourceFactory target.
 * Subclasses supply newInstance, which copy() uses to build a copy of the same concrete type. The
 * target needs special care. setTarget wraps a ScratchStreamSource's stream with
 * SharedStream.sharedFor and then releases the previous target. Disposal releases the current
 * target by handing its shared stream back to StreamRegistry.
 */
package app.imaging;

import app.chart.settings.DirectoryBase;
import app.chart.settings.Settings;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.geometry.util.SharedStream;
import app.geometry.util.StreamRegistry;
import app.fax.tasks.BitFlags;
import app.rdf.RdfDocument;
import app.psd.stream.ScratchStreamSource;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

public abstract class ImageOptions extends DisposableBase
{
    private ImageFilter mask;
    private Point2D2 colorSpace;
    private PathSegments profile;
    private boolean lossless, invertible;
    private int quality = 0;
    private Settings colorSettings;
    private DirectoryBase filterSettings;
    private SourceFactory target;
    protected RdfDocument transformer;


    protected ImageOptions()
    {
    }

    /**
     * Copies invertible, profile, colorSpace, lossless, quality and mask. The target, both
     * settings objects and transformer stay null.
     */
    protected ImageOptions(ImageOptions imageOptions)
    {
        if (imageOptions == null)
            throw new NullArgumentException("imageOptions");

        this.invertible = imageOptions.invertible;
        this.profile = imageOptions.profile;
        this.colorSpace = imageOptions.getColorSpace();
        this.lossless = imageOptions.lossless;
        this.quality = imageOptions.quality;
        this.mask = imageOptions.mask;
    }


    /**
     * The target is released and cleared during disposal, so a later disposal finds it null, and
     * releaseTarget returns early when coerce gives no ScratchStreamSource.
     */
    @Override
    protected final void disposeUnmanaged()
    {
        releaseTarget(this.target);
        this.target = null;

        super.disposeUnmanaged();
    }

    private static void releaseTarget(SourceFactory target)
    {
        // Only a ScratchStreamSource whose stream is an open SharedStream with a source is
        // recycled. Other targets are left alone. An ObjectDisposedException raised while reading
        // the stream is swallowed.
        ScratchStreamSource source = ValueConverter.coerce(target, ScratchStreamSource.class);
        if (source == null) return;
        try
        {
            SharedStream stream = ValueConverter.coerce(source.getStream(), SharedStream.class);

            if (stream != null && !stream.isClosed() && stream.getSource() != null)
            {
                StreamRegistry.getInstance().recycle(stream);
            }
        }
        catch (ObjectDisposedException ex) { }
    }
    
    
    //#region Methods
    protected abstract Object newInstance();

    public final void setLossless(boolean value)
    {
        this.lossless = value;
    }

    public final boolean isLossless()
    {
        return this.lossless;
    }

    /**
     * Converts the flag value to its name in ImageFormatFlags and tests whether this class's
     * simple name starts with it, using comparison mode 4. For example, a subclass named
     * PngOptions matches a flag named Png.
     */
    public boolean matchesFormat(long value)
    {
        String formatName = BitFlags.nameOf(ImageFormatFlags.class, value);
        return StringUtils2.startsWithComparison(this.getClass().getSimpleName(), formatName, (short)4);
    }

    public ImageOptions copy()
    {
        // newInstance must return an ImageOptions, or the cast throws. The fields are assigned
        // directly, not through the setters, so the copy shares this object's target, settings,
        // transformer and mask, and the stream wrapping done by setTarget is not run for the copy.
        ImageOptions copy = (ImageOptions)newInstance();
        copy.target = this.target;
        copy.filterSettings = this.filterSettings;
        copy.colorSettings = this.colorSettings;
        copy.transformer = this.transformer;
        copy.mask = this.mask;

        return copy;
    }

    //#endregion

    //#region Properties

    public final int getQuality()
    {
        return this.quality;
    }

    public Settings getColorSettings()
    {
        return this.colorSettings;
    }

    /** The resolution, under its .NET name: the value getColorSpace holds. */
    public Point2D2 getResolution()
    {
        return getColorSpace();
    }

    public void setResolution(Point2D2 value)
    {
        setColorSpace(value);
    }

    public PathSegments getProfile()
    {
        return this.profile;
    }

    public Point2D2 getColorSpace()
    {
        return this.colorSpace;
    }

    public SourceFactory getTarget()
    {
        return this.target;
    }

    public DirectoryBase getFilterSettings()
    {
        return this.filterSettings;
    }

    public void setQuality(int value)
    {
        this.quality = value;
    }

    public void setColorSettings(Settings value)
    {
        this.colorSettings = value;
    }

    public void setProfile(PathSegments value)
    {
        this.profile = value;
    }

    public final void setMask(ImageFilter value)
    {
        this.mask = value;
    }

    public void setColorSpace(Point2D2 value)
    {
        this.colorSpace = value;
    }

    public void setTarget(SourceFactory value)
    {
        SourceFactory prevTarget = this.target;      
        // Setting the same target again returns early, so its stream is not wrapped a second time
        // and the target is not released. Otherwise the new target's stream is wrapped before the
        // old target is released.
        if (value == prevTarget) return;
        this.target = value;

        ScratchStreamSource source = ValueConverter.coerce(value, ScratchStreamSource.class);
        if (source != null) source.setStream(SharedStream.sharedFor(source.getStream()));

        releaseTarget(prevTarget);
    }

    public void setFilterSettings(DirectoryBase value)
    {
        this.filterSettings = value;
    }

    public final ImageFilter getMask()
    {
        return this.mask;
    }
    
    /*#endregion */
}
