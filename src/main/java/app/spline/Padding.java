/*
 * Rounds sizes up to multiples of four, and pads a stream with zero bytes to four-byte alignment
 * measured from a start position.
 */
package app.spline;

import app.imaging.SeekableStream;

/**
 * Helpers for aligning sizes and stream positions to 4 bytes
 */
public final class Padding
{
    public static int align4(int value)
    {
        int rem = value % 4;
        // 13 becomes 16, and 16 stays 16.
        return rem == 0 ? value : value + (4 - rem);
    }

    public static void padTo4(SeekableStream stream, long startPosition)
    {
        // After 6 bytes written since startPosition, two zero bytes are appended.
        if ((stream.getPosition() - startPosition) % 4 != 0)
        {
            stream.writeBytes(
                new byte[(int)(4 - (stream.getPosition() - startPosition) % 4)]);
        }
    }
}
