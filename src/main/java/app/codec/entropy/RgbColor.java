package app.codec.entropy;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * Three signed byte components and no alpha; equals compares all three.
 */
public class RgbColor extends BaseHolder<RgbColor>
{
    /// <summary>
    /// Green component.
    /// </summary>
    byte green;

    /// <summary>
    /// Blue component.
    /// </summary>
    byte blue;

    /// <summary>
    /// Red component.
    /// </summary>
    byte red;

    /// <summary>
    /// Overrides the equals method.
    /// </summary>
    /// <param name="obj">The object to compare.
    /// </param>
    /// <returns>True, if the two objects are equaivlent.
    /// </returns>
    @Override
    public boolean equals(Object obj)
    {
        if (ArrayUtil.referenceEquals(null, obj))
        {
            return false;
        }

        if (ArrayUtil.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof RgbColor))
        {
            return false;
        }

        RgbColor other = (RgbColor)obj;
        return (other.green == this.green) && (other.blue == this.blue) && (other.red == this.red);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /// <summary>
    /// Resets the colors to the default state (zero).
    /// </summary>
    final void reset()
    {
        this.blue = this.green = this.red = 0;
    }

    /**
     * Returns a fresh instance, so later changes to either side do not reach the other.
     */
    @Override
    public Object deepCopy()
    {
        return this.copy();
    }

    @Override
    public void assign(Object obj)
    {
        // Copies this instance's components into obj and leaves this instance unchanged. Anything
        // other than an RgbColor makes the cast throw ClassCastException.
        RgbColor color = (RgbColor)obj;
        this.copyTo(color);
    }

    /// <summary>
    /// Copies the current colors to the specified target.
    /// </summary>
    /// <param name="target">The target.</param>
    public void copyTo(RgbColor target)
    {
        target.green = this.green;
        target.blue = this.blue;
        target.red = this.red;
    }

    /// <summary>
    /// Returns a copy of the current instance.
    /// </summary>
    /// <returns>A copy of the current instance.
    /// </returns>
    public RgbColor copy()
    {
        RgbColor result = new RgbColor();

        this.copyTo(result);
        return result;
    }
}
