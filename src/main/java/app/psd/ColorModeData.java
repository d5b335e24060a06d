/*
 * Reads and writes the PSD color mode data section as raw bytes: a 4-byte big-endian length
 * followed by that many bytes, kept uninterpreted.
 */
package app.psd;

import app.convert.NullArgumentException;
import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

import java.io.ByteArrayOutputStream;

public class ColorModeData {
    private byte[] data;

    public ColorModeData() {
        // Starts empty, and setData maps null to empty, so write always has an array to measure.
        this.data = new byte[0];
    }

    public static ColorModeData read(final SeekableStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        final ColorModeData colorModeData = new ColorModeData();
        final byte[] data = new byte[4];
        if (stream.read(data) != 4) {
            throw new ApplicationException("Cannot read ColorData section. There is not enough bytes to read from.");
        }
        final int dataLength = BigEndianCodec.readInt(data, 0);
        // Negative lengths are rejected. Zero is allowed and yields an empty array, because
        // readSection's loop never runs.
        if (dataLength < 0) {
            throw new ApplicationException("Cannot read ColorData section. The section length is invalid.");
        }
        final byte[] colorData = readSection(stream, dataLength);
        colorModeData.data = colorData;
        return colorModeData;
    }

    private static byte[] readSection(final SeekableStream stream, final int length) {
        // Reads in pieces of at most 8192 bytes. A length of 20000 reads 8192, 8192, then 3616
        // into a fresh array, since read is given a whole array and must return exactly count. A
        // short read throws.
        final int bufferSize = Math.min(length, 8192);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(bufferSize);
        final byte[] buffer = new byte[bufferSize];
        int remaining = length;
        while (remaining > 0) {
            final int count = Math.min(remaining, buffer.length);
            final byte[] chunk = count == buffer.length ? buffer : new byte[count];
            if (stream.read(chunk) != count) {
                throw new ApplicationException("Cannot read ColorData section. There is not enough bytes to read from.");
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public void setData(final byte[] data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new byte[0];
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public void write(final SeekableStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeBytes(BigEndianCodec.intToBytes(this.data.length));
        stream.writeBytes(this.data);
    }
}
