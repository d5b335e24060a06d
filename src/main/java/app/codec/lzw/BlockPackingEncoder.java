/*
 * Packs LZW codes most-significant-bit first into 255-byte blocks and hands them to a
 * StateListener. The LzwEncoder base calls emitCode while encoding. emitCode shifts each code onto
 * the low end of bitBuffer, takes whole bytes off the top, and sends full blocks straight to the
 * sink. finish must come last: it emits the pending string and the end code, flushes the partial
 * block, and writes leftover bits as one left-aligned byte. It then signals onIndexChanged and
 * clears all state.
 */
package app.codec.lzw;

import app.convert.NullArgumentException;
import app.imaging.StateListener;

public class BlockPackingEncoder extends LzwEncoder
{
    /**
     * Only its low bitCount bits are unwritten; higher bits are stale and are dropped by the byte
     * casts.
     */
    private int bitBuffer;
    private int bitCount;

    private final StateListener sink;
    private byte[] block = new byte[255];
    private int blockPos;

    public BlockPackingEncoder(StateListener bufferProcessor, int dataBits)
    {
        super(dataBits, 2);
        if(bufferProcessor == null)
            throw new NullArgumentException("bufferProcessor");
        sink = bufferProcessor;
    }

    private void flushBlock(int mark)
    {
        sink.writeBytes(block, mark);
    }

    @Override
    protected final int toTableIndex(int index)
    {
        return index - 1;
    }

    @Override
    public void finish(int blockType)
    {
        super.finish(blockType);
        emitCode(getEndCode());

        if(blockPos > 0)
        {
            flushBlock(blockPos);
        }

        blockPos = 0;
        block[0] = 0;
        if(bitCount > 0)
        {
            blockPos++;
            // Left-aligns the leftover bits, so 3 bits 101 become 10100000; with no leftover bits
            // the following write has length zero.
            block[0] = (byte) (bitBuffer << 8 - bitCount);
            block[blockPos] = 0;
        }
        sink.writeBytes(block, blockPos);
        sink.onIndexChanged(blockType);
        bitCount = 0;

        blockPos = 0;
        this.block[0] = 0;

        bitBuffer = 0;
    }

    @Override
    protected final void emitCode(int code)
    {
        bitBuffer = (bitBuffer << getCodeSize()) | code;
        bitCount += getCodeSize();

        // Example: a 9-bit code on an empty buffer makes bitCount 9, one byte takes the top 8
        // bits, and 1 bit waits for the next code.
        while(bitCount >= 8)
        {
            block[blockPos++] = (byte) (bitBuffer >> (bitCount - 8));

            if(blockPos == block.length)
            {
                flushBlock(blockPos);
                blockPos = 0;
                block[0] = 0;
            }
            else
            {
                block[blockPos] = 0;
            }
            bitCount -= 8;
        }
    }
}
