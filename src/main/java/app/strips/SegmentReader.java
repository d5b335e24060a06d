/*
 * Reads one strip or tile from the source sequentially in chunks of at most 64 KiB, advancing a
 * position and a remaining count on each call. Every data result hands out the same reused buffer,
 * so a caller must consume the bytes before calling read again. Running out of data and the source
 * failing to deliver are reported through the result's length code, never by an exception.
 */
package app.strips;

import app.geometry.util.TaggedBuffer;
import codec.primitives.PrimitiveReader;

/**
 * Hands out the bytes of one strip or tile (length bytes from offset of the source) chunk by chunk.
 * A data chunk has length 0, its bytes in bytes[0..start). After the last chunk each read gives
 * length 1 (end of the data); a strip that the source cuts short gives length 2 with the reason in
 * label.
 */
public class SegmentReader
{
    /**
     * 0x10000 is 65536 bytes.
     */
    private static final int CHUNK_SIZE = 0x10000;

    private final PrimitiveReader source;
    private long position;
    private long remaining;
    /**
     * Allocated on the first read at min(remaining, 65536). Remaining only shrinks, so later reads
     * fit and the same array is returned every time.
     */
    private byte[] chunk;

    public SegmentReader(PrimitiveReader source, long offset, long length)
    {
        this.source = source;
        this.position = offset;
        this.remaining = length;
    }

    public TaggedBuffer read()
    {
        TaggedBuffer result = new TaggedBuffer();
        // Also taken on the first call when the length was 0 or negative, and on every call after
        // the data is used up.
        if (this.remaining <= 0)
        {
            result.length = 1;
            result.label = "Unexpected end of the strip data.";
            return result;
        }

        // Example: 150000 bytes come as 65536, 65536 and 18928. The min keeps the int cast within
        // range.
        int count = (int) Math.min(this.remaining, CHUNK_SIZE);
        if (this.chunk == null || this.chunk.length < count)
        {
            this.chunk = new byte[count];
        }

        // The source may deliver fewer bytes than requested; only the bytes actually read move
        // position and remaining.
        int read = (int) this.source.readInto(this.chunk, 0, this.position, count);
        if (read <= 0)
        {
            // Zeroing remaining makes every later call return the end code 1.
            this.remaining = 0;
            result.length = 2;
            result.label = "The strip data lies past the end of the file.";
            return result;
        }

        this.position += read;
        this.remaining -= read;
        result.bytes = this.chunk;
        // start holds the number of valid bytes, which always begin at index 0; length is not set
        // on this path.
        result.start = read;
        return result;
    }
}
