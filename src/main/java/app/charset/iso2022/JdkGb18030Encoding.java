/*
 * Implements GB18030 with a java.nio Charset taken from CodecSettings. Decoding replaces malformed
 * or unmappable input, while encoding reports errors and turns them into IllegalArgumentException.
 * Each call makes a new CharsetDecoder or CharsetEncoder. Settings values are copied into fields
 * when the object is built.
 */
package app.charset.iso2022;

import a.a.a.x5.b.a.array.ArrayOps;
import app.text.buffer.CodecSettings;
import app.text.buffer.Encoding;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public class JdkGb18030Encoding extends Encoding {
    private CodecSettings settings;
    private char defaultChar;
    private int minBytes;
    private int maxBytes;
    private boolean singleByte;
    private boolean multiByte;
    private boolean fixedWidth;
    private int charWidth;
    private int flags;
    private Charset lookup;
    private int mask;
    /**
     * Not set from the settings, so it starts at zero, and clone carries it over.
     */
    private int sequence;

    public JdkGb18030Encoding(int codePage) { this(CodecSettings.forCodePage(codePage)); }
    public JdkGb18030Encoding(CodecSettings codecSettings) {
        super(codecSettings.getMinBytes());
        this.settings = codecSettings;

        // Clone the fields into the object
        this.defaultChar = settings.getDefaultChar();
        this.minBytes = settings.getMinBytes();
        this.maxBytes = settings.getMaxBytes();
        this.singleByte = settings.isSingleByte();
        this.multiByte = settings.isMultiByte();
        this.fixedWidth = settings.isFixedWidth();
        this.charWidth = settings.getCharWidth();
        this.flags = settings.getFlags();
        this.lookup = settings.getLookup();
        this.mask = settings.getMask();
    }

    private CharsetDecoder createDecoder() {
        // Bad input is replaced rather than reported, so decoding never throws for malformed
        // bytes.
        return lookup.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    private CharsetEncoder getEncoder(Encoding encoding) {
        // Uses the charset's default error actions, so unencodable chars are reported and raised
        // by encode.
        return lookup.newEncoder();
    }

    // Encodes all of chars; characters the charset cannot encode are an argument error.
    private static ByteBuffer encode(CharsetEncoder encoder, CharBuffer chars) {
        try {
            return encoder.encode(chars);
        } catch (java.nio.charset.CharacterCodingException e) {
            throw new IllegalArgumentException("The characters cannot be encoded: " + e.getMessage(), e);
        }
    }

    private int decodeBytes(byte[] buf, int offset, int count, CharBuffer output) {
        ByteBuffer compoundBytes = ByteBuffer.wrap(buf, offset, count);
        CharsetDecoder decoder = createDecoder();
        decoder.reset();
        // Decodes with endOfInput true, so a trailing partial sequence counts as malformed and is
        // replaced. The decoder is not flushed.
        decoder.decode(compoundBytes, output, true);

        ((Buffer) output).flip();
        // Wrapping sets the start position to offset, so this is the number of bytes consumed.
        return compoundBytes.position() - offset;
    }

    @Override
    public int countBytes(byte[] buffer, int index, int count) {
        ArrayOps.checkBounds(buffer, index, count);

        if (count == 0)
            return 0;

        // Reserves count chars of room for the decoded output.
        var buf = CharBuffer.allocate(count);
        decodeBytes(buffer, index, count, buf);
        int len = buf.limit();
        char[] target = new char[len];
        buf.get(target);

        // Returns the number of chars that the bytes decode to.
        return target.length;
    }


    @Override
    public Object clone() {
        // Builds from the same settings, then copies the mutable fields across, including
        // sequence, which the constructor does not set.
        JdkGb18030Encoding newEnc = new JdkGb18030Encoding(this.settings);

        // Clone the fields
        newEnc.minBytes = this.minBytes;
        newEnc.maxBytes = this.maxBytes;
        newEnc.mask = this.mask;
        newEnc.sequence = this.sequence;
        return newEnc;
    }

    @Override
    public int decodeBytes(byte[] source, int sourceIndex, int byteCount, char[] target, int targetIndex) {
        int targetCapacity = target.length - targetIndex;

        CharBuffer output = CharBuffer.wrap(target, targetIndex, targetCapacity);
        decodeBytes(source, sourceIndex, byteCount, output);
        // The wrap starts at targetIndex and the flip moves the limit to the end of the written
        // chars. For example, with targetIndex 4 and 3 chars written the limit is 7, so 3 is
        // returned.
        return output.limit() - targetIndex;
    }

    @Override
    public int countChars(char[] buffer, int index, int count) {
        var chars = CharBuffer.wrap(buffer, index, count);
        var encoded = encode(getEncoder(this), chars);
        var encodedBytes=encoded.array();
        // Only the bytes remaining in the result are counted. The copy just trims the backing
        // array to that length.
        int i = encoded.remaining();
        if(i != encodedBytes.length) {
            byte[] data = new byte[i];
            System.arraycopy(encodedBytes,0, data,0,i);
            encodedBytes=data;
        }
        return encodedBytes.length;
    }

    @Override
    public int encodeChars(char[] buffer, int index, int count, byte[] bytes, int byteIndex) {
        var cb = CharBuffer.wrap(buffer, index, count);
        var encoded = encode(getEncoder(this), cb);
        // The encoded buffer starts at position 0, so its limit is the total number of bytes
        // produced and copied.
        var result = encoded.get(bytes, byteIndex, encoded.remaining());
        return result.limit();
    }
}
