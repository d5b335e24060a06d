/*
 * Decodes a run-length byte stream lazily. nextByte pulls one compressed byte at a time from the
 * shared SeekableStream, readChunk turns header bytes into literal or repeat runs, and decodeInto
 * calls readChunk until the request is filled or the data ends. The run in progress lives in
 * literalLeft, repeatLeft and repeatValue, so a run may span several calls. getOffset and
 * setOffset count decompressed bytes, and setOffset seeks by replaying the data from
 * startPosition.
 */
package app.core.imaging.engine.internal.impl.codec;

import app.convert.Disposable2;
import app.imaging.SeekableStream;

/**
 * Reads run-length (PackBits) compressed data from a stream and hands out the decompressed bytes.
 * At most the given number of compressed bytes is read, starting at the stream's position. A header
 * byte n of 0 to 127 is followed by n + 1 literal bytes; -1 to -127 by one byte repeated 1 - n
 * times; -128 is skipped.
 */
public class LzwStream implements Disposable2
{
    private SeekableStream stream;
    /**
     * The compressed bytes still allowed to be read; at 0 decoding stops even if the stream holds
     * more.
     */
    private int compressedLeft;
    /**
     * Literal bytes of the current run not yet copied out; while this is positive, readChunk
     * copies input bytes straight through.
     */
    private int literalLeft;
    /**
     * Copies of repeatValue still owed by the current run; a run can stop partway through one
     * readChunk call and finish in the next.
     */
    private int repeatLeft;
    private byte repeatValue;
    /** Where the compressed data starts, where the next compressed byte is, and its length. */
    private long startPosition;
    private long position;
    private int compressedLength;
    /** How many bytes have been handed out since the start. */
    private int decoded;

    /**
     * The stream must already sit at the first compressed byte, because its current position
     * becomes startPosition.
     */
    public LzwStream(SeekableStream stream, int compressedLength)
    {
        this.stream = stream;
        this.compressedLeft = compressedLength;
        this.compressedLength = compressedLength;
        this.startPosition = stream.getPosition();
        this.position = this.startPosition;
    }

    // Next compressed byte, or -1 when the compressed data or the stream is exhausted.
    private int nextByte()
    {
        // Once the budget is spent, no read or seek happens at all.
        if (this.compressedLeft <= 0)
        {
            return -1;
        }
        // Several readers may share one stream, so each reads from its own position.
        if (this.stream.getPosition() != this.position)
        {
            // Seeking only on a mismatch avoids a setPosition call per byte when no other code has
            // moved the stream.
            this.stream.setPosition(this.position);
        }
        int value = this.stream.readByte();
        if (value >= 0)
        {
            this.position++;
        }
        // A negative readByte result means the stream has ended; clearing compressedLeft makes
        // every later call stop at the first check.
        if (value < 0)
        {
            this.compressedLeft = 0;
            return -1;
        }
        this.compressedLeft--;
        // Masking yields 0 to 255, so a data byte of 0xFF is never confused with the -1 end
        // marker.
        return value & 0xFF;
    }

    /**
     * Decompresses up to count bytes into buffer from offset on and returns how many were written;
     * 0 once the compressed data is used up.
     */
    public int readChunk(byte[] buffer, int offset, int count)
    {
        int written = 0;
        while (written < count)
        {
            // Pending repeat bytes are drained first, then pending literals, and only then is a
            // new header read, so runs left over from an earlier call continue in order.
            if (this.repeatLeft > 0)
            {
                buffer[offset + written++] = this.repeatValue;
                this.repeatLeft--;
            }
            else if (this.literalLeft > 0)
            {
                int value = this.nextByte();
                if (value < 0)
                {
                    // A literal run cut short by the end of the data is dropped, and the bytes
                    // already written are still returned.
                    this.literalLeft = 0;
                    break;
                }
                buffer[offset + written++] = (byte) value;
                this.literalLeft--;
            }
            else
            {
                int header = this.nextByte();
                if (header < 0)
                {
                    break;
                }
                // The byte cast makes header values 128 to 255 negative. For example, 0x03 gives n
                // = 3 and four literals, while 0xFD gives n = -3 and one byte repeated 1 - (-3) =
                // 4 times.
                byte n = (byte) header;
                if (n >= 0)
                {
                    this.literalLeft = n + 1;
                }
                else if (n != -128)
                {
                    // This is reached for n from -1 to -127; for -128 neither branch runs, and the
                    // loop simply reads the next header.
                    int value = this.nextByte();
                    if (value < 0)
                    {
                        // If the value byte is missing, the repeat run is abandoned and readChunk
                        // returns what it has written so far.
                        break;
                    }
                    this.repeatValue = (byte) value;
                    this.repeatLeft = 1 - n;
                }
            }
        }
        // decoded counts every byte handed out, so getOffset stays in step whether bytes came
        // through readChunk, decodeInto or setOffset.
        this.decoded += written;
        return written;
    }

    /**
     * Fills count bytes of buffer from offset on, as far as the compressed data goes, and returns
     * how many were written.
     */
    public int decodeInto(byte[] buffer, int offset, int count)
    {
        int total = 0;
        while (total < count)
        {
            int read = this.readChunk(buffer, offset + total, count - total);
            // readChunk comes back short only when the data ends, so a second pass normally
            // returns 0 and stops the loop.
            if (read == 0)
            {
                break;
            }
            total += read;
        }
        return total;
    }

    /** The number of decompressed bytes handed out so far. */
    public int getOffset()
    {
        return this.decoded;
    }

    /**
     * Moves to the given count of decompressed bytes: backwards by starting over from the
     * beginning of the compressed data, forwards by decompressing and dropping bytes.
     */
    public void setOffset(int offset)
    {
        // Runs cannot be decoded backwards, so a target below decoded resets the run state and the
        // compressed budget, and decoding starts again from zero.
        if (offset < this.decoded)
        {
            this.position = this.startPosition;
            this.compressedLeft = this.compressedLength;
            this.literalLeft = 0;
            this.repeatLeft = 0;
            this.decoded = 0;
        }
        // The scratch buffer holds at least 1 and at most 65536 bytes. For example, moving from 0
        // to 100000 decodes 65536 bytes and then 34464 into it.
        byte[] scratch = new byte[Math.min(Math.max(offset - this.decoded, 1), 0x10000)];
        while (this.decoded < offset)
        {
            // A zero return means the data ended before the target, which leaves decoded below
            // offset.
            if (this.readChunk(scratch, 0, Math.min(scratch.length, offset - this.decoded)) == 0)
            {
                break;
            }
        }
    }

    /** The stream the compressed data is read from. */
    public SeekableStream getSourceStream()
    {
        return this.stream;
    }

    @Override
    public void dispose()
    {
        // After dispose, compressedLeft is 0 and no run is pending, so readChunk returns 0 without
        // using the stream.
        this.stream = null;
        this.compressedLeft = 0;
        this.literalLeft = 0;
        this.repeatLeft = 0;
    }
}
