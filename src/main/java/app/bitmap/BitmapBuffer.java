/*
 * Has no fields or methods; constructing one does nothing.
 */
package app.bitmap;

/**
 * The buffer that ElementBase creates on each construction and does not keep. No caller reads
 * anything from it, so it holds nothing.
 */
public final class BitmapBuffer
{
    public BitmapBuffer()
    {
    }
}
