/*
 * Filter that calls seek(0, 0) on both streams, then copies each byte a TileDecoder reads from the
 * input into the output until nextByte returns -1.
 */
package pdf.filter.decode;

import app.codec.tables.TileDecoder;
import app.filter.Filter;
import app.io4.SeekableStream;

public final class AsciiHexFilter implements Filter
{
    
    @Override
    public final int getType()
    {
        return 9;
    }

    @Override
    public final void apply(SeekableStream in, SeekableStream out, int i, Object... args)
    {
        in.seek(0L, 0);
        out.seek(0L, 0);
        
        TileDecoder decoder = new TileDecoder(in);
        decoder.decode();
        int value;
        // -1 ends the loop. Every other value is narrowed to a byte before it is written.
        while ((value = decoder.nextByte()) != -1)
        {
            out.writeByte((byte)value);
        }
    }
}
