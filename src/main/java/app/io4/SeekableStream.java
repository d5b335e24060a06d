/*
 * Defines an abstract byte stream with a position, where subclasses supply reading, writing,
 * seeking, length and flush, and every other member is built from those few calls. The
 * single-byte, whole-array, readFully and copyTo helpers loop over read and write. The java.io
 * adapters wrap this same object and forward each call, so they share its position. mark stores
 * the position in a field and reset seeks relative to it. The begin/end pairs run synchronously
 * and return an already completed Awaitable, and close, dispose and dispose(boolean) all end in
 * releaseResources, which subclasses override.
 */
package app.io4;

import app.convert.Awaitable;
import app.convert.Disposable2;
import app.convert.Dispatcher;
import app.convert.NotSupportedException;
import app.threading.ManualEvent;
import app.threading.WaitHandleBase;

/**
 * A sequence of bytes with a position: the base of the library's streams (file, memory, buffered,
 * null). Subclasses give the reading, writing and seeking; the rest is built on those.
 */
public abstract class SeekableStream implements Disposable2 {

    /** A stream with no backing store: writes vanish and reads see the end at once. */
    public static final SeekableStream Null = new NullStream();

    /**
     * EMPTY is the same instance as Null, not a second stream, so the two are equal by reference.
     */
    public static final SeekableStream EMPTY = Null;

    /** Reads a window of bytes and is told how many bytes the read returned. */
    public interface ReadCompletion {
        int read(byte[] buffer, int offset, int count);

        void complete(int bytesRead);
    }

    /** Writes a window of bytes. */
    public interface WriteDelegate {
        void write(byte[] buffer, int offset, int count);
    }

    protected SeekableStream() {
    }

    public abstract boolean canRead();

    /** Whether the position can be moved; a stream gives this as canSeek or as canFlush. */
    public boolean canSeek() {
        return canFlush();
    }

    public boolean canFlush() {
        return canSeek();
    }

    public abstract boolean canWrite();

    public boolean canTimeout() {
        return false;
    }

    public abstract void flush();

    public abstract long getLength();

    public abstract long getPosition();

    public abstract void setPosition(long value);

    public abstract int read(byte[] buffer, int offset, int count);

    public abstract long seek(long offset, int origin);

    public abstract void setLength(long value);

    public abstract void write(byte[] buffer, int offset, int count);

    /** The byte offset in the stream: its position. */
    public long getOffset() {
        return getPosition();
    }

    public long length() {
        return getLength();
    }

    public long position() {
        return getPosition();
    }

    public int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    public void write(byte[] buffer) {
        write(buffer, 0, buffer.length);
    }

    /** Returns the next byte as 0..255, or -1 at the end of the stream. */
    public int readByte() {
        // A fresh one-byte array is used per call, and a read result of 0 is taken as end of
        // stream, so the array is only looked at when a byte arrived.
        byte[] one = new byte[1];
        if (read(one, 0, 1) == 0) {
            return -1;
        }
        // Masking with 0xFF turns the signed byte into 0..255 (byte -1 becomes 255), which keeps
        // -1 free to mean end of stream.
        return one[0] & 0xFF;
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    /** Whether the stream can still be used (not closed): it can read, write or seek. */
    public boolean isOpen() {
        // A closed stream is expected to report false for all three capabilities; any one of them
        // being true keeps it counted as open.
        return canRead() || canWrite() || canSeek();
    }

    /**
     * A seekable stream over the bytes of a Java input stream: the input is read to its end into
     * memory (and closed), and the result is positioned at its start.
     */
    public static SeekableStream wrap(java.io.InputStream input) {
        MemoryStream memory = new MemoryStream();
        // The input is read in chunks of 81920 bytes until a read returns 0 or -1, and it is
        // closed in the finally block even when a read throws.
        byte[] buffer = new byte[81920];
        try {
            try {
                int n;
                while ((n = input.read(buffer)) > 0) {
                    memory.write(buffer, 0, n);
                }
            } finally {
                input.close();
            }
        } catch (java.io.IOException e) {
            // An IOException from reading or closing is rethrown unchecked, so callers need no
            // throws clause.
            throw new java.io.UncheckedIOException(e);
        }
        // Writing left the position at the end; rewinding makes the returned stream read from its
        // first byte.
        memory.setPosition(0);
        return memory;
    }

    /** An OutputStream that writes into this stream at its position. */
    public java.io.OutputStream getOutputStream() {
        final SeekableStream target = this;
        return new java.io.OutputStream() {
            @Override
            public void write(int b) {
                // write(int) keeps only the low 8 bits of b, as the OutputStream contract asks.
                target.writeByte((byte) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                target.write(b, off, len);
            }
        };
    }

    /** Reads exactly count bytes; the end of the stream before that throws EndOfStreamError. */
    public void readFully(byte[] buffer, int offset, int count) {
        // read may return fewer bytes than asked, so this loops, moving offset on and shrinking
        // count; for example, count 10 served as 6 and then 4 ends after two calls.
        while (count > 0) {
            int n = read(buffer, offset, count);
            if (n <= 0) {
                // A result of 0 or less means the end came before count bytes; the bytes read so
                // far stay in buffer.
                throw new app.convert.IOException2.EndOfStreamError();
            }
            offset += n;
            count -= n;
        }
    }

    public int readBytes(byte[] buffer, int offset, int count) {
        return read(buffer, offset, count);
    }

    /** The next byte (0..255), or -1 at the end. */
    public int read() {
        return readByte();
    }

    public void write(byte value) {
        writeByte(value);
    }

    /** The bytes left from the position to the end. */
    public int available() {
        // The result is length minus position, so a length of 100 at position 30 gives 70; the
        // long difference is cast to int.
        return (int) (getLength() - getPosition());
    }

    /** Moves the position count bytes on. */
    public void skip(long count) {
        // Origin 1 makes seek relative to the current position, which is what moving count bytes
        // on needs.
        seek(count, 1);
    }

    public void skipAhead(long count) {
        skip(count);
    }

    public long skipTo(long offset, int origin) {
        return seek(offset, origin);
    }

    private long markPosition;

    /** Whether a byte can be read now: for a seekable stream, whether any is left. */
    public boolean isReady() {
        // A stream that cannot seek has no length to compare against, so it answers with canRead
        // alone.
        return canSeek() ? getPosition() < getLength() : canRead();
    }

    /** Remembers the current position for reset. */
    public void mark() {
        this.markPosition = canSeek() ? getPosition() : 0L;
    }

    /** Moves to offset bytes after the position last marked (the start when none was). */
    public void reset(long offset) {
        // markPosition starts at 0, so a reset before any mark moves offset bytes from the start;
        // checking the target is left to setPosition.
        setPosition(this.markPosition + offset);
    }

    /** A byte stream keeps no line count; readers over it that do override this. */
    public long getLineNumber() {
        return 0L;
    }

    /** The bytes taken from the stream so far: its position. */
    public long getCharCount() {
        return canSeek() ? getPosition() : 0L;
    }

    /** An InputStream that reads this stream from its current position. */
    public java.io.InputStream asInputStream() {
        return toInputStream(this);
    }

    public static java.io.InputStream toInputStream(final SeekableStream stream) {
        return new java.io.InputStream() {
            @Override
            public int read() {
                return stream.readByte();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // A zero-length request returns 0 without touching the stream, because a 0 from
                // stream.read is turned into -1 below and would falsely signal the end.
                if (len == 0) {
                    return 0;
                }
                int n = stream.read(b, off, len);
                // This stream signals its end by returning 0 and InputStream by returning -1, so a
                // 0 is mapped to -1.
                return n == 0 ? -1 : n;
            }

            @Override
            public void close() {
                // Closing the adapter also closes the wrapped stream.
                stream.close();
            }
        };
    }

    /** Copies everything from the current position to the end into destination. */
    public void copyTo(SeekableStream destination) {
        copyTo(destination, 81920);
    }

    public void copyTo(SeekableStream destination, int bufferSize) {
        // Each chunk is written before the next read, and copying stops at the first read that
        // returns 0.
        byte[] buffer = new byte[bufferSize];
        int read;
        while ((read = read(buffer, 0, buffer.length)) != 0) {
            destination.write(buffer, 0, read);
        }
    }

    /** Runs the read now and hands back its count as a completed result. */
    public Awaitable beginRead(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
        if (!canRead()) {
            throw new NotSupportedException("Stream does not support reading.");
        }
        // The read runs here on the calling thread, and its count is boxed so that endRead can
        // unbox it.
        Awaitable result = new Completed(Integer.valueOf(read(buffer, offset, count)));
        if (callback != null) {
            // The callback runs synchronously, before beginRead returns, and receives the same
            // result object.
            callback.handle(result);
        }
        return result;
    }

    public int endRead(Awaitable asyncResult) {
        // Only an Awaitable returned by beginRead holds an Integer to unbox here.
        return ((Integer) asyncResult.getResult()).intValue();
    }

    /** Runs the write now and hands back a completed result. */
    public Awaitable beginWrite(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
        if (!canWrite()) {
            throw new NotSupportedException("Stream does not support writing.");
        }
        write(buffer, offset, count);
        // The write has no value to report, so the completed result carries null.
        Awaitable result = new Completed(null);
        if (callback != null) {
            callback.handle(result);
        }
        return result;
    }

    public void endWrite(Awaitable asyncResult) {
    }

    /** Flushes nothing here; releases the stream's resources. Calling it again does nothing more. */
    public void close() {
        dispose(true);
    }

    @Override
    public void dispose() {
        // dispose and close are one operation; both reach dispose(true).
        close();
    }

    protected void dispose(boolean disposing) {
        // disposing is passed through unchanged; this class has nothing of its own to release.
        releaseResources(disposing);
    }

    protected void releaseResources(boolean disposing) {
    }

    /**
     * An Awaitable that is complete from the moment it is built, carrying the result of an
     * operation that has already run.
     */
    private static final class Completed implements Awaitable {
        private final Object result;
        private ManualEvent done;

        Completed(Object result) {
            this.result = result;
        }

        @Override
        public synchronized WaitHandleBase getAwaiter() {
            // The wait handle is created on first request and starts set (true), so waiting on it
            // returns at once; synchronized stops two callers from creating two handles.
            if (done == null) {
                done = new ManualEvent(true);
            }
            return done;
        }

        @Override
        public Object getResult() {
            return result;
        }

        @Override
        public boolean isCompleted() {
            return true;
        }
    }
}
