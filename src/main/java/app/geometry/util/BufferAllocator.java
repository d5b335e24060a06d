package app.geometry.util;

import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import app.imaging.SeekableStream;
import app.io.FileOps;
import app.io.PathUtils;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import java.util.Iterator;

/**
 * Provides the capability to allocate temporary buffers of specified size which can be backed by memory or disk.
 */
public class BufferAllocator
{
    /** Buffers that are allocated. */
    private final static GrowableList<TrackedBuffer> buffers = new GrowableList<TrackedBuffer>();
    /** Mode of buffer storage that is used by default. */
    private static int storageMode;
    /** Maximum amount of used memory. */
    private static int maxMemory;
    /** Maximum amount of disk memory. */
    private static int maxDisk;
    /** Path to the directory containing temporary files. */
    private static String tempDirectory;
    /** A value indicating whether spill to disk feature is enabled or not. */
    private static boolean spillEnabled;

    /**
     * Temporary files are created in the current working directory.
     */
    static
    {
        // set default directory for writing temporary files
        tempDirectory = PathUtils.getCurrentDirectory();
    }

    /**
     * Allocates the buffer of specified size.
     * 
     * @param bytesCount Buffer size in bytes.
     * @return New buffer backed by memory or disk memory.
     */
    public static SeekableStream allocate(long bytesCount)
    {
        // storageMode is never assigned here, so it stays 0: memory first, with disk as the
        // fallback.
        return allocateWithMode(bytesCount, storageMode);
    }

    /**
     * Checks whether the buffer may grow to the new size and moves its content to disk when the memory limit is exceeded.
     * 
     * @param buffer Buffer that grows.
     * @param newSize New size of the buffer in bytes.
     */
    private static void reserveGrowth(TrackedBuffer buffer, long newSize)
    {
        // Only growth is checked, and only when spilling is enabled; shrinking or spilling
        // disabled passes unchecked. The figure used is the tracked size, not the stream length.
        long dataIncrease = newSize - buffer.getSize();

        // check if data increase is allowed
        if (spillEnabled && dataIncrease > 0)
        {
            if (buffer.getMode() == 0) // memory stream
            {
                // A limit of 0 means unlimited. memoryInUse already includes this buffer, so only
                // the increase is added. For example, with a limit of 1000 and 900 in use, growing
                // by 100 is allowed, but growing by 101 moves the content to disk.
                if (getMaxMemory() != 0 && (memoryInUse() + dataIncrease) > getMaxMemory())
                {
                    // move content to a file on disk
                    Stream diskStream = allocateOnDisk(buffer.getLength());
                    // The disk file is created at the current length, so allocateOnDisk enforces
                    // the disk limit before anything is copied.
                    try
                    {
                        // copy stream data
                        long tempPosition = buffer.getPosition();
                        buffer.seek(0, 0);
                        long bytesRemaining = buffer.getLength();
                        // Copying uses blocks of at most 4096 bytes, smaller when the content is
                        // shorter. An empty buffer gives a block of 0 bytes, and the loop is
                        // skipped.
                        int blockSize = (int)MathOps.minLong(4096, bytesRemaining);
                        byte[] data = new byte[blockSize];
                        // copy existing
                        while (bytesRemaining > 0)
                        {
                            int bytesRead = buffer.read(data, 0, MathOps.minInt(blockSize, (int)bytesRemaining));
                            // The loop stops on an end-of-stream read, so a delegate returning 0
                            // cannot loop forever.
                            if (bytesRead <= 0)
                                break;

                            diskStream.writeBlock(data, 0, bytesRead);
                            bytesRemaining -= bytesRead;
                        }
                        diskStream.setPosition(0);

                        // update state and dispose backing stream
                        buffer.swapDelegate(diskStream, 1);
                        // swapDelegate disposes the memory stream and marks the buffer as
                        // disk-backed. The caller's position is then restored on the new file.
                        diskStream.setPosition(tempPosition);
                    }
                    catch (Throwable exception)
                    {
                        // The temporary file is disposed and the error propagates, so the pending
                        // write or resize does not happen.
                        diskStream.dispose(); // dispose temporary stream

                        throw exception;
                    }
                }
            }
            else // disk stream
            {
                // Disk-backed buffers fail with OutOfMemoryError past maxDisk; 0 means no limit.
                if (maxDisk != 0 && (diskInUse() + dataIncrease) > maxDisk)
                    throw new OutOfMemoryError(StringUtils2.formatMessage("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", dataIncrease));
            }
        }
    }

    /**
     * Allocates the buffer of specified size in disk.
     * 
     * @param bytesCount Buffer size in bytes.
     * @return A stream of allocated bytes.
     */
    public static Stream allocateOnDisk(long bytesCount)
    {
        // check the disk limit
        if (maxDisk != 0 && (BufferAllocator.diskInUse() + bytesCount) > maxDisk)
            throw new OutOfMemoryError(StringUtils2.formatMessage("Cannot allocate {0} bytes on disk as upper limit has reached.", bytesCount));

        // The requested bytes are counted against the disk limit before the file exists.
        Stream tempFile = null;
        try
        {
            // generate temporary file name
            String tempFileName = null;
            // A new GUID name is tried until one is not already taken.
            while (true)
            {
                tempFileName = PathUtils.joinPaths(tempDirectory, StringUtils2.concatStrings(Guid.newGuid().toString(), ".tmp"));
                if (!FileOps.fileExists(tempFileName))
                {
                    break;
                }
            }
            // create the file and set its length
            tempFile = FileOps.openForWrite(tempFileName);
            // The file is pre-sized to the requested length. It counts toward diskInUse only once
            // wrapped in a TrackedBuffer.
            tempFile.setLength(bytesCount);
            
            return tempFile;
        }
        catch (RuntimeException exception)
        {
            // Only runtime exceptions are caught here; a partly created file is disposed before
            // rethrowing.
            if (tempFile != null)
                tempFile.dispose();

            throw exception;
        }
    }

    /**
     * Returns the amount of memory that is currently used.
     * 
     * @return The amount of memory allocated.
     */
    public static long memoryInUse()
    {
        // The sum covers tracked sizes of buffers in memory mode (0), walking the whole list on
        // each call.
        long size = 0;

        for (Iterator buffer = buffers.iterator(); buffer.hasNext();)
        {
            TrackedBuffer trackedBuffer = (TrackedBuffer) buffer.next();
            if (trackedBuffer.getMode() == 0)
                size += trackedBuffer.getSize();
        }

        return size;
    }

    /**
     * Returns the amount of disk space that is currently used.
     * 
     * @return The amount of disk space used.
     */
    public static long diskInUse()
    {
        // The sum covers tracked sizes of buffers in disk mode (1).
        long size = 0;

        for (Iterator buffer = buffers.iterator(); buffer.hasNext();)
        {
        	TrackedBuffer trackedBuffer = (TrackedBuffer) buffer.next();
            if (trackedBuffer.getMode() == 1)
                size += trackedBuffer.getSize();
        }

        return size;
    }

    /**
     * Gets maximum limit of memory use.
     * 
     * @return Maximum limit of memory use.
     */
    public static int getMaxMemory()
    {
        return maxMemory;
    }

    /**
     * Gets storage mode that is currently used.
     * 
     * @return Storage mode that is currently used.
     */
    public static int getStorageMode()
    {
        return storageMode;
    }

    /**
     * Allocates the buffer of specified size.<br/>
     * 
     * @param bytesCount Buffer size in bytes.
     * @param mode Buffer storage mode.
     * @return New buffer backed by memory or disk memory.
     */
    private static SeekableStream allocateWithMode(long bytesCount, int mode)
    {
        // Mode 2 is memory only and throws on failure, mode 1 is disk only, and mode 0 tries
        // memory first and then falls back to disk.
        Stream memoryStream = null;
        Stream diskStream = null;

        // create memory stream
        if (mode == 2 || mode == 0) // backed by memory
        {
            // check the memory limit
            if (maxMemory == 0 || ((BufferAllocator.memoryInUse() + bytesCount) <= maxMemory))
            {
                // This branch runs only when the request fits under maxMemory, or when maxMemory
                // is 0.
                TrackedBuffer buffer = null;
                try
                {
                    buffer = new TrackedBuffer(new ByteArraySource(), 0);
                    // setLength passes through reserveGrowth before the buffer is registered, so
                    // its own size is not counted yet.
                    buffer.setLength(bytesCount);

                    // The buffer is registered only after sizing succeeds, so a failed allocation
                    // never counts toward the limits.
                    buffers.add(buffer);
                    memoryStream = buffer;
                }
                catch (Throwable exception)
                {
                    if (buffer != null)
                        buffer.dispose();
                    else
                        memoryStream = buffer;

                    // In mode 0 the failure is swallowed, and the disk path below is tried. In
                    // mode 2, unchecked throwables are rethrown as they are, and anything else
                    // becomes OutOfMemoryError.
                    if (mode == 2)
                    {
                        if (exception instanceof RuntimeException)
                            throw (RuntimeException)exception;
                        else if (exception instanceof Error)
                            throw (Error)exception;
                        else
                            throw new OutOfMemoryError(exception.getMessage());
                    }
                }
            }
            else // memory limit reached
            {
                // In mode 0, going over the memory limit silently falls back to disk.
                if (mode == 2)
                    throw new OutOfMemoryError(StringUtils2.formatMessage("Cannot allocate {0} bytes in-memory as upper limit has reached.", bytesCount));
            }
        }

        // Disk is used when memory was not attempted or did not produce a stream.
        if (memoryStream == null && (mode == 1 || mode == 0))
        {
            diskStream = allocateOnDisk(bytesCount);
            try
            {
                // wrap disk stream into a tracked buffer
                memoryStream = new TrackedBuffer(diskStream, 1);
                // The buffer is registered so that diskInUse counts it.
                buffers.add((TrackedBuffer) memoryStream);
            }
            catch (Throwable exception)
            {
                if (memoryStream != null)
                {
                    memoryStream.dispose();
                }
                // dispose both disk stream and tracked buffer
                diskStream.dispose();
                
                // Unchecked throwables propagate as they are; anything else is rethrown as
                // OutOfMemoryError.
                if (exception instanceof RuntimeException)
                    throw (RuntimeException)exception;
                else if (exception instanceof Error)
                    throw (Error)exception;
                else
                    throw new OutOfMemoryError(exception.getMessage());
            }
        }

        // create controllable stream
        return new SeekableStream(memoryStream, true);
    }

    /**
     * Provides allocated buffer of bytes.
     */
    final static class TrackedBuffer extends Stream
    {
        /** Stream that provides backing storage for the buffer. */
        private Stream delegate;
        /** Storage mode of the buffer (0 - memory, 1 - disk). */
        private int mode;
        /** Backing storage size in bytes. */
        private long size;

        /**
         * The size starts at the delegate's length. It is the figure used for limit accounting and
         * changes only after a successful write or resize.
         */
        public TrackedBuffer(Stream delegate, int mode)
        {
            this.delegate = delegate;
            this.mode = mode;
            this.size = delegate.getLength();
        }

        /**
         * Writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
         * 
         * @param buffer An array of bytes. This method copies {@code count} bytes from {@code buffer} to the current stream.
         * @param offset The zero-based byte offset in {@code buffer} at which to begin copying bytes to the current stream.
         * @param count The number of bytes to be written to the current stream.
         */
        @Override
        public final void writeBlock(byte[] buffer, int offset, int count)
        {
            // evaluate number of bytes that will be written
            int numberOfBytesToWrite = 0;
            // Invalid arguments count as zero growth. The limit check is then a no-op, and
            // rejecting them is left to the delegate.
            if (buffer != null && offset >= 0 && count >= 0 && (offset + count) <= buffer.length)
            {
                numberOfBytesToWrite = count;
            }

            // Overwriting inside the stream does not grow it. For example, with length 100 and
            // position 90, writing 20 bytes gives 110, an increase of 10.
            long newSize = MathOps.maxLong(this.getPosition() + numberOfBytesToWrite, this.getLength());
            // Growth is reserved before writing. This may move the content to disk, so the write
            // below goes to whichever delegate is current.
            BufferAllocator.reserveGrowth(this, newSize);

            // write data to stream and update tracked stream size
            this.delegate.writeBlock(buffer, offset, count);

            // The size is recorded only after the delegate accepted the data.
            this.size = newSize;
        }

        /**
         * Writes a single byte to the current stream and advances the current position within the stream by one byte.
         * 
         * @param value The byte to write to the stream.
         */
        @Override
        public final void writeByte(byte value)
        {
            // A single byte grows the stream only when written at or past the end.
            long newSize = MathOps.maxLong(this.getPosition() + 1, this.getLength());
            BufferAllocator.reserveGrowth(this, newSize);

            // write data to stream and update tracked stream size
            this.delegate.writeByte(value);

            this.size = newSize;
        }

        /**
         * Gets the value representing current storage mode of the stream.
         * 
         * @return The value representing current storage mode of the stream.
         */
        public final int getMode()
        {
            return this.mode;
        }

        /**
         * Releases the delegate and assigns a new delegate to use it as a backing storage.
         * 
         * @param newDelegate New stream that will be used as a backing storage.
         * @param newMode New storage mode.
         */
        public final void swapDelegate(Stream newDelegate, int newMode)
        {
            // The old storage is disposed first, so its content must already be copied into the
            // new delegate.
            this.delegate.dispose(); // dispose current backing storage
            this.delegate = newDelegate; // set new backing storage
            this.mode = 1;
        }

        /**
         * Gets the size of the backing storage.
         * 
         * @return The size of the backing storage.
         */
        public final long getSize()
        {
            return this.size;
        }

        /**
         * Gets a value indicating whether the current stream supports reading.
         * 
         * @return <strong>true</strong> if the stream supports reading; otherwise, <strong>false</strong>.
         */
        @Override
        public final boolean canRead()
        {
            return delegate.canRead();
        }

        /**
         * Gets a value indicating whether the current stream supports seeking.
         * 
         * @return <strong>true</strong> if the stream supports seeking; otherwise, <strong>false</strong>.
         */
        @Override
        public final boolean canSeek()
        {
            return delegate.canSeek();
        }

        /**
         * Gets a value indicating whether the current stream supports writing.
         * 
         * @return <strong>true</strong> if the stream supports writing; otherwise, <strong>false</strong>.
         */
        @Override
        public final boolean canWrite()
        {
            return delegate.canWrite();
        }

        /**
         * Releases the backing storage and removes the buffer from the allocated buffers.
         * 
         * @param disposing true to release both managed and unmanaged resources; false to release only unmanaged resources.
         */
        @Override
        protected final void disposeCore(boolean disposing)
        {
            // release required resources
            if (disposing)
            {
                // The buffer leaves the tracked list even if disposing its delegate throws, so it
                // stops counting toward the limits.
                try
                {
                    // dispose delegate
                    delegate.dispose();
                }
                finally
                {
                    // remove buffer from buffers
                    buffers.remove(this);
                }
            }

            // dispose core library resources
            super.disposeCore(disposing);
        }

        /**
         * Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
         */
        @Override
        public final void flush()
        {
            this.delegate.flush();
        }

        /**
         * Gets the length in bytes of the stream.
         * 
         * @return A long value representing the length of the stream in bytes.
         */
        @Override
        public final long getLength()
        {
            return this.delegate.getLength();
        }

        /**
         * Gets the position within the current stream.
         * 
         * @return The current position within the stream.
         */
        @Override
        public final long getPosition()
        {
            return this.delegate.getPosition();
        }

        /**
         * Reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
         * 
         * @param buffer An array of bytes. When this method returns, the buffer contains the specified byte array with the values between {@code offset}
         *            and ({@code offset} + {@code count} - 1) replaced by the bytes read from the current source.
         * @param offset The zero-based byte offset in {@code buffer} at which to begin storing the data read from the current stream.
         * @param count The maximum number of bytes to be read from the current stream.
         * @return The total number of bytes read into the buffer. This can be less than the number of bytes requested if that many bytes are not currently available, or zero
         *         (0) if the end of the stream has been reached.
         */
        @Override
        public final int read(byte[] buffer, int offset, int count)
        {
            return this.delegate.read(buffer, offset, count);
        }

        /**
         * Sets the position within the current stream.
         * 
         * @param offset A byte offset relative to the {@code origin} parameter.
         * @param origin A value indicating the reference point used to obtain the new position.
         * @return The new position within the current stream.
         */
        @Override
        public final long seek(long offset, int origin)
        {
            return this.delegate.seek(offset, origin);
        }

        /**
         * Sets the length of the current stream.
         * 
         * @param value The desired length of the current stream in bytes.
         */
        @Override
        public final void setLength(long value)
        {
            // An unchanged length skips the limit check. Shrinking gives a negative increase,
            // which reserveGrowth ignores.
            if (value != this.delegate.getLength())
            {
                BufferAllocator.reserveGrowth(this, value);

                // write data to stream and update tracked stream size
                this.delegate.setLength(value);

                this.size = value;
            }
        }

        /**
         * Sets the current position within this stream.
         * 
         * @param position New current position within this stream.
         */
        @Override
        public final void setPosition(long position)
        {
            this.delegate.setPosition(position);
        }
    }
}
