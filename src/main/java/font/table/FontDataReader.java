/*
 * Reads big-endian integers, fixed-point numbers, strings, tags, dates and table records from a
 * SeekableStream that it opens from a FontSource when constructed. Fixed-size reads throw
 * EndOfStreamException when the stream returns fewer bytes than requested. Several aliases
 * (readShort, readInt16, readFWord, readUInt16, readUnsignedShort) route to the same 16-bit reads.
 * dispose closes the stream only when the source reports itself cacheable.
 */
package font.table;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable2;
import app.io4.EndOfStreamException;
import app.io4.SeekableStream;
import encoding.unicode.TextEncoding;

final class FontDataReader implements Disposable2 {
    private SeekableStream stream;
    private FontSource source;

    public FontDataReader(FontSource source) {
        // The stream is opened here, once per reader, and every read and seek goes through it.
        this.stream = source.openFontData();
        this.source = source;
    }

    public final byte readByte() {
        // The stream signals end of data with -1, which is turned into an exception.
        int octet = stream.readByte();

        if (octet == -1)
            throw new EndOfStreamException();
        return (byte) octet;
    }

    public final int readUint16() {
        byte[] hbuffer = new byte[2];
        int bytesread = stream.read(hbuffer, 0, 2);
        if (bytesread == 0 || bytesread < 2) {
            throw new EndOfStreamException();
        }
        // Big-endian: bytes 0x01, 0x02 give 258.
        return ((hbuffer[0] & 0xff) << 8) + (hbuffer[1] & 0xff);
    }

    public final long readUint32() {
        byte[] buffer = new byte[4];
        int bytesread = stream.read(buffer, 0, 4);
        if (bytesread == 0 || bytesread < 4) {
            throw new EndOfStreamException();
        }

        int b1 = 0xff & buffer[0];
        // The whole int sum is masked, because + binds tighter than &; bytes FF 00 00 01 give the
        // negative int -16777215, and widening it and masking with 0xffffffffL yields 4278190081.
        return ((b1 & 0xff) << 24) + ((buffer[1] & 0xff) << 16)
                + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff) & 0xffffffffL;
    }

    public final String readString(int strLength, String encodingName) {
        return readString(strLength, encodingName, false);
    }

    public final String readString(int strLength, String encoding, boolean getBitRepresentaion) {
        byte[] buffer = new byte[strLength];
        // A zero length skips the stream read and decodes an empty buffer.
        if (strLength != 0) {
            int bytesread = stream.read(buffer, 0, strLength);
            // When the bit-representation flag is set, a short read is accepted and the unread
            // tail of the buffer stays zero.
            if (!getBitRepresentaion) {
                if (bytesread == 0 || bytesread < strLength) {
                    throw new EndOfStreamException();
                }
            }
        }

        String str;
        if ("big5".equals(encoding)) {
            // The non-zero bytes are compacted to the front and byteCount limits the decode, so 41
            // 00 42 decodes as if only 41 42 had been read.
            byte[] bytes = new byte[strLength];
            int byteCount = 0;

            // zero bytes are left out of the decoded string
            for (int i = 0; i < strLength; i++) {
                if (buffer[i] == 0) {
                    continue;
                }

                bytes[byteCount] = buffer[i];
                byteCount++;
            }

            str = TextEncoding.getEncoding(encoding).getString(bytes, 0,
                    byteCount);
        } else {
            str = TextEncoding.getEncoding(encoding).getString(buffer);
        }

        return str;
    }

    public final DateTime readLongDateTime(boolean getBitRepresentation) {
        long recordedvalue = 0;
        byte[] buffer = new byte[8];
        int numberread = stream.read(buffer, 0, 8);
        if (numberread == 0 || numberread < 8) {
            throw new EndOfStreamException();
        }

        // Eight bytes are combined big-endian, each widened to long before shifting so the high
        // bytes are not lost.
        recordedvalue = (((long) (buffer[0] & 0xff)) << 56) +
                (((long) (buffer[1] & 0xff)) << 48) +
                (((long) (buffer[2] & 0xff)) << 40) +
                (((long) (buffer[3] & 0xff)) << 32) +
                (((long) (buffer[4] & 0xff)) << 24) +
                (((long) (buffer[5] & 0xff)) << 16) +
                (((long) (buffer[6] & 0xff)) << 8) +
                (((long) (buffer[7] & 0xff)) << 0);
        // The value is counted in seconds from the start of 1904-01-01.
        DateTime date = new DateTime(1904, 1, 1);
        // If adding the seconds raises ArgumentOutOfRangeException, the 1904-01-01 base date is
        // returned unchanged.
        try {
            date.addSeconds((double) recordedvalue).copyTo(date);
        } catch (ArgumentOutOfRangeException ex) {
        }
        return date;
    }

    public final void seek(long position) {
        stream.seek(position, 0);
    }

    public final short readShort() {
        return readWordAsShort();
    }

    public final short readWordAsShort() {
        return (short) (this.readUint16() & 0xffff);
    }

    public final byte readInt8() {
        int value = this.readOctet() & 0xff;
        // An unsigned byte of 200 becomes -56; the final byte cast keeps the result within
        // -128..127.
        if (value >= 127) {
            value -= 256;
        } 
        return (byte) value;
    }

    public final int readUnsignedShort() {
        return readUint16();
    }

    public final float readFixed() {
        // A 16.16 value: signed integer part, then an unsigned fraction over 65536; words 0x0001
        // and 0x8000 give 1.5.
        return this.readWordAsShort() + ((this.readUint16() & 0xffff) / 65536f);
    }

    public final double readF2Dot14() {
        short word = this.readWordAsShort();
        // The arithmetic shift yields the signed top two bits and the low 14 bits form the
        // fraction; 0x7000 gives 1 + 0x3000/16384 = 1.75, and 0xC000 gives -1.
        return ((word >> 14) + ((word & 0x3fff) / 16384.0));
    }

    public final byte readOctet() {
        int octet = stream.readByte();
        if (octet < 0)
            throw new EndOfStreamException();
        return (byte) octet;
    }

    public final byte[] readBytes(int arraySize) {
        byte[] bytes = new byte[arraySize];
        readFully(arraySize, bytes, 0);
        return bytes;
    }

    public final void readFully(int arraySize, byte[] bytes, int offset) {
        // Only a -1 result from the stream throws; a shorter positive count is accepted.
        int octet = stream.read(bytes, 0, arraySize);
        if (octet == -1)
            throw new EndOfStreamException();
    }

    public final String readTag(int byteCount) {
        // Exactly four bytes are read and decoded as ASCII.
        byte[] buffer = new byte[4];

        int bytesread = stream.read(buffer, 0, 4);
        if (bytesread == 0 || bytesread < 4) {
            throw new EndOfStreamException();
        }
        return TextEncoding.getAscii().getString(buffer);
    }

    /**
     * Record layout read in order: a 32-bit tag, then four 16-bit fields, twelve bytes in all.
     */
    public final SupplementalTable readTableRecord() {
        long tag = this.readUint32();
        int checksum = this.readUint16();
        int length = this.readUint16();
        int offset = this.readUint16();
        int logicalSize = this.readUint16();
        return new SupplementalTable(tag, checksum, length, offset, logicalSize);
    }

    public final long getPosition() {
        return stream.getPosition();
    }

    public final long getLength() {
        return stream.getLength();
    }

    @Override
    public final void dispose() {
        // Streams from sources that are not cacheable are left open here.
        if (source.isCacheable()) {
            stream.close();
        }
    }

    public final int readUInt16() {
        return readUint16();
    }

    public final short readInt16() {
        return readShort();
    }

    /** An FWORD: a signed 16-bit quantity in font design units. */
    public final short readFWord() {
        return readShort();
    }
}
