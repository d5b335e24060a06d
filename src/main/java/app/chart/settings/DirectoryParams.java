package app.chart.settings;

import app.imaging.ImageOptions;

/**
 * Common parameters for all directory types
 */
public class DirectoryParams extends ImageOptions
{
    /**
     * Defines offset inside file
     */
    private long offset;

    /**
     * Defines count of objects in the directory
     */
    private int count;

    /**
     * Indicates whether this directory is enabled
     */
    private boolean enabled;

    /**
     * Scale
     */
    private float scale;

    /**
     * Initializes a new instance of the {@code DirectoryParams} class.
     */
    public DirectoryParams()
    {
    }

    /**
     * Initializes a new instance of the {@code DirectoryParams} class.
     *
     * @param other The other.
     */
    private DirectoryParams( DirectoryParams other)
    {
        // Every field here is a value, so after the base copy this instance no longer depends on
        // the source.
        super(other);
        this.offset = other.offset;
        this.count = other.count;
        this.enabled = other.enabled;
        this.scale = other.scale;
    }

    /**
     * @return see {@link #offset}
     */
    public final long getOffset()
    {
        return this.offset;
    }

    /**
     * @return see {@link #count}
     */
    public final int getCount()
    {
        return this.count;
    }

    /**
     * @return see {@link #enabled}
     */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return see {@link #scale}
     */
    public final float getScale()
    {
        return this.scale;
    }

    public final void setScale( float scale)
    {
        this.scale = scale;
    }

    public final void setCount( int count)
    {
        this.count = count;
    }

    public final void setOffset( long offset)
    {
        // Masked to unsigned 32 bits, so -1 becomes 4294967295.
        this.offset = offset & 0xffffffffL;
    }

    /**
     * Creates the clone: new instance based on current but with
     * other reference
     *
     * @return Created clone.
     */
    @Override
    protected final Object newInstance()
    {
        // Clones through the private copy constructor, which copies all four fields.
        return new DirectoryParams(this);
    }
}
