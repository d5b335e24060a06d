/*
 * Wraps a byte stream and detects its text encoding from the first bytes at construction: byte
 * order marks, zero bytes, or the encoding attribute of an XML declaration. The sniffed bytes stay
 * in a private buffer that read, readByte and seek drain before going to the source. getEncoding
 * gives the result, UTF-8 when no rule matches; writing throws and seeking is reported as
 * unsupported.
 */
package app.schema.validate;

import app.io.files.Stream;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import app.text.buffer.UTF8Encoding;
import app.text.buffer.UTF32Encoding;
import app.text.buffer.UnicodeEncoding;
import app.convert.UnsupportedFormatException;
import app.convert.EncodingException;

final class EncodingDetectingReader extends Stream
{
    private static EncodingException encodingError;
    static Encoding defaultEncoding;
    private static Encoding utf32BeEncoding;
    private static Encoding utf16BeEncoding;
    private static Encoding utf16LeEncoding;
    private Encoding encoding;
    /**
     * Read-ahead bytes from the source; the buffer starts at 6 bytes and doubles whenever
     * detection needs more. bufferPos is the next byte to hand out and bufferEnd is the count of
     * valid bytes.
     */
    private byte[] buffer;
    private int bufferEnd;
    private Stream source;
    private int bufferPos;
    
    public EncodingDetectingReader(final Stream source) {
        super();
        this.buffer = new byte[6];
        this.source = source;
        this.encoding = EncodingDetectingReader.defaultEncoding;
        this.bufferPos = 0;
        this.bufferEnd = source.read(this.buffer, 0, this.buffer.length);
        if (this.bufferEnd == -1 || this.bufferEnd == 0) {
            return;
        }
        final int b0 = this.readBufferedByte();
        // Paths that find a byte order mark leave bufferPos just past it so later reads skip the
        // mark; most other paths reset bufferPos to 0 so the peeked bytes are read again.
        switch (b0) {
            // After a leading zero byte, a second zero selects utf32BeEncoding and any other byte
            // selects utf16BeEncoding.
            case 0: {
                if (this.readBufferedByte() == 0) {
                    this.encoding = EncodingDetectingReader.utf32BeEncoding;
                    this.bufferPos = 0;
                    break;
                }
                this.encoding = EncodingDetectingReader.utf16BeEncoding;
                this.bufferPos = 0;
                break;
            }
            // Byte 60 is '<'. If a zero follows, the third byte picks UTF-32 or little-endian;
            // otherwise the code looks for "?xml" as single bytes, then as two-byte little-endian
            // text.
            case 60: {
                if (this.readBufferedByte() == 0) {
                    if (this.readBufferedByte() == 0) {
                        this.encoding = Encoding.getUtf32();
                    }
                    else {
                        this.encoding = Encoding.getLittleEndian();
                    }
                }
                else if (this.bufferEnd >= 4 && "?xml".equals(this.peekString(1, 4))) {
                    this.bufferPos += 4;
                    // 118 is 'v'. For version="1.0", the loop stops at the '0' byte, consumes the
                    // closing quote, and the next whitespace skip lands on the following
                    // attribute.
                    int b1 = this.readNonWhitespace();
                    if (b1 == 118) {
                        while (b1 >= 0) {
                            b1 = this.readBufferedByte();
                            if (b1 == 48) {
                                this.readBufferedByte();
                                break;
                            }
                        }
                        b1 = this.readNonWhitespace();
                    }
                    // 101 is 'e' and together with "ncoding" spells encoding; after '=' the value
                    // is collected byte by byte up to the same character that opened it, so either
                    // quote style works.
                    if (b1 == 101 && "ncoding".equals(this.peekString(this.bufferPos, 7))) {
                        this.bufferPos += 7;
                        if (this.readNonWhitespace() != 61) {
                            throw EncodingDetectingReader.encodingError;
                        }
                        final int delimiter = this.readNonWhitespace();
                        final TextBuilder builder = new TextBuilder();
                        while (true) {
                            final int c = this.readBufferedByte();
                            if (c == delimiter) {
                                break;
                            }
                            if (c < 0) {
                                throw EncodingDetectingReader.encodingError;
                            }
                            builder.append((char)c);
                        }
                        final String name = builder.toString();
                        if (!EncodingSupport.isValidName(name)) {
                            throw EncodingDetectingReader.encodingError;
                        }
                        this.encoding = Encoding.forName(name);
                    }
                }
                else if (this.bufferEnd >= 10 && "?xml".equals(Encoding.getLittleEndian().getString(this.buffer, 2, 8))) {
                    this.encoding = Encoding.getLittleEndian();
                }
                this.bufferPos = 0;
                break;
            }
            // FE FF selects big-endian and FF FE little-endian UTF-16, each leaving bufferPos
            // after the two mark bytes; a mismatch rewinds to 0.
            case 254: {
                if (this.readBufferedByte() == 255) {
                    this.encoding = Encoding.getBigEndianUnicode();
                    break;
                }
                this.bufferPos = 0;
                break;
            }
            case 255: {
                if (this.readBufferedByte() == 254) {
                    this.encoding = Encoding.getLittleEndian();
                    break;
                }
                this.bufferPos = 0;
                break;
            }
            // EF BB BF is the UTF-8 byte order mark; when all three bytes match, the default UTF-8
            // encoding stays and the mark is skipped.
            case 239: {
                if (this.readBufferedByte() != 187) {
                    this.buffer[--this.bufferPos] = -17;
                    break;
                }
                if (this.readBufferedByte() == 191) {
                    break;
                }
                this.bufferPos = 0;
                break;
            }
            default: {
                // never true here: a leading zero byte is handled above
                if (b0 == 0) {
                    this.encoding = EncodingDetectingReader.utf16LeEncoding;
                }
                this.bufferPos = 0;
                break;
            }
        }
    }
    
    /**
     * Reads forward until bytes up to start+length are buffered, then restores bufferPos. If the
     * source ends first it returns null, which the callers' equals checks treat as no match.
     */
    private String peekString(final int start, final int length) {
        final int startPos = this.bufferPos;
        while (this.bufferPos < start + length) {
            if (this.readBufferedByte() < 0) {
                return null;
            }
        }
        this.bufferPos = startPos;
        return Encoding.getUtf8().getString(this.buffer, start, length);
    }
    
    /**
     * Returns the next byte as 0 to 255, or -1 at end of source. When the buffer runs out, it
     * copies it into one twice as long and reads more after the existing bytes, so peeked bytes
     * keep their indices.
     */
    private int readBufferedByte() {
        final int endPos = this.bufferEnd;
        byte b;
        if (this.bufferEnd > this.bufferPos) {
            b = this.buffer[this.bufferPos++];
        }
        else {
            final byte[] newBuf = new byte[this.buffer.length << 1];
            System.arraycopy(this.buffer, 0, newBuf, 0, endPos);
            final int bytes = this.source.read(newBuf, this.bufferEnd, this.buffer.length);
            if (bytes == -1 || bytes == 0) {
                return -1;
            }
            this.bufferEnd += bytes;
            this.buffer = newBuf;
            b = this.buffer[this.bufferPos++];
        }
        return b & 0xFF;
    }
    
    /**
     * Skips tab, newline, carriage return and space. End of source (-1) casts to a non-whitespace
     * char and is returned instead of looping forever.
     */
    private int readNonWhitespace() {
        while (true) {
            final int b = this.readBufferedByte();
            final char c = (char)b;
            if (c != '\t' && c != '\n' && c != '\r' && c != ' ') {
                return b;
            }
        }
    }
    
    @Override
    public final void writeBlock(final byte[] data, final int offset, final int length) {
        throw new UnsupportedFormatException();
    }
    
    public final Encoding getEncoding() {
        return this.encoding;
    }
    
    @Override
    public final boolean canRead() {
        if (this.bufferEnd > this.bufferPos) {
            return true;
        }
        return this.source.canRead();
    }
    
    @Override
    public final boolean canSeek() {
        return false;
    }
    
    @Override
    public final boolean canWrite() {
        return false;
    }
    
    @Override
    public final void close() {
        this.source.close();
    }
    
    @Override
    public final void flush() {
        this.source.flush();
    }
    
    @Override
    public final long getLength() {
        return this.source.getLength();
    }
    
    @Override
    public final long getPosition() {
        // The source is bufferEnd bytes ahead of the caller, who has consumed bufferPos of them;
        // source at 6, bufferEnd 6 and bufferPos 2 gives position 2.
        return this.source.getPosition() - this.bufferEnd + this.bufferPos;
    }
    
    /**
     * Serves buffered bytes first: with 3 unread bytes and count 10, it copies 3, asks the source
     * for 7 at offset+3, and returns 3 plus what the source gave.
     */
    @Override
    public final int read(final byte[] buffer, final int offset, int count) {
        if (count <= this.bufferEnd - this.bufferPos) {
            System.arraycopy(this.buffer, this.bufferPos, buffer, offset, count);
            this.bufferPos += count;
        }
        else {
            final int i = this.bufferEnd - this.bufferPos;
            if (this.bufferEnd > this.bufferPos) {
                System.arraycopy(this.buffer, this.bufferPos, buffer, offset, i);
                this.bufferPos += i;
            }
            count = i + this.source.read(buffer, offset + i, count - i);
        }
        return count;
    }
    
    @Override
    public final int readByte() {
        if (this.bufferEnd > this.bufferPos) {
            return this.buffer[this.bufferPos++] & 0xFF;
        }
        return this.source.readByte();
    }
    
    @Override
    public final long seek(final long offset, final int origin) {
        final int i = this.bufferEnd - this.bufferPos;
        if (origin == 1) {
            if (offset < i) {
                return this.buffer[(int)(this.bufferPos + offset)] & 0xFF;
            }
            return this.source.seek(offset - i, origin);
        }
        return this.source.seek(offset, origin);
    }
    
    @Override
    public final void setLength(final long value) {
        this.source.setLength(value);
    }
    
    @Override
    public final void setPosition(final long value) {
        if (value < this.bufferEnd) {
            this.bufferPos = (int)value;
        }
        else {
            this.source.setPosition(value - this.bufferEnd);
        }
    }
    
    static {
        EncodingDetectingReader.encodingError = new EncodingException("invalid encoding specification.");
        EncodingDetectingReader.defaultEncoding = new UTF8Encoding(false, true);
        EncodingDetectingReader.utf32BeEncoding = new UTF32Encoding(true, false, true);
        EncodingDetectingReader.utf16BeEncoding = new UnicodeEncoding(true, false, true);
        EncodingDetectingReader.utf16LeEncoding = new UnicodeEncoding(false, false, true);
    }
}
