/*
 * Converts pixel data into arrays obtained from an ArrayPool and returns them to the caller.
 * Interleaved input goes through PixelConverter.convert, and separate planes go through
 * convertPlanar with the configured channel count.
 */
package app.codec.image;

import app.array.pool.ArrayPool;
import image.pixel.convert.PixelConverter;
import app.imaging.IntRect;

public class ComponentBuffer
{

    private final PixelConverter converter;

    private final int bytesPerPixel;

    private final int channelCount;

    private final ArrayPool<Byte> pool;

    ComponentBuffer(PixelConverter pixelconverter, int bytesPerPixel, int channelCount, ArrayPool<Byte> pool)
    {
        converter = pixelconverter;
        this.bytesPerPixel = bytesPerPixel;
        this.channelCount = channelCount;
        this.pool = pool;
    }

    public final byte[] convert(byte source[], IntRect intrect)
    {
        // The pool is asked for height × width × bytesPerPixel bytes. For example, a 10×4 rect at
        // 3 bytes per pixel needs 120 bytes, and the converter writes from index 0 of both arrays.
        byte result[] = (byte[])pool.obtain(intrect.height() * intrect.width() * bytesPerPixel);
        converter.convert(intrect, source, 0, result, 0);
        return result;
    }

    public byte[] convertPlanes(byte planes[][], IntRect intrect)
    {
        byte result[] = (byte[])pool.obtain(intrect.height() * intrect.width() * bytesPerPixel);
        converter.convertPlanar(intrect, planes, 0, result, 0, channelCount);
        return result;
    }
}
