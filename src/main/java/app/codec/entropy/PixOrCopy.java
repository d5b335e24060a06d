package app.codec.entropy;

import app.codec.entropy.ExceptionDispatch;

//------------------------------------------------------------------------------

/// <summary>
/// Either a literal or cache-idx pixels or a backreference
/// with same pixel-distance and same number of consecutive pixels.
/// </summary>
public class PixOrCopy
{
    /// <summary>
    /// Either a argb literal, cache-index or distance.
    /// </summary>
    private int argbOrDistance;

    /// <summary>
    /// Number of subsequent pixels with same copy-distance.
    /// </summary>
    private short length;

    /// <summary>
    /// Mode-type (0 literal, 1 cache-index, 2 copy). Defines how the pixel is handled.
    /// </summary>
    private final byte mode;

    /// <summary>
    /// Constructor for getting a backreference.
    /// </summary>
    /// <param name="distance">The distance to use.</param>
    /// <param name="length">The number of elements.</param>
    PixOrCopy(int distance, short length)
    {
        // Copy mode. Distance and length are stored unchecked, and length is limited by short to
        // 32767.
        this.mode = 2;
        this.argbOrDistance = distance;
        this.length = length;
    }

    /// <summary>
    /// Constructor for getting a cache-index.
    /// </summary>
    /// <param name="idx">The cache-index to use.</param>
    PixOrCopy(int idx)
    {
        long u32Idx = idx & 0xFFFFFFFFL;
        ExceptionDispatch.requireTrueMessage(
            u32Idx >= 0L,
            "Does not meet the condition idx >= 0");
        // Masking turns a negative idx into a value above 1024, so only 0..1023 pass. The check
        // before this one always holds.
        ExceptionDispatch.requireTrueMessage(
            u32Idx < 1024L,
            "Does not meet the condition idx < (1 << Vp8LEncConst.MaxColorCacheBits)");
        this.mode = 1;
        this.argbOrDistance = idx;
        this.length = 1;
    }

    /// <summary>
    /// Constructor for getting a pixel-argb literal.
    /// </summary>
    /// <param name="argb">The ARGB literal-value.</param>
    PixOrCopy(long argb)
    {
        this.mode = 0;
        // Keeps only the low 32 bits of argb.
        this.argbOrDistance = (int)argb;
        this.length = 1;
    }

    /// <summary>
    /// Returns the number of subsequent literal-pixels of which each has the same
    /// copy-distance referenced by getArgbOrDistance.
    /// </summary>
    /// <returns>The number.</returns>
    final short getLength()
    {
        return this.length;
    }

    /// <summary>
    /// Sets the distance used in the copy duplication-mode of a
    /// PixOrCopy instance.
    /// </summary>
    /// <param name="distance">The desired distance.</param>
    final void setArgbOrDistance(int distance)
    {
        // Only the value changes and the mode stays, so this also overwrites a literal or a cache
        // index.
        this.argbOrDistance = distance;
    }

    /// <summary>
    /// Returns the argb literal, cache-index or distance of the current instance.
    /// </summary>
    /// <returns>The stored value.</returns>
    final int getArgbOrDistance()
    {
        return this.argbOrDistance;
    }

    /// <summary>
    /// Returns a color component value of the literal ARGB value.
    /// </summary>
    /// <param name="k">The component index specifying the color to return.</param>
    /// <returns>The color component value.</returns>
    final int getLiteral(int k)
    {
        ExceptionDispatch.requireTrueMessage(
            (this.mode & 0xFF) == 0,
            "Does not meet the condition this.mode == (byte) PixOrCopyMode.Literal");
        // k = 0 returns bits 0-7 and k = 3 bits 24-31. The unsigned shift keeps the top byte
        // non-negative.
        return this.argbOrDistance >>> (8 * k) & 0xFF;
    }

    /// <summary>
    /// Returns the color cache index.
    /// </summary>
    /// <returns>The cache index.</returns>
    final int getCacheIdx()
    {
        ExceptionDispatch.requireTrueMessage(
            (this.mode & 0xFF) == 1,
            "Does not meet the condition this.mode == (byte) PixOrCopyMode.CacheIdx");
        // Checked again here because setArgbOrDistance can change the value after construction.
        ExceptionDispatch.requireTrueMessage(
            (this.argbOrDistance & 0xFFFFFFFFL) < 1024L,
            "Does not meet the condition this.ArgbOrDistance < (1U << Vp8LEncConst.MaxColorCacheBits)");
        return this.argbOrDistance;
    }

    /// <summary>
    /// Returns the back-reference distance.
    /// </summary>
    /// <returns>The distance as a 32-bit value.</returns>
    final int getCopyDistance()
    {
        ExceptionDispatch.requireTrueMessage(
            (this.mode & 0xFF) == 2,
            "Does not meet the condition this.mode == (byte) PixOrCopyMode.Copy");
        return this.argbOrDistance;
    }

    final boolean isCacheIdx()
    {
        return ((this.mode & 0xFF) == 1);
    }

    final boolean isCopy()
    {
        return ((this.mode & 0xFF) == 2);
    }

    final boolean isLiteral()
    {
        return ((this.mode & 0xFF) == 0);
    }
}
