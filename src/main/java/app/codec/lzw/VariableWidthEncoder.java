/*
 * Packs LZW codes least-significant-bit first into sub-blocks of up to 255 data bytes, each
 * preceded by a length byte, and writes them to a StateListener. emitCode fills the buffer and
 * writes a sub-block each time it is full. finish, called last, emits the pending string and the
 * end code, flushes what is left, writes an empty terminator sub-block and calls onIndexChanged.
 * The public constructor uses mode 0 with no palette, so lossy matching is off.
 */
package app.codec.lzw;

import app.convert.NullArgumentException;
import app.imaging.PathSegments;
import app.imaging.StateListener;

public class VariableWidthEncoder extends LzwEncoder
{
    private final StateListener sink;

    private final byte[] buffer;
    private int bufferPos;
    private final int bufferCapacity;

    private int bitBuffer;
    private int bitCount;

    /**
     * Number of bytes reserved in front of the data for the length byte.
     */
    private int headerSize = 1;

    public VariableWidthEncoder(StateListener bufferProcessor, int dataBits)
    {
        this(bufferProcessor, dataBits, 1, 0, 0, null, -1);
    }

    // constructors
    protected VariableWidthEncoder(StateListener bufferProcessor,
                                int dataBits,
                                int defaultBufferHeaderSize,
                                int mode,
                                int maxDif,
                                PathSegments colors,
                                int size)
    {
        super (dataBits, mode, maxDif, colors, size);
        if (bufferProcessor == null) {
            throw new NullArgumentException ("bufferProcessor");
        }
        this.sink = bufferProcessor;
        headerSize = defaultBufferHeaderSize;
        buffer = new byte[defaultBufferHeaderSize + 255];
        bufferPos = defaultBufferHeaderSize;
        bufferCapacity = buffer.length;
    }

    private void writeHeader() {
        byte[] temp;
        if (headerSize > 0) {
            // Leftover bits go out as their own sub-block: a length of 1, then the byte.
            temp = new byte[] {0x01, (byte)bitBuffer};
        } else {
            temp = new byte[] {(byte)bitBuffer};
        }
        sink.writeBytes (temp, temp.length);
    }

    @Override
    public void finish(int blockType)
    {
        super.finish(blockType);

        emitCode (getEndCode());

        if (bufferPos != headerSize) {
            if (bitCount==0) {
                writeBlock (bufferPos - headerSize);
            }
            else if (bufferPos < bufferCapacity) {
                buffer[bufferPos++] = (byte)bitBuffer;
                writeBlock(bufferPos - headerSize);
            }
            else {

                // The block is full, so it is written first and the leftover byte follows in a
                // separate sub-block.
                writeBlock(bufferPos - headerSize);
                writeHeader();
            }
        }
        else if (bitCount != 0) {
            writeHeader();
        }

        writeEmptyBlock();
        sink.onIndexChanged (blockType);
    }

    @Override
    protected final void emitCode(int code) {

        code = code & getCodeMask();
        // Example: 9-bit code 256 on an empty buffer outputs byte 0 and leaves bitCount 1 with
        // bitBuffer 1.
        bitBuffer |= code << bitCount;
        bitCount += getCodeSize();
        while (bitCount >= 8) {
            if (bufferPos < bufferCapacity) {
                buffer[bufferPos++] = (byte)bitBuffer;
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            else {

                // The buffer is full, so the block is sent and filling restarts after the header;
                // the loop then retries the same byte.
                writeBlock (bufferPos - headerSize);
                bufferPos = headerSize;
            }
        }
    }

    protected void writeEmptyBlock() {
        // A single zero byte, which is a zero-length sub-block.
        sink.writeBytes (new byte[1], 1);
    }

    protected void writeBlock(int blockLength) {
        // The length goes into byte 0, so blockLength+1 bytes are sent.
        buffer[0] = (byte)blockLength;
        sink.writeBytes (buffer, blockLength + 1);
    }

}
