/*
 * Writes the inherited thumbnail header, then the pixels as three planes: the low byte of every
 * pixel, then every second byte, then every third byte. This is the reverse of the plane order in
 * ThumbnailRecord's raw writer. When BufferUtil.allocateBytes returns the full size asked for, all
 * planes are filled in one pass and written at once. Otherwise each plane is streamed through the
 * smaller buffer, which is flushed whenever it fills and once more at the end. The buffer is
 * released in the finally block.
 */
package app.protocol.packets2;

import a.a.a.x5.b.a.flatarray.FlatArray;
import app.imaging.SeekableStream;

/**
 * Represents a thumbnail resource whose uncompressed planes are written starting with the low byte.
 */
public final class PlanarThumbnailRecord extends ThumbnailRecord
{
    public PlanarThumbnailRecord()
    {
        setResourceId((short)1033);
    }

    /**
     Writes resource to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(SeekableStream stream)
    {          
        writeHeader(stream);
        // Each plane holds one byte per pixel, so the three planes need data.length * 3 bytes in
        // total.
        int[] data = this.getPixels();
        
        FlatArray<Byte> buff = app.geometry.util.BufferUtil.allocateBytes(data.length * 3);
        try
        {
            int bufferSize = buff.size();
            // The size check picks between the one-pass path and the chunked path.
            if (bufferSize == data.length * 3)
            {
                int dataLength = data.length;
                // The low bytes start at 0, the second bytes at n and the third bytes at 2n. For
                // example, n = 4 puts pixel 1's third byte at index 1 + 8 = 9.
                int lenPos = dataLength << 1;

                for (int i = 0; i < data.length; i++)
                {
                    int c = data[i];
                    buff.set(i, (byte)c);
                    buff.set(i + dataLength,(byte)(c >> 8));
                    buff.set(i + lenPos, (byte)(c >> 16));
                }

                app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, bufferSize);
            }
            else
            {
                // blue
                int cachePos = 0;
                // cachePos carries over into the later plane loops. A partly filled buffer keeps
                // filling with the next plane instead of being flushed short.
                int rest = data.length;
                int pos = 0;
                int cacheSize;

                while (rest > 0)
                {
                    // Copies only as many bytes as fit before the buffer is full. For example,
                    // with 10 left, a buffer size of 4 and cachePos 2, it copies 2 bytes, then
                    // flushes and continues from 0.
                    cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, bufferSize - cachePos);
                    rest -= cacheSize;
                    while (cacheSize > 0) 
                    {
                        buff.set(cachePos, (byte)data[pos]);
                        cacheSize--;
                        pos++;
                        cachePos++;
                    }
                    if (cachePos == bufferSize)
                    {
                        app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, bufferSize);

                        cachePos = 0;
                    }
                }

                // green
                pos = 0;
                rest = data.length;
                while (rest > 0)
                {
                    cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, bufferSize - cachePos);
                    rest -= cacheSize;
                    while (cacheSize > 0)
                    {
                        buff.set(cachePos, (byte)(data[pos] >> 8));
                        cacheSize--;
                        pos++;
                        cachePos++;
                    }
                    if (cachePos == bufferSize)
                    {
                        app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, bufferSize);
                        cachePos = 0;
                    }
                }

                // red
                pos = 0;
                rest = data.length;
                while (rest > 0)
                {
                    cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, bufferSize - cachePos);
                    rest -= cacheSize;
                    while (cacheSize > 0)
                    {
                        buff.set(cachePos, (byte)(data[pos] >> 16));
                        cacheSize--;
                        pos++;
                        cachePos++;
                    }
                    if (cachePos == bufferSize)
                    {
                        app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, bufferSize);
                        cachePos = 0;
                    }
                }
                // Flushes whatever the red loop left. cachePos is 0 here when the data ended
                // exactly on a buffer boundary, so nothing more is written.
                app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, cachePos);
            }
        }
        finally
        {
            app.geometry.util.BufferUtil.release(buff);
        }
    }
}
