/*
 * Reads PDF content from a seekable byte stream: skipping whitespace and line ends, name tokens,
 * parenthesised and angle-bracketed strings, general tokens, and text between marker strings.
 * Object parsing goes to the BufferHolder built in the constructor, which is given this reader and
 * so reads from the same stream. skipWhitespace runs before both readToken and parseObject.
 * Several readers end by stepping back one byte, so the byte that stopped them is read again by
 * the next call. close, dispose and resetFilter drop the holder, and parseObject cannot be used
 * after that.
 */
package app.stream.filter;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.PdfObject;
import app.convert.ArgumentNullException;
import app.convert.CharCategories;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.crypto.error.StreamDecryptionException;
import app.io4.EndOfStreamException;
import app.io4.SeekableStream;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import encoding.unicode.TextEncoding;
import pdf.structure.CharRules;
import pdf.syntax.OperandStack;

public class ContentReader extends ByteReader implements TokenReader {

    private int mode;
    /**
     * Operand stack made by the factory's default codec and returned by getContext; close sets it
     * to null.
     */
    private OperandStack context;
    /**
     * parseObject casts this holder to ObjectParser; it stays set until close or resetFilter
     * clears it.
     */
    private BufferHolder decoder2;

    public ContentReader(SeekableStream stream, int mode, boolean flag) {
        super(stream, flag);
        this.mode = mode;
        this.context = PdfObjectFactory.createDefaultCodec();
        ObjectContext objectContext = new ObjectContext(this);
        // decoder2 is still null at this point, so the holder is always built; the factory's last
        // argument is true only for mode 1.
        if (this.decoder2 == null) {
            if (mode != 1) {
                this.decoder2 = PdfObjectFactory.createFilterStream(this, objectContext, false);
            } else {
                this.decoder2 = PdfObjectFactory.createFilterStream(this, objectContext, true);
            }
        }
    }

    /**
     * Tries the candidates in array order, comparing each with a string of that candidate's length
     * taken by readString, and returns the first matching index or -1.
     */
    private int indexOfMatch(String[] candidates) {
        int foundIndex = -1;

        for (int i = 0; i < candidates.length; i++) {
            String entry = this.readString(candidates[i].length());
            if (candidates[i].equals(entry)) {
                return i;
            }
        }
        return foundIndex;
    }

    /**
     * Scans for a start marker by testing the candidates at each position and advancing one byte
     * on a miss, saves that position, then scans the same way for an end marker. Seeking back to
     * the saved position lets readRawBetween extract the text using the exact pair that matched.
     */
    @Override
    public String readBetween(String[] startMarkers, String[] endMarkers, boolean includeMarkers) {
        String result = "";

        // Null marker arrays are rejected before any byte is consumed.
        if (startMarkers == null) {
            throw new ArgumentNullException("startConditions");
        } else if (endMarkers == null) {
            throw new ArgumentNullException("endConditions");
        } else {
            int endIndex = -1;
            int startIndex = -1;

            while (startIndex < 0 && !this.isEof()) {
                startIndex = this.indexOfMatch(startMarkers);
                if (startIndex < 0) {
                    this.readByte();
                }
            }

            long savedPosition = this.getPosition();

            while (endIndex < 0 && !this.isEof()) {
                endIndex = this.indexOfMatch(endMarkers);
                if (endIndex < 0) {
                    this.readByte();
                }
            }

            // Returns to the position saved after the start scan, undoing the bytes read while
            // looking for the end marker.
            this.seek(savedPosition, 0);

            // If either scan ran to the end of the stream without a match, the exception is raised
            // after the seek back.
            if (startIndex < 0 || endIndex < 0) {
                throw new StreamDecryptionException("Incorect file format");
            } else {
                result = this.readRawBetween(startMarkers[startIndex], endMarkers[endIndex], includeMarkers);
                return result;
            }
        }
    }


    @Override
    public BufferHolder getBufferHolder() {
        return this.decoder2;
    }

    /**
     * Closes the underlying reader first; getContext and getBufferHolder return null afterwards.
     */
    @Override
    public void close() {
        super.close();
        this.decoder2 = null;
        this.context = null;
    }

    @Override
    public void dispose() {
        this.close();
    }

    /**
     * Consumes whitespace and leaves the first non-whitespace character to be read next. If the
     * stream ends on whitespace it returns without stepping back, and an EndOfStreamException from
     * readChar just ends the skip.
     */
    @Override
    public void skipWhitespace() {
        try {
            char ch = this.readChar();

            if (this.isEof() && CharRules.isWhitespace(ch)) {
                return;
            }

            while (CharRules.isWhitespace(ch)) {
                ch = this.readChar();
                if (this.isEof() && CharRules.isWhitespace(ch)) {
                    return;
                }
            }

            // Origin 1 moves relative to the current position: the same one-byte step back that
            // readNameToken uses.
            this.seek(-1L, 1);
        } catch (EndOfStreamException ex) {
            return;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public OperandStack getContext() {
        return this.context;
    }

    /**
     * Collects bytes into a string until one ends the token, then steps back over that byte. A
     * byte for which CharRules.isRegular holds, other than backslash or '#', ends the token, as
     * does whitespace below 33. End of stream returns what was gathered, which may be an empty
     * string.
     */
    public String readNameToken() {
        StringBuilder buffer = new StringBuilder();
        boolean done = false;

        while (!done) {
            try {
                byte byteNext = this.readByte();
                // Masking with 255 keeps high bytes positive: byte -96 becomes char 160.
                char ch = (char) (byteNext & 255);

                if (!CharRules.isRegular(ch) || ch == '\\' || ch == '#') {
                    if ((ch < 33 || ch > 126) && CharCategories.isWhiteSpace(ch)) {
                        if (ch <= 126) {
                            done = true;
                        } else {
                            // Whitespace above 126 pulls in a second byte. If that byte is a
                            // backslash (92) the token ends and only the backslash is stepped back
                            // over, so the first byte stays consumed.
                            byte secondByte = this.readByte();
                            if (secondByte == 92) {
                                done = true;
                            } else {
                                // two-byte character, decoded from the pair in reverse read order
                                ch = TextEncoding.getInstance().getString(new byte[]{secondByte, byteNext}).charAt(0);
                                done = false;
                            }
                        }
                    } else {
                        done = false;
                    }
                } else {
                    done = true;
                }

                if (!done) {
                    buffer.append(ch);
                } else {
                    // step back so the terminating byte stays unread
                    this.seek(-1L, 1);
                }
            } catch (EndOfStreamException ex) {
                break;
            }
        }

        return buffer.toString();
    }

    /**
     * Reads a parenthesised or angle-bracketed string and keeps the delimiters in the result. Any
     * other first character is returned alone, and end of stream returns whatever was read so far.
     */
    public String readLiteral() {
        int state = 0;
        // leftDepth starts at 1 for the opening parenthesis already read. The string ends at the
        // ')' that brings rightDepth level with it.
        int leftDepth = 1;
        int escapeFlag = 0;
        int rightDepth = 0;
        int bsCounter = 0;
        StringBuilder builder = new StringBuilder();

        try {
            char char_ = this.readChar();
            builder.append(char_);

            if (char_ == '(') {
                while (state == 0) {
                    char_ = this.readChar();
                    builder.append(char_);
                    if (char_ == '(' && escapeFlag == 0) {
                        ++leftDepth;
                    } else if (char_ == ')' && escapeFlag == 0) {
                        ++rightDepth;
                    }

                    if (char_ == '\\') {
                        ++bsCounter;
                    } else {
                        bsCounter = 0;
                    }

                    // An odd run of backslashes escapes the next character and an even run does
                    // not. The flag is set after the parenthesis checks, so it applies to the
                    // following character. Example: in (a\)b) the backslash sets it, the ')' after
                    // it is not counted, and the final ')' makes both depths 1.
                    if (bsCounter % 2 != 0) {
                        escapeFlag = 1;
                    } else {
                        escapeFlag = 0;
                    }

                    if (char_ == ')' && leftDepth == rightDepth) {
                        state = 1;
                    }
                }
            } else if (char_ == '<') {
                // The angle-bracket form stops at the first '>', with no nesting or escapes.
                while (state == 0) {
                    char_ = this.readChar();
                    builder.append(char_);
                    if (char_ == '>') {
                        state = 1;
                    }
                }
            }
        } catch (EndOfStreamException ex) {

        }

        String result = builder.toString();

        // The text is rewritten only when a backslash-line-break pair is present. Removing the
        // backslash-CR form before backslash-CR-LF would leave a lone LF behind.
        if (SignatureUtil.indexOfWord(result, "\\\n", (short) 4) != -1
                || SignatureUtil.indexOfWord(result, "\\\r", (short) 4) != -1) {

            // drop escaped line breaks; the two-character break goes first
            result = StringUtil.replace(result, "\\\r\n", "");
            result = StringUtil.replace(result, "\\\n", "");
            result = StringUtil.replace(result, "\\\r", "");
        }

        return result;
    }

    /**
     * The holder must be an ObjectParser for the cast to succeed. It returns null when no reader
     * in its table accepts the next bytes.
     */
    @Override
    public PdfObject parseObject(Context2 context) {
        this.skipWhitespace();
        BufferHolder bufferHolder = this.getBufferHolder();
        return ((ObjectParser) bufferHolder).parseNext();
    }

    /**
     * Advances one byte at a time until the start marker is found at the current point or the
     * stream ends, and consumes the marker with readBlock. It then copies bytes as chars 0 to 255
     * until the end marker, which is consumed the same way. includeDelimiters decides whether the
     * bytes of both markers go into the result.
     */
    public String readRawBetween(String start, String end, boolean includeDelimiters) {
        while (!start.equals(this.readString(start.length())) && !this.isEof()) {
            this.readByte();
        }

        StringBuilder builder = new StringBuilder();
        int startLength = start.length();

        if (includeDelimiters) {
            byte[] startBytes = this.readBlock(startLength);
            String tmp = CharRules.bytesToString(startBytes);
            builder.append(tmp);
        } else {
            this.readBlock(startLength);
        }

        while (!end.equals(this.readString(end.length())) && !this.isEof()) {
            char ch = (char) (this.readByte() & 255);
            builder.append(ch);
        }

        int endLength = end.length();
        if (includeDelimiters) {
            byte[] endBytes = this.readBlock(endLength);
            String tmp = CharRules.bytesToString(endBytes);
            builder.append(tmp);
        } else {
            this.readBlock(endLength);
        }

        return builder.toString();
    }

    /**
     * Consumes whitespace up to and including one line end: LF alone, CR alone, or CR followed by
     * LF. Each byte examined through readByteOrEof is consumed with readChar only once it is known
     * to be whitespace. Example: on " \r\nA" it consumes the space, the CR and the LF, then stops.
     */
    @Override
    public void skipLineEnd() {
        try {
            char char_ = (char) (this.readByteOrEof() & 255);
            // A first byte read at end of stream is processed only if it counts as whitespace.
            if (!this.isEof() || CharRules.isWhitespace(char_)) {
                while (CharRules.isWhitespace(char_)) {
                    if (char_ == '\n') {
                        this.readChar();
                        break;
                    }

                    if (char_ == '\r') {
                        this.readChar();
                        char_ = (char) (this.readByteOrEof() & 255);
                        if (char_ != '\n') {
                            break;
                        }

                        this.readChar();
                        break;
                    }

                    this.readChar();
                    char_ = (char) (this.readByteOrEof() & 255);
                    if (this.isEof() && CharRules.isWhitespace(char_)) {
                        break;
                    }
                }
            }
        } catch (EndOfStreamException ex) {

        }
    }

    /**
     * Adds characters while CharRules.isTokenContinuation accepts the peeked next character given
     * the text so far. Returns an empty string if the first character after whitespace is rejected
     * or the stream has ended.
     */
    @Override
    public String readToken() {
        this.skipWhitespace();

        String token;
        for (token = ""; !(!CharRules.isTokenContinuation(token, this.peek()) || this.isEof()); token = StringUtil.concat(token, this.readChar())) {

        }
        return token;
    }

    /**
     * Drops the holder without disposing it; ObjectParser.dispose calls this on its reader.
     */
    @Override
    public void resetFilter() {
        this.decoder2 = null;
    }

}
