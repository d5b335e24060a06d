package app.io3;

import app.convert.IOError;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.util.Objects;

public class StreamUtils {
    /**
     * Reads until read returns 0 or less. The copy is rewound to 0, while the source is left at
     * its end.
     */
    public static ByteArraySource readAll(Stream srcStream) {
        Objects.requireNonNull(srcStream, "srcStream");
        var dstStream = new ByteArraySource();
        byte[] buffer = new byte[65536]; //64K buffer for copy
        while (true) {
            int cnt = srcStream.read(buffer, 0, buffer.length);
            if (cnt <= 0) {
                break;
            }
            dstStream.writeBlock(buffer, 0, cnt);
        }
        dstStream.setPosition(0);
        return dstStream;
    }

    /**
     * Returns the underlying buffer of the passed stream if it is a memory stream;
     * otherwise reads the stream into a new buffer.
     */
    public static ByteArraySource toBuffer(InputStream stream) {
        // A ByteArrayInputStream shares its array instead of being copied.
        ByteArraySource wrapBuffer = stream instanceof ByteArrayInputStream ? wrapBuffer(stream) : null;
        if (wrapBuffer == null) {
            int length = 0;
            try {
                // If available() fails, the buffer starts with capacity 0 and grows while reading.
                length = stream.available();
            } catch (IOException e) {
                // Start with an empty buffer
            }
            wrapBuffer = new ByteArraySource(length);
            readInto(stream, wrapBuffer);
        }
        return wrapBuffer;
    }

    public static void run(StreamWriter stream) {
        stream.writeOut();
    }

    public static void copyTo(Stream srcStream, OutputStream dstStream) {
        copyFromOffset(srcStream, dstStream, 0L);
    }

    /**
     * Copies the source stream, starting at the given position, into the output stream.
     * After copying the source stream's position is not changed.
     *
     * @param srcStream Source stream.
     * @param dstStream An output stream (stream of arbitrary type).
     * @param pos       Source stream initial position.
     */
    public static void copyFromOffset(Stream srcStream, OutputStream dstStream, long pos) {
        Objects.requireNonNull(srcStream, "srcStream");
        Objects.requireNonNull(dstStream, "dstStream");
        // The position is restored only on normal completion. When an IOException is wrapped into
        // IOError, the source stays where the read stopped.
        var startPos = srcStream.getPosition();
        srcStream.setPosition(pos);
        byte[] buffer = new byte[65536]; //64K buffer for copy
        while (true) {
            int cnt = srcStream.read(buffer, 0, buffer.length);
            if (cnt == 0) { //EOS
                break;
            }
            try {
                dstStream.write(buffer, 0, cnt);
            } catch (IOException ex) {
                throw new IOError("exception", ex);
            }
        }
        srcStream.setPosition(startPos);
    }

    /**
     * Draws the input stream into the output stream.
     *
     * @param srcStream Input stream.
     * @param dstStream Output stream.
     */
    public static void readInto(InputStream srcStream, ByteArraySource dstStream) {
        Objects.requireNonNull(srcStream, "srcStream");
        Objects.requireNonNull(dstStream, "srcStream");
        byte[] buffer = new byte[65536]; //64K buffer for copy
        while (true) {
            int cnt = 0;
            try {
                cnt = srcStream.read(buffer, 0, buffer.length);
            } catch (IOException ex) {
                throw new IOError("exception", ex);
            }
            if (cnt <= 0) {
                break;
            }
            dstStream.writeBlock(buffer, 0, cnt);
        }
        // Rewound so callers read the copied bytes from the start.
        dstStream.setPosition(0);
    }

    /**
     * Cached reflective handle to the stream's internal "buf" field.
     */
    private static Field bufferField;

    /**
     * Returns the underlying buffer of the passed stream.
     */
    private static ByteArraySource wrapBuffer(InputStream stream) {
        try {
            if (bufferField == null) {
                // The field is looked up on the first stream's class and then reused for all later
                // streams.
                bufferField = stream.getClass().getDeclaredField("buf");
                bufferField.setAccessible(true);
            }
            var buffer = (byte[]) bufferField.get(stream);
            var length = stream.available();
            var countField = bufferField.getDeclaringClass().getDeclaredField("count");
            countField.setAccessible(true);
            var count = countField.getInt(stream);
            // Offset plus length ends at the stream's count; for example, count 100 with 30 available
            // gives offset 70 and length 30.
            return new ByteArraySource(buffer, count - length, length);
        } catch (NoSuchFieldException | IllegalAccessException | IOException | InaccessibleObjectException e) {
            // null makes toBuffer fall back to copying the stream.
            return null;
        }
    }

}
