/*
 * Reads LZW codes most-significant-bit first from byte blocks fetched from a BufferProvider, and
 * supplies them to the LzwDecoder base through nextCode. bitCount counts bits of the lowest
 * buffered byte that are already consumed.
 */
package app.codec.lzw;

import app.convert.NullArgumentException;
import app.geometry.util.BufferProvider;
import app.geometry.util.TaggedBuffer;
import app.geometry.util.TitledCounter;

public class BufferedCodeDecoder extends LzwDecoder
{
    private final BufferProvider reader;

    private byte[] block;
    private int bitBuffer;
    /**
     * 8 means the current byte is used up, so the first call loads fresh bytes.
     */
    private int bitCount = 8;

    private int blockPos;
    private int blockLength;

    public BufferedCodeDecoder(BufferProvider bufferReader, int dataBits)
    {
        super(dataBits, 2);
        if(bufferReader == null)
            throw new NullArgumentException("bufferReader");
        reader = bufferReader;
    }

    // Sets the code width back to its initial size before the first strip is read.
    public final void prepare()
    {
        initialize();
    }

    @Override
    protected final int toTableIndex(int index)
    {
        return index - 1;
    }

    @Override
    protected final TitledCounter nextCode()
    {
        bitCount += getCodeSize();

        TitledCounter result = new TitledCounter();
        result.enabled = true;

        // Example: width 9 from bitCount 8 gives 17, two bytes are loaded leaving 1, and the code
        // is bitBuffer shifted right by 7, the top 9 of those 16 bits.
        while(bitCount > 8)
        {
            if(blockPos < blockLength)
            {
                bitBuffer = bitBuffer << 8;
                bitBuffer |= (block[blockPos++]) & 0xFF;
                bitCount -= 8;
            }
            else
            {

                TaggedBuffer p = reader.getFormat();
                // A nonzero length marks a failed fetch: the code is disabled and carries the
                // label as its error; otherwise bytes and start become the new block and its
                // length.
                if(p.length != 0)
                {

                    result.enabled = false;
                    result.title = p.label;
                    break;
                }

                block = p.bytes;
                blockLength = p.start;
                blockPos = 0;
            }
        }
        int shift = 8 - bitCount;

        int nResult = bitBuffer >> shift;
        nResult = nResult & getCodeMask();

        result.count = nResult;
        return result;
    }
}
