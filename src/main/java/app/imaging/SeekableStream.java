/*
 * Wraps a Stream so that positions and lengths are counted from a fixed offset into it, and so
 * that disposal follows an ownership flag. Streams that are not already ContentHolders are swapped
 * for a shared instance from StreamRegistry, and the lock handle comes from SharedStream.lockOf.
 * The offset is added whenever an absolute position or length goes to the stream (setPosition,
 * seek from the start, rewind, setLength) and subtracted from getPosition and getLength. Disposal
 * runs disposeUnmanaged, then disposeStream, then the base, and only an owning wrapper disposes
 * the stream.
 */
package app.imaging;

import xmp.error.XmpBaseException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.buffer.api.ContentHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.geometry.util.SharedStream;
import app.geometry.util.StreamRegistry;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import java.io.InputStream;

public class SeekableStream extends DisposableBase implements ContentHolder
{
    private final Object handle;
    private long offset;
    private Stream stream;
    private boolean ownsStream;
    
    /** The object to lock on while using the stream: the same for every wrapper of one stream. */
    public Object getSyncRoot()
    {
        return this.handle;
    }

    public Object getLock()
    {
        return getSyncRoot();
    }

    public Object getLockObject()
    {
        return getSyncRoot();
    }

    public SeekableStream(Stream stream)
    {
        this(stream, false);
    }

    SeekableStream(Stream stream, long startPosition, boolean isBuffered)
    {
        this(stream, startPosition, false, false);
    }

    private SeekableStream(Stream stream, long startPosition, boolean owner, boolean isBuffered)
    {
        if (stream == null)
        {
            throw new NullArgumentException("stream");
        }

        // startPosition must be 0 or lie inside the stream: for a 100-byte stream, 0 and 99 pass
        // while 100 and -1 throw.
        if (startPosition < 0 || startPosition != 0 && startPosition >= stream.getLength())
        {
            throw new ArgumentOutOfRangeException("startPosition");
        }

        this.ownsStream = owner;
        this.offset = startPosition;
        // Streams already implementing ContentHolder are kept as given; others are replaced by the
        // registry's shared instance, created with the ownership flag.
        this.stream = stream instanceof ContentHolder ? stream : StreamRegistry.getInstance().obtainShared(stream, false, owner);
        this.handle = SharedStream.lockOf(this.stream, stream);
    }

    public SeekableStream(Stream stream, boolean owner)
    {
        this(stream, owner, false);
    }

    SeekableStream(Stream stream, boolean owner, boolean isBuffered)
    {
        if (stream == null)
        {
            throw new NullArgumentException("stream");
        }

        this.ownsStream = owner;
        // The offset is wherever the stream is now: a 100-byte stream at position 30 gives
        // getLength 70 and getPosition 0.
        this.offset = stream.getPosition();
        this.stream = stream instanceof ContentHolder ? stream : StreamRegistry.getInstance().obtainShared(stream, isBuffered, owner);
        this.handle = SharedStream.lockOf(this.stream, stream);
    }

    public static SeekableStream transferFrom(SeekableStream source)
    {
        if (source == null)
        {
            return null;
        }

        // Ownership is cleared on the source before the new wrapper is built, so disposing the
        // source no longer disposes the stream. The offset is copied afterward because the
        // constructor takes it from the stream's current position.
        final boolean owner = source.ownsStream;
        source.ownsStream = false;
        final SeekableStream result = new SeekableStream(source.stream, owner);
        result.offset = source.offset;
        return result;
    }

    public Stream getStream()
    {
        this.checkNotDisposed();
        return this.stream;
    }

    public boolean isWritable()
    {
        this.checkNotDisposed();
        return this.stream.canRead();
    }

    public boolean isSeekable()
    {
        this.checkNotDisposed();
        return this.stream.canSeek();
    }

    public boolean isBuffered()
    {
        this.checkNotDisposed();
        return this.stream.canWrite();
    }

    protected void disposeStream()
    {
        // A non-owning wrapper never disposes the stream and never calls onDisposed.
        if (this.ownsStream)
        {
            final SharedStream shared = ValueConverter.coerce(this.stream, SharedStream.class);
            // A shared stream that is already closed is left alone, and the flush and onDisposed
            // are skipped.
            if (shared != null && shared.isClosed())
            {
                return;
            }

            this.flushIfBuffered();
            try
            {
                this.stream.dispose();
            }
            finally
            {
                // onDisposed runs even if dispose throws.
                this.onDisposed();
            }
        }
    }

    public long getLength()
    {
        this.checkNotDisposed();
        return this.stream.getLength() - this.offset;
    }

    public long getPosition()
    {
        this.checkNotDisposed();
        return this.stream.getPosition() - this.offset;
    }

    public InputStream openInputStream()
    {
        return Stream.toStream(this.getStream());
    }

    public boolean isOwningStream()
    {
        this.checkNotDisposed();
        return this.ownsStream;
    }

    /**
     * Hook for subclasses, called after an owned stream is disposed; CompositeStream also calls it
     * from its own disposeStream.
     */
    protected void onDisposed()
    {

    }

    protected final void flushIfBuffered()
    {
        if (this.stream.canWrite())
        {
            this.stream.flush();
        }
    }

    public int readByte()
    {
        this.checkNotDisposed();
        return this.stream.readByte();
    }

    public long seek(long offset, int origin)
    {
        this.checkNotDisposed();

        // Only origin 0 needs the offset; seeks relative to the current position or the end are
        // the same in both coordinates. Other origin values do not move the stream.
        switch (origin)
        {
            case 0:
                this.stream.seek(offset + this.offset, 0);
                break;
            case 1:
                this.stream.seek(offset, 1);
                break;
            case 2:
                this.stream.seek(offset, 2);
                break;
        }

        return this.getPosition();
    }

    public void rewind()
    {
        this.checkNotDisposed();
        this.stream.seek(this.offset, 0);
    }

    public void setPosition(long position)
    {
        this.checkNotDisposed();
        this.stream.setPosition(position + this.offset);
    }

    public byte[] readAll()
    {
        this.checkNotDisposed();
        return this.readRange(0, this.getLength());
    }

    public byte[] readRange(long position, long bytesCount)
    {
        this.checkNotDisposed();

        // For a length of 10, a position of 10 or -1 throws, a bytesCount of 11 throws, and
        // position 8 with bytesCount 3 throws because 11 passes the end. An empty stream always
        // fails the first check, so readAll on it throws.
        if (position >= this.getLength() || position < 0)
        {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        }

        if (bytesCount > this.getLength())
        {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        }

        if (position + bytesCount > this.getLength() && bytesCount > 0)
        {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        }

        // Without seeking, the range can only start at the current position.
        if (this.stream.canSeek())
        {
            this.setPosition(position);
        }
        else if (this.getPosition() != position)
        {
            throw new XmpBaseException("Cannot seek to the desired position. The stream does not support seeking.");
        }

        final int totalBytesToRead = (int)bytesCount;
        long bytesRemaining = bytesCount;
        final int blockSize = 4 * 1024;
        final byte[] result = new byte[totalBytesToRead];
        int copiedBytesCount = 0;
        final byte[] tempBuffer = new byte[blockSize];

        // Reads in 4096-byte blocks, so 10000 bytes are read as 4096, 4096 and 1808; any block
        // that comes back short throws instead of returning partial data.
        while (bytesRemaining > 0)
        {
            final int blockSizeToRead = (int)MathOps.minLong(blockSize, bytesRemaining);
            if (this.stream.read(tempBuffer, 0, blockSizeToRead) != blockSizeToRead)
            {
                 throw new XmpBaseException(StringUtils2.concatStrings("Copy operation cannot complete. Cannot read ", Integer.toString(blockSizeToRead), " bytes."));
            }

            System.arraycopy(tempBuffer, 0, result, copiedBytesCount, blockSizeToRead);
            copiedBytesCount += blockSizeToRead;
            bytesRemaining -= blockSizeToRead;
        }

        return result;
    }

    public void writeBytes(byte[] buffer)
    {
        this.checkNotDisposed();
        if (buffer == null)
        {
            throw new NullArgumentException("bytes");
        }

        this.stream.writeBlock(buffer, 0, buffer.length);
    }

    public void writeByte(byte value)
    {
        this.checkNotDisposed();
        this.stream.writeByte(value);
    }

    public void copyTo(SeekableStream destination, long count)
    {
        // The whole stream from relative position 0 is read into memory whatever the current
        // position is. The first count bytes are then written at the destination's current
        // position. If the source yields fewer bytes than asked, the copy throws, and a count of 0
        // or less copies nothing.
        final byte[] data = this.readAll();
        final Stream source = new ByteArraySource(data);
        try
        {
            final int bufferLength = 4 * 1024;
            final byte[] buffer = new byte[bufferLength];

            long bytesCopied = count;
            while (bytesCopied > 0)
            {
                final int readed = (int)MathOps.minLong(bufferLength, bytesCopied);
                if (source.read(buffer, 0, readed) != readed)
                {
                    throw new XmpBaseException(StringUtils2.concatStrings("Copy operation cannot complete. Cannot read ", Integer.toString(readed), " bytes."));
                }

                bytesCopied -= readed;
                destination.write(buffer, 0, readed);
            }
        }
        finally
        {
            // The in-memory source is disposed even when the copy fails.
            source.dispose();
        }
    }

    public void flush()
    {
        this.checkNotDisposed();
        this.stream.flush();
    }

    @Override
    public Object getContent()
    {
        this.checkNotDisposed();
        return SharedStream.lockOf(getStream(), this.handle);
    }

    public int read(byte[] buffer)
    {
        this.checkNotDisposed();

        if (buffer == null)
        {
            throw new NullArgumentException("bytes");
        }

        return this.stream.read(buffer, 0, buffer.length);
    }

    public int read(byte[] buffer, int offset, int byteCount)
    {
        this.checkNotDisposed();
        return this.stream.read(buffer, offset, byteCount);
    }

    public void setLength(long value)
    {
        this.checkNotDisposed();
        // The length is given in relative terms: with an offset of 30, setLength(70) makes the
        // stream 100 bytes long.
        this.stream.setLength(value + this.offset);
    }

    public void write(byte[] buffer, int offset, int count)
    {
        this.checkNotDisposed();
        this.stream.writeBlock(buffer, offset, count);
    }

    @Override
    protected void disposeUnmanaged()
    {
        try
        {
            // disposeStream is virtual, so a subclass's version runs here, and the base disposal
            // runs even if it throws.
            this.disposeStream();
        }
        finally
        {
            super.disposeUnmanaged();
        }
    }
}
