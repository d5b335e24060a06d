/*
 * Derives width facts for a code page from the Java charset behind it, using ISO-8859-1 when the
 * chosen name is unsupported. The constructor takes the maximum bytes per char from a fresh
 * encoder. The minimum is 1, except for UTF-32 names, where it equals the maximum. The flags, the
 * mask and the single-byte, multibyte and fixed-width tests all follow from those two numbers.
 */
package app.text.buffer;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Byte-size settings of a code page, read from its Java charset: code page 54936 is GB18030,
 * 936 GBK, other numbers the Windows code page of that number ("Cp" + number).
 */
public final class CodecSettings {
    private final Charset charset;
    private final int minBytes;
    private final int maxBytes;
    private final char defaultChar;

    private CodecSettings(Charset charset) {
        this.charset = charset;
        CharsetEncoder encoder = charset.newEncoder();
        // maxBytesPerChar is a float, so it is rounded up to whole bytes.
        this.maxBytes = (int) Math.ceil(encoder.maxBytesPerChar());
        this.minBytes = charset.name().startsWith("UTF-32") ? maxBytes : 1;
        byte[] replacement = encoder.replacement();
        // Only a one-byte replacement can stand as a single char, read unsigned; any longer
        // replacement gives '?'.
        this.defaultChar = replacement.length == 1 ? (char) (replacement[0] & 0xFF) : '?';
    }

    public static CodecSettings forCodePage(int codePage) {
        String name;
        switch (codePage) {
            case 54936: name = "GB18030"; break;
            case 936: name = "GBK"; break;
            case 12000: name = "UTF-32LE"; break;
            case 12001: name = "UTF-32BE"; break;
            default: name = "Cp" + codePage; break;
        }
        return new CodecSettings(Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("ISO-8859-1"));
    }

    public int getMinBytes() {
        return minBytes;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public char getDefaultChar() {
        return defaultChar;
    }

    public boolean isSingleByte() {
        return maxBytes == 1;
    }

    public boolean isMultiByte() {
        return maxBytes > 1;
    }

    public boolean isFixedWidth() {
        return minBytes == maxBytes;
    }

    public int getCharWidth() {
        return maxBytes;
    }

    /** Bit 0 single byte, bit 1 multibyte, bit 2 fixed width. */
    public int getFlags() {
        return (isSingleByte() ? 1 : 0) | (isMultiByte() ? 2 : 0) | (isFixedWidth() ? 4 : 0);
    }

    /** The Java charset that does the conversion. */
    public Charset getLookup() {
        return charset;
    }

    /** Mask of the bits of one code unit: 0xFF per byte of the widest code, 4 bytes at most. */
    public int getMask() {
        // Four bytes is a separate case because Java masks an int shift count to five bits, so 1
        // << 32 is 1 and the mask would come out 0. Two bytes gives 0xFFFF.
        return maxBytes >= 4 ? -1 : (1 << (8 * maxBytes)) - 1;
    }
}
