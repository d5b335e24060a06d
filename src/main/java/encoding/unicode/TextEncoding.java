/*
 * An abstract code-page encoding that converts between chars and bytes, plus factories for the
 * shared and looked-up instances. Subclasses implement four range conversions and two size limits,
 * and every convenience form (whole arrays, strings, alias names) checks its arguments and then
 * lands on those. Encodings without a dedicated class are CharsetEncoding objects, which route
 * each call through a fresh java.nio CharsetEncoder or CharsetDecoder. The cached instances are
 * built lazily under the class lock, while code pages and names outside the cache get a new
 * CharsetEncoding on every lookup.
 */
package encoding.unicode;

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
 * conversions (getBytes/getChars/getByteCount/getCharCount) and the size limits; the other names
 * the library uses for them (encode/decode/encodeInto/decodeInto, countBytes/countChars, the
 * length and max names) lead to those. The rest (strings, whole arrays, preamble, names,
 * the shared instances) is built on them. Encodings without a class of their own are served by
 * the Java platform's charsets.
 */
public abstract class TextEncoding implements Cloneable {
    /**
     * The code page number, never negative at construction; this base class compares it in equals
     * and returns it from hashCode.
     */
    protected int codePage;
    protected int dataFlags;
    /**
     * Names reported by the getters; the base class leaves them null, and CharsetEncoding sets the
     * web, header and body names to the same value.
     */
    protected String webName;
    protected String headerName;
    protected String bodyName;
    protected String displayName;
    /**
     * Nothing in this class assigns the four browser and mail flags, so they read false by
     * default.
     */
    protected boolean browserDisplay;
    protected boolean browserSave;
    protected boolean mailDisplay;
    protected boolean mailSave;
    /** The code page the encoding was created with; codePage may be changed later. */
    protected int variant;
    /**
     * The default fallbacks are U+FFFD for decoding and "?" for encoding, each a separate
     * ReplacementFallback created for every encoding instance.
     */
    private DecoderFallback decoderFallback = DecoderFallback.replacement();
    private EncoderFallback encoderFallback = EncoderFallback.replacement();
    /**
     * True for every constructed encoding; only clone produces a copy with this flag false.
     */
    private boolean readOnly = true;

    /**
     * Lazily created shared instances, each guarded by its synchronized getter.
     */
    private static TextEncoding ascii;
    private static TextEncoding ansi;
    private static TextEncoding utf7;
    private static TextEncoding utf8;
    private static TextEncoding unicode;
    private static TextEncoding bigEndianUnicode;
    private static TextEncoding utf32;

    protected TextEncoding() {
        this(0);
    }

    protected TextEncoding(int codePage) {
        // Rejects negative numbers; 0 is allowed and is the value the no-argument constructor
        // uses.
        if (codePage < 0) {
            throw new ArgumentOutOfRangeException("codePage");
        }
        this.codePage = codePage;
        this.variant = codePage;
    }

    // ---- the conversions (each name falls back to its partner; subclasses override one) ----

    public int maxBytes(int charCount) {
        // The max, count, encode and decode aliases below only forward to the abstract methods, so
        // overriding an alias changes that name alone.
        return getMaxByteCount(charCount);
    }

    public int maxChars(int byteCount) {
        return getMaxCharCount(byteCount);
    }

    public int maxEncodedLength(int charCount) {
        return getMaxByteCount(charCount);
    }

    public int maxDecodedLength(int byteCount) {
        return getMaxCharCount(byteCount);
    }

    public int countBytes(char[] chars, int index, int count) {
        return getByteCount(chars, index, count);
    }

    public int encodedLength(char[] chars, int index, int count) {
        return getByteCount(chars, index, count);
    }

    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    public int countChars(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count);
    }

    public int decodedLength(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count);
    }

    public int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /** Chars counted as bytes they encode to. */
    /** Chars counted as the bytes they encode to. */
    public abstract int getByteCount(char[] chars, int index, int count);

    /** Encodes chars into bytes; returns the number of bytes written. */
    public abstract int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

    /** Bytes counted as the chars they decode to. */
    public abstract int getCharCount(byte[] bytes, int index, int count);

    /** Decodes bytes into chars; returns the number of chars written. */
    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    /**
     * The upper bound of bytes for charCount chars, used to size a buffer before encoding;
     * CharsetEncoding derives it from the charset's maximum bytes per char.
     */
    public abstract int getMaxByteCount(int charCount);

    /**
     * The matching upper bound of chars for byteCount bytes.
     */
    public abstract int getMaxCharCount(int byteCount);

    // ---- built on the conversions ----

    public int getByteCount(char[] chars) {
        // The whole-array and string forms only check for null and pass the full range on, so a
        // call like getByteCount(new char[0]) counts an empty range.
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        return getByteCount(chars, 0, chars.length);
    }

    public int getByteCount(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        char[] chars = s.toCharArray();
        return getByteCount(chars, 0, chars.length);
    }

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
        // Written as index > length - count so that index + count cannot overflow; with length 5,
        // index 3 and count 3, 3 > 2 and the call throws.
        if (index < 0 || count < 0 || index > chars.length - count) {
            throw new ArgumentOutOfRangeException("index");
        }
        // The buffer is sized by a full counting pass, so the input is converted twice: once here
        // to count and once in getBytes.
        byte[] buffer = new byte[getByteCount(chars, index, count)];
        int written = getBytes(chars, index, count, buffer, 0);
        // If fewer bytes came out than were counted, the array is trimmed to the written length;
        // when the two agree, the buffer is returned as is.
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
        // The range is checked against the string's length before copying; byteIndex and the
        // target array are left to the subclass's getBytes.
        if (charIndex < 0 || charCount < 0 || charIndex > s.length() - charCount) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        // The whole string is copied, and charIndex and charCount select the slice inside that
        // copy.
        return getBytes(s.toCharArray(), charIndex, charCount, bytes, byteIndex);
    }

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

    public int getCharCount(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getCharCount(bytes, 0, bytes.length);
    }

    /** Converts bytes from one encoding to another: decoded with source, encoded with target. */
    public static byte[] convert(TextEncoding source, TextEncoding target, byte[] bytes) {
        // Chars produced by source.getChars are encoded whole by target.getBytes; no byte is
        // mapped directly to another byte.
        return target.getBytes(source.getChars(bytes));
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
        // Uses the same overflow-safe range test as the char form: bytes of length 4 with index 2
        // and count 3 fail because 2 > 1.
        if (index < 0 || count < 0 || index > bytes.length - count) {
            throw new ArgumentOutOfRangeException("index");
        }
        // Counts, allocates, decodes and trims to the chars actually written, which decodes the
        // bytes twice.
        char[] chars = new char[getCharCount(bytes, index, count)];
        int written = getChars(bytes, index, count, chars, 0);
        return written == chars.length ? chars : java.util.Arrays.copyOf(chars, written);
    }

    public String getString(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getString(bytes, 0, bytes.length);
    }

    public String getString(byte[] bytes, int index, int count) {
        // Null bytes and bad ranges surface as exceptions from getChars.
        return new String(getChars(bytes, index, count));
    }

    public byte[] toBytes(String s) {
        return getBytes(s);
    }

    public String decode(byte[] bytes) {
        return getString(bytes);
    }

    public String decode(byte[] bytes, int index, int count) {
        return getString(bytes, index, count);
    }

    public byte[] encodeRange(char[] chars, int index, int count) {
        return getBytes(chars, index, count);
    }

    public char[] decodeRange(byte[] bytes, int index, int count) {
        return getChars(bytes, index, count);
    }

    /** The byte order mark written before text in this encoding; none by default. */
    public byte[] getPreamble() {
        // CharsetEncoding returns its code page's byte order mark instead.
        return new byte[0];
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

    public String getDisplayName() {
        return displayName;
    }

    public boolean isBrowserDisplay() {
        return browserDisplay;
    }

    public boolean isBrowserSave() {
        return browserSave;
    }

    public boolean isMailNewsDisplay() {
        return mailDisplay;
    }

    public boolean isMailNewsSave() {
        return mailSave;
    }

    public boolean isSingleByte() {
        // The base answer is false; CharsetEncoding returns the flag it was built with.
        return false;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** A writable copy. */
    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so the copy shares the fallback objects and the
            // name strings; only the read-only flag differs.
            TextEncoding copy = (TextEncoding) super.clone();
            copy.readOnly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot occur, because the class implements Cloneable; the exception is wrapped so
            // that clone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object value) {
        if (!(value instanceof TextEncoding)) {
            return false;
        }
        TextEncoding other = (TextEncoding) value;
        // Equal only for the same concrete class and code page: two objects of one subclass with
        // code page 1252 are equal, while objects of different classes with that code page are
        // not.
        return codePage == other.codePage && getClass() == other.getClass();
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also requires equal code pages.
        return codePage;
    }

    // ---- shared instances ----

    /** US-ASCII (code page 20127): bytes above 127 decode to '?'. */
    public static synchronized TextEncoding getAscii() {
        // Built on the first call while holding the class lock, so concurrent first calls still
        // share one object; the other shared getters work the same way.
        if (ascii == null) {
            ascii = new CharsetEncoding(20127, "us-ascii", "US-ASCII", true);
        }
        return ascii;
    }

    public static TextEncoding ascii() {
        return getAscii();
    }

    /** The default (ANSI) code page, Windows-1252: one byte per char, every byte decodes. */
    public static synchronized TextEncoding getDefault() {
        if (ansi == null) {
            ansi = new CharsetEncoding(1252, "Windows-1252", "windows-1252", true);
        }
        return ansi;
    }

    public static TextEncoding defaultEncoding() {
        return getDefault();
    }

    /**
     * getInstance, instance, getPlatform, ansi, singleByte and narrow all return the same
     * Windows-1252 object as getDefault; none of them reads the platform's own charset.
     */
    public static TextEncoding getInstance() {
        return getDefault();
    }

    public static TextEncoding instance() {
        return getDefault();
    }

    public static TextEncoding getPlatform() {
        return getDefault();
    }

    public static TextEncoding ansi() {
        return getDefault();
    }

    public static TextEncoding singleByte() {
        return getDefault();
    }

    public static TextEncoding narrow() {
        return getDefault();
    }

    public static synchronized TextEncoding getUtf7() {
        if (utf7 == null) {
            // Utf7Encoding is the one shared encoding with a class of its own rather than a
            // CharsetEncoding.
            utf7 = new Utf7Encoding();
        }
        return utf7;
    }

    public static TextEncoding utf7() {
        return getUtf7();
    }

    /** UTF-8 with a byte order mark as its preamble. */
    public static synchronized TextEncoding getUtf8() {
        if (utf8 == null) {
            utf8 = new CharsetEncoding(65001, "UTF-8", "utf-8", false);
        }
        return utf8;
    }

    public static TextEncoding getUtf8Encoding() {
        return getUtf8();
    }

    public static TextEncoding utf8() {
        return getUtf8();
    }

    /** UTF-16 little-endian ("Unicode"), with the FF FE preamble. */
    public static synchronized TextEncoding getUnicode() {
        if (unicode == null) {
            // The web name is "utf-16" while the charset is UTF-16LE; getEncoding("utf-16")
            // returns this object.
            unicode = new CharsetEncoding(1200, "UTF-16LE", "utf-16", false);
        }
        return unicode;
    }

    public static TextEncoding getLittleEndian() {
        return getUnicode();
    }

    public static TextEncoding getUnicodeLittleEndian() {
        return getUnicode();
    }

    public static TextEncoding unicode() {
        return getUnicode();
    }

    public static TextEncoding utf16() {
        return getUnicode();
    }

    public static TextEncoding utf16LittleEndian() {
        return getUnicode();
    }

    public static TextEncoding wide() {
        return getUnicode();
    }

    /** UTF-16 big-endian, with the FE FF preamble. */
    public static synchronized TextEncoding getBigEndianUnicode() {
        if (bigEndianUnicode == null) {
            bigEndianUnicode = new CharsetEncoding(1201, "UTF-16BE", "utf-16BE", false);
        }
        return bigEndianUnicode;
    }

    public static TextEncoding getUnicodeBigEndian() {
        return getBigEndianUnicode();
    }

    public static TextEncoding utf16BigEndian() {
        return getBigEndianUnicode();
    }

    /** UTF-32 little-endian. */
    public static synchronized TextEncoding getUtf32() {
        if (utf32 == null) {
            // The web name "utf-32" stands for little-endian UTF-32 here, matching
            // getEncoding("utf-32").
            utf32 = new CharsetEncoding(12000, "UTF-32LE", "utf-32", false);
        }
        return utf32;
    }

    public static TextEncoding utf32() {
        return getUtf32();
    }

    /** The encoding of a code page number. */
    public static TextEncoding getEncoding(int codePage) {
        // Cached code pages return their shared objects, and 0 and 1252 both yield the default.
        // Every other number builds a new CharsetEncoding per call, so callers comparing results
        // should use equals, not ==.
        switch (codePage) {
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
                // Latin-1 is built here with its own web name and is not cached.
                return new CharsetEncoding(28591, "ISO-8859-1", "iso-8859-1", true);
            default:
                // Numbers 1250–1258 use the "windows-" name; any other number tries "x-IBM" plus
                // the number and then "cp" plus the number, so 866 tries x-IBM866 and then cp866.
                String name = codePage >= 1250 && codePage <= 1258 ? "windows-" + codePage : "x-IBM" + codePage;
                if (!Charset.isSupported(name)) {
                    name = "cp" + codePage;
                }
                if (!Charset.isSupported(name)) {
                    // Thrown when neither name is a charset the running JVM supports.
                    throw new NotSupportedException("No data is available for encoding " + codePage + ".");
                }
                Charset cs = Charset.forName(name);
                // The charset's canonical name becomes the charset name and, lower-cased, the web
                // name; single-byte status is measured from the charset itself.
                return new CharsetEncoding(codePage, cs.name(), cs.name().toLowerCase(), isSingleByteCharset(cs));
        }
    }

    public static TextEncoding fromCode(int codePage) {
        return getEncoding(codePage);
    }

    /** The encoding of a name (web name or alias, any case), e.g. "utf-8", "Latin1", "Windows-1251". */
    public static TextEncoding getEncoding(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        // Trimmed and lower-cased with Locale.ROOT, so " UTF-8 " and "utf-8" match whatever the
        // default locale is.
        String n = name.trim().toLowerCase(java.util.Locale.ROOT);
        if (n.equals("utf-8") || n.equals("utf8")) {
            return getUtf8();
        }
        if (n.equals("utf-7") || n.equals("utf7")) {
            return getUtf7();
        }
        // "unicode" and plain "utf-16" map to little-endian, and "unicodefffe" maps to big-endian.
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
        // Any other name, including aliases Java knows, goes to Charset; "latin1" is rewritten to
        // the name Charset accepts first.
        if (n.equals("latin1")) {
            n = "iso-8859-1";
        }
        if (!Charset.isSupported(n)) {
            // The message quotes the name as given, not the trimmed, lower-cased form.
            throw new ArgumentException("'" + name + "' is not a supported encoding name.", "name");
        }
        Charset cs = Charset.forName(n);
        // ISO-8859-1 gets 28591, and other canonical names are turned into a number by prefix:
        // windows-1251 gives 1251, while a name with no known prefix, such as GBK, gives 0.
        int cp = cs.name().equalsIgnoreCase("ISO-8859-1") ? 28591 : codePageOf(cs.name());
        return new CharsetEncoding(cp, cs.name(), cs.name().toLowerCase(), isSingleByteCharset(cs));
    }

    public static TextEncoding forName(String name) {
        return getEncoding(name);
    }

    public static TextEncoding fromName(String name) {
        return getEncoding(name);
    }

    private static int codePageOf(String charsetName) {
        String n = charsetName.toLowerCase(java.util.Locale.ROOT);
        // The first matching prefix decides, and the rest must parse as an integer: "x-ibm437"
        // gives 437, while a non-numeric tail such as "ibm-thai" gives 0 without trying other
        // prefixes.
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
        // A charset is single-byte only if it can encode and its encoder's maximum is exactly one
        // byte per char, so decode-only charsets count as multi-byte.
        return cs.canEncode() && cs.newEncoder().maxBytesPerChar() == 1.0f;
    }

    /** An encoding backed by a Java charset; unmappable input becomes the charset's replacement. */
    static final class CharsetEncoding extends TextEncoding {
        private final Charset charset;
        private final boolean singleByte;

        CharsetEncoding(int codePage, String charsetName, String webName, boolean singleByte) {
            super(codePage);
            this.charset = Charset.forName(charsetName);
            this.singleByte = singleByte;
            this.webName = webName;
            this.headerName = webName;
            this.bodyName = webName;
            // The display name comes from the charset, not from webName.
            this.displayName = charset.displayName();
        }

        private CharsetEncoder encoder() {
            // Both error actions are REPLACE, so malformed or unmappable input is swapped for the
            // charset's replacement instead of raising; a fresh coder per call means no coder
            // state is shared between calls or threads.
            return charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        private CharsetDecoder decoder() {
            return charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        private ByteBuffer encodeToBuffer(char[] chars, int index, int count) {
            try {
                // CharBuffer.wrap limits the view to count chars from index; a bad range makes
                // wrap throw IndexOutOfBoundsException.
                return encoder().encode(CharBuffer.wrap(chars, index, count));
            } catch (java.nio.charset.CharacterCodingException e) {
                // CharsetEncoder.encode declares CharacterCodingException; it is rethrown as an
                // ArgumentException carrying only the message.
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
            // The count is the length of a full encode, so counting costs as much as converting.
            return encodeToBuffer(chars, index, count).remaining();
        }

        @Override
        public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
            ByteBuffer out = encodeToBuffer(chars, charIndex, charCount);
            int n = out.remaining();
            // Checked after encoding, and the whole result must fit from byteIndex: 6 encoded
            // bytes need bytes.length - byteIndex of at least 6, otherwise nothing is copied and
            // ArgumentException is thrown.
            if (bytes.length - byteIndex < n) {
                throw new ArgumentException("The output byte buffer is too small to contain the encoded data.", "bytes");
            }
            out.get(bytes, byteIndex, n);
            return n;
        }

        @Override
        public int getCharCount(byte[] bytes, int index, int count) {
            return decodeToBuffer(bytes, index, count).remaining();
        }

        @Override
        public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            CharBuffer out = decodeToBuffer(bytes, byteIndex, byteCount);
            int n = out.remaining();
            // The same fit test for chars; nothing is written into chars when it fails.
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
            // Room for one char beyond charCount is scaled by the charset's worst case: with 1
            // byte per char, 10 chars give ceil(11 × 1.0) = 11.
            return (int) Math.ceil((charCount + 1) * (double) charset.newEncoder().maxBytesPerChar());
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
            }
            // The same formula for decoding: with one char per byte, 4 bytes give ceil(5 × 1.0) =
            // 5.
            return (int) Math.ceil((byteCount + 1) * (double) charset.newDecoder().maxCharsPerByte());
        }

        @Override
        public byte[] getPreamble() {
            // Chosen by code page rather than by charset: the byte order marks of little- and
            // big-endian UTF-16, little-endian UTF-32 and UTF-8; any other code page, including
            // those built from names, has none.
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
            // Replaces the code-page test: two CharsetEncodings are equal when their charsets are,
            // so getEncoding(28591) and getEncoding("latin1") compare equal.
            return value instanceof CharsetEncoding && ((CharsetEncoding) value).charset.equals(charset);
        }

        @Override
        public int hashCode() {
            // The hash of the charset, matching the charset-based equals.
            return charset.hashCode();
        }
    }

    public DecoderFallback getDecoderFallback() {
        return decoderFallback;
    }

    public EncoderFallback getEncoderFallback() {
        return encoderFallback;
    }

    public void setDecoderFallback(DecoderFallback value) {
        // Null is rejected here, whereas setFallbacks treats null as keeping the current fallback.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        decoderFallback = value;
    }

    public void setEncoderFallback(EncoderFallback value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        encoderFallback = value;
    }

    /** A null argument keeps that direction's fallback. */
    protected void setFallbacks(DecoderFallback decoder, EncoderFallback encoder) {
        if (decoder != null) {
            decoderFallback = decoder;
        }
        if (encoder != null) {
            encoderFallback = encoder;
        }
    }

    /** A decoder without state between calls: each call decodes its bytes on their own. */
    public Decoder getDecoder() {
        // The returned decoder overrides only the two base forms, and Decoder's other names and
        // flush overloads route to them, so flush has no effect and no bytes are carried between
        // calls.
        final TextEncoding encoding = this;
        return new Decoder() {
            @Override
            public int getCharCount(byte[] bytes, int index, int count) {
                return encoding.getCharCount(bytes, index, count);
            }

            @Override
            public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
                return encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex);
            }
        };
    }
}
