package app.geometry.util;

/**
 * Dimension holding two integer offsets.
 */
final class PixelOffset extends Dimension
{
    /**
     * Both offsets are public and mutable, and they default to 0.
     */
    public int offsetY;
    public int offsetX;
}
