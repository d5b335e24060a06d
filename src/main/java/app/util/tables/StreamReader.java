/*
 * Reads a byte range of a PrimitiveReader in chunks into one buffer allocated up front. The
 * constructor's endIndex is a length, not an absolute offset. Each isEmpty call returns a
 * TaggedBuffer that points at this same buffer, so callers must use the bytes before the next call
 * overwrites them.
 */
package app.util.tables;

import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.util.array.ArrayUtils;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.geometry.util.TaggedBuffer;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import codec.primitives.PrimitiveReader;

public class StreamReader {
    private final PrimitiveReader stream;
    private final byte[] buffer;
    private final long end;
    private long position;
    private long bytesRead;

    public StreamReader(PrimitiveReader stream, long startIndex, long endIndex) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        // A length of zero is accepted and yields an empty buffer, so the first isEmpty call
        // reports code 1 with nothing read.
        if (endIndex < 0) {
            throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
        }
        this.stream = stream;
        this.position = startIndex;
        if (endIndex == 0) {
            buffer = ArrayUtils.EMPTY_BYTES;
        } else {
            buffer = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, endIndex);
        }
        end = this.position + endIndex;
    }

    // Reads the next chunk; when nothing could be read the result carries a message and an error code.
    public TaggedBuffer isEmpty() {
        String errorMessage = null;
        int errorCode = 0;
        boolean isEnd = false;
        // For example, start 100 and length 50 give an end of 150; after reading 30 bytes the
        // position is 130, so capacity is min(50, 20) = 20.
        int capacity = (int) MathOps.minLong(buffer.length, end - position);

        bytesRead = 0;

        if (capacity > 0) {
            long count = stream.readInto(buffer, 0, position, capacity);
            if (count > 0) {
                position += count;
                bytesRead = count;
            } else {
                // Sets the end flag only when the range runs past the stream's length; a failed
                // read inside the stream gets code 2 without the flag.
                if (end > stream.getLength()) {
                    isEnd = true;
                }
                errorMessage = StringUtils2.concatStrings("Cannot read ", IntConversions.formatIntDefault(capacity), " bytes from stream.");
                errorCode = 2;
            }
        } else if (capacity == 0) {
            errorMessage = "There is no more data to read.";
            errorCode = 1;
        }

        // The fields are reused: label carries the message, length the code (0 after data was
        // read, 1 when the range is exhausted, 2 when a read fails), and start the byte count.
        TaggedBuffer result = new TaggedBuffer();
        result.label = errorMessage;
        result.length = errorCode;
        result.bytes = buffer;
        result.start = (int) bytesRead;
        result.flags = isEnd ? 1 : 0;
        return result;
    }

}
