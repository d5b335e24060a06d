/*
 * Wraps the raw bytes of a class key, built from an int, a string or a byte array, and records
 * whether it is exactly four bytes long. asString turns the bytes back into text, and write emits
 * them after a four-byte length field whose size getSize counts.
 */
package app.psd.resource;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class ClassIdentifier {

    private final byte[] bytes;

    /**
     * True for four-byte ids, which write marks with a zero length field instead of the real
     * length.
     */
    private boolean fourByteId;

    public ClassIdentifier(int id) {
        bytes = BigEndianCodec.intToBytes(id);
        fourByteId = true;
    }

    public ClassIdentifier(String classID) {
        if (classID == null) {
            throw new NullArgumentException("classID");
        }
        if (classID.length() == 0) {
            throw new ArgumentOutOfRangeException("classID", "Must have at least one symbol.");
        }
        this.bytes = Encoding.getDefault().getBytes(classID);
        this.fourByteId = bytes.length == 4;
    }

    public ClassIdentifier(byte[] classID) {
        if (classID == null) {
            throw new NullArgumentException("classID");
        }
        this.bytes = classID;
        this.fourByteId = classID.length == 4;

    }

    public final String asString() {
        int length = this.bytes.length;
        // Text stops at the first zero byte, so trailing zero padding is dropped.
        for (int i = 0; i < this.bytes.length; i++) {
            if ((this.bytes[i] & 0xFF) == 0) {
                length = i;
                break;
            }
        }
        return Encoding.getDefault().getString(this.bytes, 0, length);
    }

    public final int getSize() {
        // Adds the four-byte length field; an id built from an int is 4 + 4 = 8 bytes.
        return this.bytes.length + 4;
    }

    public final void write(SeekableStream stream) {
        if (fourByteId) {
            stream.writeBytes(new byte[4]);
        } else {
            stream.writeBytes(BigEndianCodec.intToBytes(bytes.length));
        }
        stream.writeBytes(this.bytes);
    }
}
