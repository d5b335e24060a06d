/*
 * Writes PDF bytes through a BinaryWriter wrapped around a seekable stream and remembers the last
 * byte written, which callers read through lastByte to decide whether a separator is needed. Every
 * string, char and byte write passes through one of the two write methods, so lastByte stays
 * current, and seek resets it to 0. The reading members throw UnsupportedOperationException.
 * onClose moves the bytes counted by a CountingStream into the UsageTracker totals.
 */
package app.stream.filter;

import app.forms.Helpers;
import app.io4.BinaryWriter;
import app.io4.SeekableStream;
import app.pdf.forms.engine.io.writer.PdfStreamSource;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import pdf.stream.monitor.CountingStream;
import pdf.stream.monitor.StreamListener;
import pdf.stream.monitor.UsageTracker;
import pdf.structure.CharRules;
import pdf.syntax.OperandStack;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContentWriter implements PdfStreamSource, StreamListener {

    private static final Logger log = Logger.getLogger(ContentWriter.class.getName());

    static {
        // Records from this logger are not passed on to parent handlers.
        log.setUseParentHandlers(false);
    }

    /**
     * Assigned in the constructor only when stream.equals(this) holds; onClose reads it.
     */
    private CountingStream counter;
    private OperandStack context;
    private BinaryWriter buffer;
    private boolean finished;
    private byte lastByte;

    public ContentWriter(final SeekableStream stream) {
        this.buffer = new BinaryWriter(stream);
        if (stream.equals(this)) {
            this.counter = ValueConverter.coerceTo(stream, CountingStream.class);
        }
        this.context = PdfObjectFactory.createDefaultCodec();
    }

    @Override
    public void writeString(String str) {
        this.write(CharRules.encodeString(str));
    }

    @Override
    public byte lastByte() {
        return lastByte;
    }

    @Override
    public void writeByte(byte b) {
        this.write(new byte[]{b});
    }

    /**
     * Only the low 8 bits are written: char 0x141 becomes byte 0x41.
     */
    @Override
    public void writeChar(char c) {
        this.writeByte((byte) c);
    }

    @Override
    public void seek(long offset, int origin) {
        // The byte before the new position is not known, so lastByte falls back to 0. The long
        // offset is narrowed to int before the seek.
        lastByte = (byte) 0;
        buffer.seek((int) offset, origin);
    }

    // reading-side members are not supported by the writer
    @Override
    public boolean isEof() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferHolder getBufferHolder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getLength() {
        throw new UnsupportedOperationException();
    }

    /**
     * Flushes while the stream can still be written, but closes it only when isFinished is true.
     * Any exception is logged at INFO and swallowed, so close does not throw.
     */
    @Override
    public void close() {
        try {
            lastByte = (byte) 0;
            if (buffer != null && buffer.getStream() != null) {
                if (buffer.getStream().canWrite()) {
                    buffer.flush();
                    if (isFinished())
                        buffer.close();
                }
            }
        } catch (Exception e1) {
            log.log(Level.INFO, "Exception occur", e1);
        }
    }

    @Override
    public void onThreshold() {
    }

    @Override
    public void dispose() {
        close();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public OperandStack getContext() {
        return context;
    }

    @Override
    public long getPosition() {
        return buffer.getStream().getPosition();
    }

    /**
     * Adds the gap between the counter's high-water mark and its mark to the tracker, once in
     * units of 1048576 bytes and once as a byte count, then calls markCurrent. Example: high water
     * 3145728 and mark 1048576 add 2.0 and 2097152 bytes.
     */
    @Override
    public void onClose() {
        double extraTimeApplied = (counter.getHighWater() - counter.getMarkPosition()) / 1048576.0;

        if (extraTimeApplied > 0.0) {
            UsageTracker.getInstance().addTime(extraTimeApplied);

            int extraUnprocessed = Helpers.clampToInt(counter.getHighWater() - counter.getMarkPosition());
            if (extraUnprocessed > 0) {
                UsageTracker.getInstance().addBytes(extraUnprocessed, true);
            }

            counter.markCurrent();
        }
    }

    /**
     * Null or empty arrays are ignored and leave lastByte unchanged.
     */
    @Override
    public void write(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            lastByte = buffer[buffer.length - 1];
            this.buffer.writeBytes(buffer);
        }

    }


    @Override
    public void write(byte[] buffer, int index, int length) {
        lastByte = buffer[(index + length) - 1];
        this.buffer.writeRange(buffer, index, length);
    }
}
