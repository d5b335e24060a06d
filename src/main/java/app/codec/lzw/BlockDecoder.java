/*
 * Feeds an Inflater from the BufferProvider and fills the caller's buffer over repeated decode
 * calls; the Inflater and finished carry the position between calls. Input is fetched only when
 * the Inflater asks for more. Once the stream's end has been reached, every later call writes
 * nothing and reports success.
 */
package app.codec.lzw;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import app.convert.NullArgumentException;
import app.geometry.util.BufferProvider;
import app.geometry.util.TaggedBuffer;
import app.geometry.util.TitledCounter;

/**
 * Inflates one Deflate-compressed strip (TIFF compression 8 and 32946) that the provider hands out
 * chunk by chunk. With wrapped set the data carries the zlib header and checksum (RFC 1950), else
 * it is raw Deflate (RFC 1951).
 */
public class BlockDecoder
{
    private final BufferProvider reader;
    private final Inflater inflater;
    private boolean finished;

    public BlockDecoder(BufferProvider bufferReader, boolean wrapped)
    {
        if (bufferReader == null)
            throw new NullArgumentException("bufferReader");
        reader = bufferReader;
        // Inflater's nowrap flag is the reverse of wrapped: true expects raw Deflate data with no
        // zlib header.
        inflater = new Inflater(!wrapped);
    }

    /**
     * Fills count bytes of buffer from offset on. The result's count is the number of bytes written;
     * enabled is false with the reason in title when the data is corrupt or ends too early.
     */
    public TitledCounter decode(byte[] buffer, int offset, int count)
    {
        TitledCounter result = new TitledCounter();
        result.enabled = true;
        int written = 0;
        try
        {
            while (written < count && !finished)
            {
                // n can be 0 while output space is left but the Inflater lacks input or a
                // dictionary; the branch below handles both cases.
                int n = inflater.inflate(buffer, offset + written, count - written);
                written += n;
                if (inflater.finished())
                {
                    finished = true;
                    break;
                }
                if (n == 0)
                {
                    if (inflater.needsDictionary())
                    {
                        result.enabled = false;
                        result.title = "Deflate data needs a preset dictionary.";
                        break;
                    }
                    if (inflater.needsInput())
                    {
                        TaggedBuffer chunk = reader.getFormat();
                        // A chunk of length 0 carries data; any other length ends the strip.
                        if (chunk.length != 0)
                        {
                            result.enabled = false;
                            result.title = chunk.label;
                            break;
                        }
                        // A data chunk must carry an array and a positive byte count in start.
                        if (chunk.bytes == null || chunk.start <= 0)
                        {
                            result.enabled = false;
                            result.title = "Unexpected end of the compressed strip.";
                            break;
                        }
                        // start serves as the number of bytes, read from index 0.
                        inflater.setInput(chunk.bytes, 0, chunk.start);
                    }
                }
            }
        }
        catch (DataFormatException e)
        {
            result.enabled = false;
            result.title = e.getMessage();
        }
        // count is set on every path, so a failure still reports the bytes written before it.
        result.count = written;
        return result;
    }
}
