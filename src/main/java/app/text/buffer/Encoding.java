/*
 * Converts between chars and bytes through pairs of methods that call each other. A subclass must
 * therefore override at least one member of each pair, or calls recurse without end. The array,
 * string and range helpers check their arguments, size a buffer with the count method and then
 * fill it with the conversion. Shared instances are built on first request under the class lock
 * and kept; lookups by number or name return those or build a new charset-backed encoding.
 * Instances start read-only, and only a clone accepts new fallbacks.
 */
package app.text.buffer;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * A character encoding (code page): turns chars into bytes and back. Subclasses give the four
 * conversions and the size limits, under either of the two sets of names the library uses
 * (getBytes/getChars/getByteCount/getCharCount or encodeChars/decodeBytes/countChars/countBytes);
 * each name here falls back to its partner. The rest (strings, whole arrays, preamble, names,
 * the shared instances) is built on them. Encodings without a class of their own are served by
 * the Java platform's charsets.
 */
public abstract class Encoding implements Cloneable {
    /**
     * Never negative, because the constructor checks it. It is the hash code and, together with
     * the runtime class, what equals compares.
     */
    protected int codePage;
    protected int dataFlags;
    /**
     * The name fields are set by subclass constructors and stay null if a subclass sets none.
     */
    protected String webName;
    protected String headerName;
    protected String bodyName;
    protected String encodingName;
    protected boolean isBrowserDisplay;
    protected boolean isBrowserSave;
    protected boolean isMailNewsDisplay;
    protected boolean isMailNewsSave;
    /**
     * Every instance starts read-only. clone is the only code here that clears the flag, and the
     * fallback setters refuse while it is set.
     */
    private boolean readOnly = true;
    private EncoderFallback encoderFallback;
    private DecoderFallback decoderFallback;

    /**
     * Lazily built shared instances. Each is read and written only inside its synchronized static
     * getter, and all of those getters lock the Encoding class.
     */
    private static Encoding ascii;
    private static Encoding ansi;
    private static Encoding utf7;
    private static Encoding utf8;
    private static Encoding unicode;
    private static Encoding bigEndianUnicode;
    private static Encoding utf32;

    protected Encoding() {
        this(0);
    }

    /**
     * A negative number is rejected before anything is stored. The fallbacks start at the defaults
     * that EncoderFallback and DecoderFallback give.
     */
    protected Encoding(int codePage) {
        if (codePage < 0) {
            throw new ArgumentOutOfRangeException("codePage");
        }
        this.codePage = codePage;
        this.encoderFallback = EncoderFallback.getDefaultFallback();
        this.decoderFallback = DecoderFallback.getDefaultFallback();
    }

    // ---- the conversions (each name falls back to its partner; subclasses override one) ----

    /** Chars counted as bytes they encode to. */
    public int getByteCount(char[] chars, int index, int count) {
        // If a class overrides neither getByteCount nor countChars, these two call each other
        // until the stack overflows with StackOverflowError.
        return countChars(chars, index, count);
    }

    public int countChars(char[] chars, int index, int count) {
        return getByteCount(chars, index, count);
    }

    /** Encodes chars into bytes; returns the number of bytes written. */
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return encodeChars(chars, charIndex, charCount, bytes, byteIndex);
    }

    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    /** Bytes counted as the chars they decode to. */
    public int getCharCount(byte[] bytes, int index, int count) {
        return countBytes(bytes, index, count);
    }

    public int countBytes(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count);
    }

    /** Decodes bytes into chars; returns the number of chars written. */
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
    }

    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * The size bounds pair up in the same way as the conversions, so a subclass must override one
     * name of each pair here too.
     */
    public int getMaxByteCount(int charCount) {
        return maxBytesFor(charCount);
    }

    public int maxBytesFor(int charCount) {
        return getMaxByteCount(charCount);
    }

    public int getMaxCharCount(int byteCount) {
        return maxCharsFor(byteCount);
    }

    public int maxCharsFor(int byteCount) {
        return getMaxCharCount(byteCount);
    }

    // ---- built on the conversions ----

    public int getByteCount(char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        // Counts the whole array through the range form, which is the one subclasses override.
        return getByteCount(chars, 0, chars.length);
    }

    public int getByteCount(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        // The string is first copied to a char array, so counting a string costs one extra copy of
        // its length.
        char[] chars = s.toCharArray();
        return getByteCount(chars, 0, chars.length);
    }

    /**
     * byteCount and byteLength are further names for the same count and reject null in the same
     * way.
     */
    public int byteCount(String s) {
        return getByteCount(s);
    }

    public int byteLength(String s) {
        return getByteCount(s);
    }

    public byte[] getBytes(char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        return getBytes(chars, 0, chars.length);
    }

    public byte[] getBytes(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        // The test is written as index > length - count rather than index + count > length, so
        // that large values cannot overflow int and slip through. For example, index 5 and count 3
        // on 6 chars fail because 5 > 3.
        if (index < 0 || count < 0 || index > chars.length - count) {
            throw new ArgumentOutOfRangeException("index");
        }
        // The buffer is sized by the count method and then filled by the encoder, so the input is
        // converted twice. If fewer bytes come back than were counted, the array is cut to the
        // written length.
        byte[] buffer = new byte[getByteCount(chars, index, count)];
        int written = getBytes(chars, index, count, buffer, 0);
        return written == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, written);
    }

    public byte[] getBytes(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        return getBytes(s.toCharArray());
    }

    /** Encodes charCount chars of s from charIndex into bytes at byteIndex; returns the bytes written. */
    public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        // The bounds are checked against the string, not the target array. Room in bytes is left
        // to the conversion, which in the nested classes throws ArgumentException when the buffer
        // is short.
        if (charIndex < 0 || charCount < 0 || charIndex > s.length() - charCount) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        // The whole string is copied even when only charCount chars are encoded.
        return getBytes(s.toCharArray(), charIndex, charCount, bytes, byteIndex);
    }

    /**
     * The encode overloads are plain aliases of getBytes and keep the same checks and exceptions.
     */
    public byte[] encode(String s) {
        return getBytes(s);
    }

    public byte[] encode(char[] chars) {
        return getBytes(chars);
    }

    public byte[] encode(char[] chars, int index, int count) {
        return getBytes(chars, index, count);
    }

    public int encode(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(s, charIndex, charCount, bytes, byteIndex);
    }

    /**
     * A null array fails with ArgumentNullException before the range form is reached.
     */
    public int getCharCount(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getCharCount(bytes, 0, bytes.length);
    }

    public char[] getChars(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getChars(bytes, 0, bytes.length);
    }

    public char[] getChars(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // This is the same overflow-proof range test as on the encoding side; it reports "index"
        // whichever of the two values is bad.
        if (index < 0 || count < 0 || index > bytes.length - count) {
            throw new ArgumentOutOfRangeException("index");
        }
        char[] chars = new char[getCharCount(bytes, index, count)];
        int written = getChars(bytes, index, count, chars, 0);
        // The array is trimmed only when the decoder wrote fewer chars than it counted.
        return written == chars.length ? chars : java.util.Arrays.copyOf(chars, written);
    }

    public String getString(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getString(bytes, 0, bytes.length);
    }

    public String getString(byte[] bytes, int index, int count) {
        // getChars does the null and range checks, so a bad call fails there before any String is
        // built.
        return new String(getChars(bytes, index, count));
    }

    public String decode(byte[] bytes) {
        return getString(bytes);
    }

    public String decode(byte[] bytes, int index, int count) {
        return getString(bytes, index, count);
    }

    public String decodeRange(byte[] bytes, int index, int count) {
        return getString(bytes, index, count);
    }

    /** The byte order mark written before text in this encoding; none by default. */
    public byte[] getPreamble() {
        // A fresh empty array is returned on each call, so a caller can change it without
        // affecting the encoding.
        return new byte[0];
    }

    /** A decoder that keeps no state between calls: each call converts the bytes it is given. */
    public ByteDecoder getEncoder() {
        // Each call builds a new adapter over this encoding. Its decodeBytes counts and its
        // decodeChunk converts, both through this encoding's array methods.
        final Encoding encoding = this;
        return new ByteDecoder() {
            @Override
            public int decodeBytes(byte[] bytes, int i, int n) {
                return encoding.getCharCount(bytes, i, n);
            }

            @Override
            public int decodeChunk(byte[] bytes, int i, int n, char[] chars, int j) {
                return encoding.getChars(bytes, i, n, chars, j);
            }
        };
    }

    public ByteDecoder getDecoder() {
        // getDecoder hands out the same kind of adapter as getEncoder.
        return getEncoder();
    }

    // ---- description ----

    public int getCodePage() {
        return codePage;
    }

    public String getWebName() {
        return webName;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getBodyName() {
        return bodyName;
    }

    public String getEncodingName() {
        return encodingName;
    }

    public boolean isBrowserDisplay() {
        return isBrowserDisplay;
    }

    public boolean isBrowserSave() {
        return isBrowserSave;
    }

    public boolean isMailNewsDisplay() {
        return isMailNewsDisplay;
    }

    public boolean isMailNewsSave() {
        return isMailNewsSave;
    }

    /**
     * The base class reports multi-byte unless a subclass says otherwise; both nested classes
     * override this.
     */
    public boolean isSingleByte() {
        return false;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public EncoderFallback getEncoderFallback() {
        return encoderFallback;
    }

    public DecoderFallback getDecoderFallback() {
        return decoderFallback;
    }

    public void setEncoderFallback(EncoderFallback value) {
        // The read-only check comes before the null check, so a read-only instance throws
        // InvalidOperationException even when given null.
        if (readOnly) {
            throw new app.convert.InvalidOperationException("Instance is read-only.");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        encoderFallback = value;
    }

    public void setDecoderFallback(DecoderFallback value) {
        if (readOnly) {
            throw new app.convert.InvalidOperationException("Instance is read-only.");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        decoderFallback = value;
    }

    /** Sets both fallbacks at once, whatever the read-only state (used while constructing). */
    protected void setFallbacks(EncoderFallback encoder, DecoderFallback decoder) {
        // Neither the read-only flag nor null is checked here.
        this.encoderFallback = encoder;
        this.decoderFallback = decoder;
    }

    /** A writable copy. */
    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so field values such as the fallback objects and
            // a CharsetEncoding's charset are shared with the original. Only readOnly is changed.
            Encoding copy = (Encoding) super.clone();
            copy.readOnly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object value) {
        if (!(value instanceof Encoding)) {
            return false;
        }
        Encoding other = (Encoding) value;
        // Both the code page and the exact runtime class must match, so two different subclasses
        // with the same code page are never equal. CharsetEncoding replaces this test with its
        // own.
        return codePage == other.codePage && getClass() == other.getClass();
    }

    @Override
    public int hashCode() {
        // This agrees with equals, because equal encodings share a code page.
        return codePage;
    }

    // ---- shared instances ----

    /** US-ASCII (code page 20127): bytes above 127 decode to '?'. */
    public static synchronized Encoding getAscii() {
        // The check and the assignment happen while the class lock is held, so concurrent first
        // calls build only one instance.
        if (ascii == null) {
            ascii = new CharsetEncoding(20127, "us-ascii", "US-ASCII", true);
        }
        return ascii;
    }

    public static Encoding ascii() {
        return getAscii();
    }

    /** The default (ANSI) code page, Windows-1252: one byte per char, every byte decodes. */
    public static synchronized Encoding getDefault() {
        if (ansi == null) {
            // getEncoding sends both code page 0 and 1252 here, to this one shared instance.
            ansi = new CharsetEncoding(1252, "Windows-1252", "windows-1252", true);
        }
        return ansi;
    }

    public static Encoding defaultEncoding() {
        return getDefault();
    }

    public static Encoding getInstance() {
        return getDefault();
    }

    public static Encoding instance() {
        return getDefault();
    }

    public static Encoding ansi() {
        return getDefault();
    }

    public static Encoding singleByte() {
        return getDefault();
    }

    public static Encoding narrow() {
        return getDefault();
    }

    public static synchronized Encoding getUtf7() {
        if (utf7 == null) {
            utf7 = new UTF7Encoding();
        }
        return utf7;
    }

    public static Encoding utf7() {
        return getUtf7();
    }

    /** UTF-8 with a byte order mark as its preamble. */
    public static synchronized Encoding getUtf8() {
        if (utf8 == null) {
            utf8 = new CharsetEncoding(65001, "UTF-8", "utf-8", false);
        }
        return utf8;
    }

    public static Encoding utf8() {
        return getUtf8();
    }

    /** UTF-16 little-endian ("Unicode"), with the FF FE preamble. */
    public static synchronized Encoding getUnicode() {
        if (unicode == null) {
            // Code page 1200 selects the FF FE preamble in CharsetEncoding. The web name is
            // utf-16, but the charset itself is little-endian only.
            unicode = new CharsetEncoding(1200, "UTF-16LE", "utf-16", false);
        }
        return unicode;
    }

    public static Encoding getLittleEndian() {
        return getUnicode();
    }

    public static Encoding utf16() {
        return getUnicode();
    }

    public static Encoding utf16LittleEndian() {
        return getUnicode();
    }

    public static Encoding wide() {
        return getUnicode();
    }

    /** UTF-16 big-endian, with the FE FF preamble. */
    public static synchronized Encoding getBigEndianUnicode() {
        if (bigEndianUnicode == null) {
            bigEndianUnicode = new CharsetEncoding(1201, "UTF-16BE", "utf-16BE", false);
        }
        return bigEndianUnicode;
    }

    public static Encoding utf16BigEndian() {
        return getBigEndianUnicode();
    }

    /** UTF-32 little-endian. */
    public static synchronized Encoding getUtf32() {
        if (utf32 == null) {
            // Code page 12000 selects the FF FE 00 00 preamble.
            utf32 = new CharsetEncoding(12000, "UTF-32LE", "utf-32", false);
        }
        return utf32;
    }

    public static Encoding utf32() {
        return getUtf32();
    }

    /** The encoding of a code page number. */
    public static Encoding getEncoding(int codePage) {
        switch (codePage) {
            // 0 is treated as 1252 and returns the same shared instance.
            case 0:
            case 1252:
                return getDefault();
            case 20127:
                return getAscii();
            case 65000:
                return getUtf7();
            case 65001:
                return getUtf8();
            case 1200:
                return getUnicode();
            case 1201:
                return getBigEndianUnicode();
            case 12000:
                return getUtf32();
            case 28591:
                // A new instance is built on every call instead of being cached;
                // CharsetEncoding.equals still makes any two of them equal.
                return new CharsetEncoding(28591, "ISO-8859-1", "iso-8859-1", true);
            default:
                // For example, 1251 tries windows-1251. 437 tries x-IBM437 and, if the platform
                // lacks it, cp437. A number that neither name supports throws
                // NotSupportedException.
                String name = codePage >= 1250 && codePage <= 1258 ? "windows-" + codePage : "x-IBM" + codePage;
                if (!Charset.isSupported(name)) {
                    name = "cp" + codePage;
                }
                if (!Charset.isSupported(name)) {
                    throw new NotSupportedException("No data is available for encoding " + codePage + ".");
                }
                Charset cs = Charset.forName(name);
                // The web name is the charset's canonical name in lower case, and single-byte
                // status is read from the charset's encoder.
                return new CharsetEncoding(codePage, cs.name(), cs.name().toLowerCase(), isSingleByteCharset(cs));
        }
    }

    public static Encoding fromCode(int codePage) {
        return getEncoding(codePage);
    }

    /** The encoding of a name (web name or alias, any case), e.g. "utf-8", "Latin1", "Windows-1251". */
    public static Encoding getEncoding(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        String n = name.trim().toLowerCase(java.util.Locale.ROOT);
        if (n.equals("utf-8") || n.equals("utf8")) {
            return getUtf8();
        }
        if (n.equals("utf-7") || n.equals("utf7")) {
            return getUtf7();
        }
        // Both plain utf-16 and unicode map to the little-endian instance; unicodefffe is a name
        // for the big-endian one.
        if (n.equals("utf-16") || n.equals("unicode") || n.equals("utf-16le")) {
            return getUnicode();
        }
        if (n.equals("utf-16be") || n.equals("unicodefffe")) {
            return getBigEndianUnicode();
        }
        if (n.equals("utf-32") || n.equals("utf-32le")) {
            return getUtf32();
        }
        if (n.equals("us-ascii") || n.equals("ascii")) {
            return getAscii();
        }
        // latin1 is rewritten first so that it passes the charset check and gets code page 28591
        // below.
        if (n.equals("latin1")) {
            n = "iso-8859-1";
        }
        // Any other name must be a Java charset name or alias. Otherwise ArgumentException quotes
        // the input exactly as given, untrimmed.
        if (!Charset.isSupported(n)) {
            throw new ArgumentException("'" + name + "' is not a supported encoding name.", "name");
        }
        Charset cs = Charset.forName(n);
        // The code page comes from the canonical name: windows-1251 gives 1251, and names with no
        // number give 0.
        int cp = cs.name().equalsIgnoreCase("ISO-8859-1") ? 28591 : codePageOf(cs.name());
        return new CharsetEncoding(cp, cs.name(), cs.name().toLowerCase(), isSingleByteCharset(cs));
    }

    public static Encoding forName(String name) {
        return getEncoding(name);
    }

    public static Encoding fromName(String name) {
        return getEncoding(name);
    }

    private static int codePageOf(String charsetName) {
        String n = charsetName.toLowerCase(java.util.Locale.ROOT);
        // The first prefix that the lower-cased name starts with decides, and the rest must parse
        // as an int. For example, x-ibm437 gives 437, while koi8-r has no prefix and gives 0.
        for (String prefix : new String[] {"windows-", "x-ibm", "ibm", "cp"}) {
            if (n.startsWith(prefix)) {
                try {
                    return Integer.parseInt(n.substring(prefix.length()));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static boolean isSingleByteCharset(Charset cs) {
        // canEncode is checked first because newEncoder throws UnsupportedOperationException for
        // decode-only charsets.
        return cs.canEncode() && cs.newEncoder().maxBytesPerChar() == 1.0f;
    }

    /** An encoding backed by a Java charset; unmappable input becomes the charset's replacement. */
    /**
     * The Java charset that writes text as this encoding does: the charset behind a code-page
     * encoding, else the one its web name names, else windows-1252 (the default ANSI code page).
     */
    public static Charset normalize(Encoding encoding) {
        // CharsetEncoding's private charset field can be read here because both classes sit in one
        // top-level class.
        if (encoding instanceof CharsetEncoding) {
            return ((CharsetEncoding) encoding).charset;
        }
        try {
            // Charset.forName throws an IllegalArgumentException subclass for a null, malformed or
            // unknown web name, such as a name no charset answers to. The catch turns that into
            // windows-1252.
            return Charset.forName(encoding.getWebName());
        } catch (RuntimeException ex) {
            return Charset.forName("windows-1252");
        }
    }

    private static Encoding pdfDoc;

    /** PDFDocEncoding (ISO 32000-1 Annex D.3): one byte per char; chars it lacks encode to '?'. */
    public static synchronized Encoding getPdfEncoding() {
        // Uses the same lock and lazy creation as the other shared instances.
        if (pdfDoc == null) {
            pdfDoc = new PdfDocEncoding();
        }
        return pdfDoc;
    }

    /**
     * PDFDocEncoding. The code-to-character table was generated once from the encoding data of the
     * Maven Central artifact org.apache.pdfbox:pdfbox:3.0.3; 0xFFFD and 0 mark undefined codes.
     */
    static final class PdfDocEncoding extends Encoding {
        private static final char[] CODE_TO_CHAR = {
            0x0000, 0x0001, 0x0002, 0x0003, 0x0004, 0x0005, 0x0006, 0x0007, 0x0008, 0x0009, 0x000A, 0x000B, 0x000C, 0x000D, 0x000E, 0x000F, 
            0x0010, 0x0011, 0x0012, 0x0013, 0x0014, 0x0015, 0x0016, 0x0017, 0x02D8, 0x02C7, 0x02C6, 0x02D9, 0x02DD, 0x02DB, 0x02DA, 0x02DC, 
            0x0020, 0x0021, 0x0022, 0x0023, 0x0024, 0x0025, 0x0026, 0x0027, 0x0028, 0x0029, 0x002A, 0x002B, 0x002C, 0x002D, 0x002E, 0x002F, 
            0x0030, 0x0031, 0x0032, 0x0033, 0x0034, 0x0035, 0x0036, 0x0037, 0x0038, 0x0039, 0x003A, 0x003B, 0x003C, 0x003D, 0x003E, 0x003F, 
            0x0040, 0x0041, 0x0042, 0x0043, 0x0044, 0x0045, 0x0046, 0x0047, 0x0048, 0x0049, 0x004A, 0x004B, 0x004C, 0x004D, 0x004E, 0x004F, 
            0x0050, 0x0051, 0x0052, 0x0053, 0x0054, 0x0055, 0x0056, 0x0057, 0x0058, 0x0059, 0x005A, 0x005B, 0x005C, 0x005D, 0x005E, 0x005F, 
            0x0060, 0x0061, 0x0062, 0x0063, 0x0064, 0x0065, 0x0066, 0x0067, 0x0068, 0x0069, 0x006A, 0x006B, 0x006C, 0x006D, 0x006E, 0x006F, 
            0x0070, 0x0071, 0x0072, 0x0073, 0x0074, 0x0075, 0x0076, 0x0077, 0x0078, 0x0079, 0x007A, 0x007B, 0x007C, 0x007D, 0x007E, 0xFFFD, 
            0x2022, 0x2020, 0x2021, 0x2026, 0x2014, 0x2013, 0x0192, 0x2044, 0x2039, 0x203A, 0x2212, 0x2030, 0x201E, 0x201C, 0x201D, 0x2018, 
            0x2019, 0x201A, 0x2122, 0xFB01, 0xFB02, 0x0141, 0x0152, 0x0160, 0x0178, 0x017D, 0x0131, 0x0142, 0x0153, 0x0161, 0x017E, 0xFFFD, 
            0x20AC, 0x00A1, 0x00A2, 0x00A3, 0x00A4, 0x00A5, 0x00A6, 0x00A7, 0x00A8, 0x00A9, 0x00AA, 0x00AB, 0x00AC, 0x0000, 0x00AE, 0x00AF, 
            0x00B0, 0x00B1, 0x00B2, 0x00B3, 0x00B4, 0x00B5, 0x00B6, 0x00B7, 0x00B8, 0x00B9, 0x00BA, 0x00BB, 0x00BC, 0x00BD, 0x00BE, 0x00BF, 
            0x00C0, 0x00C1, 0x00C2, 0x00C3, 0x00C4, 0x00C5, 0x00C6, 0x00C7, 0x00C8, 0x00C9, 0x00CA, 0x00CB, 0x00CC, 0x00CD, 0x00CE, 0x00CF, 
            0x00D0, 0x00D1, 0x00D2, 0x00D3, 0x00D4, 0x00D5, 0x00D6, 0x00D7, 0x00D8, 0x00D9, 0x00DA, 0x00DB, 0x00DC, 0x00DD, 0x00DE, 0x00DF, 
            0x00E0, 0x00E1, 0x00E2, 0x00E3, 0x00E4, 0x00E5, 0x00E6, 0x00E7, 0x00E8, 0x00E9, 0x00EA, 0x00EB, 0x00EC, 0x00ED, 0x00EE, 0x00EF, 
            0x00F0, 0x00F1, 0x00F2, 0x00F3, 0x00F4, 0x00F5, 0x00F6, 0x00F7, 0x00F8, 0x00F9, 0x00FA, 0x00FB, 0x00FC, 0x00FD, 0x00FE, 0x00FF
        };

        PdfDocEncoding() {
            // The code page is 0 here, and getEncoding(0) returns the ANSI encoding. This class is
            // therefore obtained through getPdfEncoding rather than by number.
            super(0);
            this.webName = "PDFDocEncoding";
            this.headerName = webName;
            this.bodyName = webName;
            this.encodingName = webName;
        }

        private static byte toByte(char ch) {
            // 0xFFFD is never searched for, so it encodes to '?'. Otherwise a linear scan of all
            // 256 entries returns the lowest code that holds the char, and a char not found also
            // becomes '?'.
            if (ch != 0xFFFD) {
                for (int i = 0; i < 256; i++) {
                    // Zero entries other than code 0 are skipped, so char 0 encodes to byte 0 and
                    // never to another code.
                    if (CODE_TO_CHAR[i] == ch && (ch != 0 || i == 0)) {
                        return (byte) i;
                    }
                }
            }
            return (byte) '?';
        }

        @Override
        public int getByteCount(char[] chars, int index, int count) {
            // Every char takes one byte, since even unknown chars become a single '?'.
            return count;
        }

        @Override
        public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
            // Room in bytes is checked before anything is written, so a short buffer is left
            // untouched.
            if (bytes.length - byteIndex < charCount) {
                throw new ArgumentException("The output byte buffer is too small to contain the encoded data.", "bytes");
            }
            for (int i = 0; i < charCount; i++) {
                bytes[byteIndex + i] = toByte(chars[charIndex + i]);
            }
            return charCount;
        }

        @Override
        public int getCharCount(byte[] bytes, int index, int count) {
            return count;
        }

        @Override
        public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            // The output room is likewise checked before the first char is stored.
            if (chars.length - charIndex < byteCount) {
                throw new ArgumentException("The output char buffer is too small to contain the decoded characters.", "chars");
            }
            for (int i = 0; i < byteCount; i++) {
                // The byte is read unsigned so that codes 128 to 255 index the upper half of the
                // table.
                char ch = CODE_TO_CHAR[bytes[byteIndex + i] & 0xFF];
                // A zero entry reached from a nonzero byte decodes to U+FFFD, while byte 0 stays
                // char 0.
                chars[charIndex + i] = ch == 0 && bytes[byteIndex + i] != 0 ? (char) 0xFFFD : ch;
            }
            return byteCount;
        }

        @Override
        public int getMaxByteCount(int charCount) {
            if (charCount < 0) {
                throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
            }
            // The bound is one more than the count; for example, 10 chars give 11 bytes.
            return charCount + 1;
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
            }
            return byteCount + 1;
        }

        @Override
        public boolean isSingleByte() {
            return true;
        }
    }

    /**
     * Wraps a Java charset as an Encoding: each conversion runs a whole NIO encode or decode into
     * a new buffer, then copies or counts the result.
     */
    static final class CharsetEncoding extends Encoding {
        private final Charset charset;
        private final boolean singleByte;

        CharsetEncoding(int codePage, String charsetName, String webName, boolean singleByte) {
            super(codePage);
            // Charset.forName throws if the name is unknown. The callers in this class pass either
            // fixed standard names or names already accepted by Charset.isSupported.
            this.charset = Charset.forName(charsetName);
            this.singleByte = singleByte;
            this.webName = webName;
            this.headerName = webName;
            this.bodyName = webName;
            // encodingName is the charset's display name in the default locale.
            this.encodingName = charset.displayName();
        }

        private CharsetEncoder encoder() {
            // A new encoder is made per call because a CharsetEncoder holds state between uses.
            // REPLACE puts the charset's replacement in place of bad or unmappable input instead
            // of failing.
            return charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        private CharsetDecoder decoder() {
            return charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        private ByteBuffer encodeToBuffer(char[] chars, int index, int count) {
            try {
                // CharsetEncoder.encode runs the whole input, flush included. It returns a buffer
                // at position 0 whose remaining() is the encoded length.
                return encoder().encode(CharBuffer.wrap(chars, index, count));
            } catch (java.nio.charset.CharacterCodingException e) {
                throw new ArgumentException(e.getMessage());
            }
        }

        private CharBuffer decodeToBuffer(byte[] bytes, int index, int count) {
            try {
                return decoder().decode(ByteBuffer.wrap(bytes, index, count));
            } catch (java.nio.charset.CharacterCodingException e) {
                throw new ArgumentException(e.getMessage());
            }
        }

        @Override
        public int getByteCount(char[] chars, int index, int count) {
            // Counting runs the full encode and keeps only its length.
            return encodeToBuffer(chars, index, count).remaining();
        }

        @Override
        public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
            ByteBuffer out = encodeToBuffer(chars, charIndex, charCount);
            int n = out.remaining();
            // The check comes before the copy, so nothing is written into a short buffer.
            if (bytes.length - byteIndex < n) {
                throw new ArgumentException("The output byte buffer is too small to contain the encoded data.", "bytes");
            }
            out.get(bytes, byteIndex, n);
            return n;
        }

        @Override
        public int getCharCount(byte[] bytes, int index, int count) {
            // Counting runs the full decode and keeps only its length.
            return decodeToBuffer(bytes, index, count).remaining();
        }

        @Override
        public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            CharBuffer out = decodeToBuffer(bytes, byteIndex, byteCount);
            int n = out.remaining();
            // As with encoding, a short char buffer is rejected before any copy.
            if (chars.length - charIndex < n) {
                throw new ArgumentException("The output char buffer is too small to contain the decoded characters.", "chars");
            }
            out.get(chars, charIndex, n);
            return n;
        }

        @Override
        public int getMaxByteCount(int charCount) {
            if (charCount < 0) {
                throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
            }
            // The extra one allows for one more char's worth of output. For example, a charset
            // reporting 2.0 bytes per char gives 22 bytes for 10 chars.
            return (int) Math.ceil((charCount + 1) * (double) charset.newEncoder().maxBytesPerChar());
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
            }
            // maxCharsPerByte gives the bound the other way; for example, 1.0 turns 10 bytes into
            // 11 chars.
            return (int) Math.ceil((byteCount + 1) * (double) charset.newDecoder().maxCharsPerByte());
        }

        @Override
        public byte[] getPreamble() {
            // The preamble is chosen by code page, not by charset, so a CharsetEncoding built for
            // any other number has none. The conversions here never prepend it.
            switch (codePage) {
                case 1200:
                    return new byte[] {(byte) 0xFF, (byte) 0xFE};
                case 1201:
                    return new byte[] {(byte) 0xFE, (byte) 0xFF};
                case 12000:
                    return new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0};
                case 65001:
                    return new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
                default:
                    return new byte[0];
            }
        }

        @Override
        public boolean isSingleByte() {
            return singleByte;
        }

        @Override
        public boolean equals(Object value) {
            // Equality goes by charset only and ignores the code page, so two instances from
            // getEncoding(28591) compare equal; hashCode follows the same charset.
            return value instanceof CharsetEncoding && ((CharsetEncoding) value).charset.equals(charset);
        }

        @Override
        public int hashCode() {
            return charset.hashCode();
        }
    }
}
