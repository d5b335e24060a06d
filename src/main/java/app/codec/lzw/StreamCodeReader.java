/*
 * Reads LZW codes least-significant-bit first from a stream of length-prefixed sub-blocks,
 * supplying them to LzwDecoder through nextCode. Each sub-block is a length byte followed by that
 * many data bytes; a zero length ends the data, and nextCode then returns the end code. Every read
 * seeks to streamPos while holding the lock on the stream's content, and records the new position
 * afterwards, so other users can share the stream.
 */
package app.codec.lzw;

import app.convert.NullArgumentException;
import app.geometry.util.TitledCounter;
import app.imaging.SeekableStream;

public class StreamCodeReader extends LzwDecoder
{
    private final SeekableStream stream;
    private long streamPos = 0;

    private final int blockSize;
    private byte[] block;
    private int blockLimit;
    private int blockPos;

    private int bitBuffer;
    private int bitCount;

    public StreamCodeReader(SeekableStream reader, int align)
    {
        this(reader, align, 0, 1);
    }

    protected StreamCodeReader(SeekableStream reader,
                               int align,
                               int mode,
                               int defaultBlockSize)
    {
        super(align, mode);
        if(reader == null)
            throw new NullArgumentException("streamContainer");
        synchronized(reader.getContent())
        {
            this.stream = reader;
            streamPos = this.stream.getPosition();

        }
        this.blockSize = defaultBlockSize;
        // Leaves room for a 255-byte sub-block after blockSize leading bytes; with the default of
        // 1, byte 0 holds the length byte and the data fills 1 to length.
        block = new byte[defaultBlockSize + 0xFF];
        blockLimit = blockSize;
        // blockPos equal to blockLimit means the block is empty, so the first nextCode reads a
        // sub-block.
        blockPos = this.blockSize;
    }

    // Reads one length-prefixed data sub-block from the stream
    protected TitledCounter readBlock()
    {
        TitledCounter result = new TitledCounter();
        result.enabled = false;
        synchronized(stream.getContent())
        {
            try
            {
                stream.setPosition(streamPos);
                if(stream.read(block, 0, 1) == 1)
                {
                    int length = block[0] & 0xFF;


                    if(stream.read(block, 1, length) == length)
                    {
                        result.enabled = true;
                        result.count = length;
                        return result;
                    }
                }
                result.title = "Unexpected end of stream. Cannot decompress data.";
            } finally
            {
                // Runs even when a read fails, so the next read resumes after whatever bytes were
                // consumed.
                streamPos = stream.getPosition();
            }
            return result;
        }
    }

    @Override
    protected final TitledCounter nextCode()
    {
        TitledCounter result = new TitledCounter();
        result.enabled = true;
        int nCode = getEndCode();
        while(bitCount < getCodeSize())
            if(blockPos < blockLimit)
            {
                // New bytes go above the bits already held; with 3 bits held, the next byte
                // occupies bits 3 to 10.
                bitBuffer |= ((block[blockPos++]) & 0xFF) << bitCount;
                bitCount += 8;
            } else
            {
                TitledCounter block = readBlock();
                if (!block.enabled)
                    return block;
                blockLimit = block.count;
                // A zero-length sub-block stops reading, and since blockLimit is not positive, the
                // end code is returned.
                if (blockLimit <= 0)
                    break;
                // Data starts at blockSize, so the limit is shifted by the same amount.
                blockLimit += blockSize;
                blockPos = blockSize;
            }

        if(blockLimit > 0)
        {
            nCode = getCodeMask() & bitBuffer;

            bitBuffer >>= getCodeSize();
            bitCount -= getCodeSize();
        }


        result.count = nCode;
        return result;
    }
}
