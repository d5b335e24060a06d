/*
 * Wraps java.util.zip.Deflater behind array windows that the caller manages. init must run before
 * deflate, and end releases the Deflater, after which it must not be used again.
 */
package app.codec.lzw;

import java.util.zip.Deflater;

/**
 * Deflate state driven through input and output windows: the caller sets input/nextIn/availIn
 * and output/nextOut/availOut, and each deflate call consumes input and fills output, moving
 * the windows on. The result is 0 while data remains and 1 once the stream is finished.
 */
final class NativeDeflater
{
    int mode;
    byte[] input;
    int nextIn;
    int availIn;
    byte[] output;
    int nextOut;
    int availOut;

    private Deflater deflater;

    // raw: no zlib header and trailer, the owning stream writes its own checksum.
    void init(int level, boolean raw)
    {
        deflater = new Deflater(level, raw);
    }

    int deflate(boolean finish)
    {
        // Input is handed over only once the Deflater has used up the last batch, so bytes it
        // still holds are not given twice.
        if (availIn > 0 && deflater.needsInput())
        {
            deflater.setInput(input, nextIn, availIn);
        }
        if (finish)
        {
            deflater.finish();
        }
        long readBefore = deflater.getBytesRead();
        int written = deflater.deflate(output, nextOut, availOut);
        nextOut += written;
        availOut -= written;
        // getBytesRead before and after the call gives the number of bytes this call consumed.
        int consumed = (int) (deflater.getBytesRead() - readBefore);
        nextIn += consumed;
        availIn -= consumed;
        return deflater.finished() ? 1 : 0;
    }

    void end()
    {
        deflater.end();
    }
}
