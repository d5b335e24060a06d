/*
 * Reads one PDF-style token at a time from a ByteReader: literal strings in parentheses, list and
 * dictionary brackets, names after '/', integers and decimals, booleans and runs of whitespace.
 * parse dispatches on the first character and peeks at the next one to decide where a name, number
 * or whitespace run ends, leaving that terminator unread for the next call. Each token keeps an
 * int type code and a value: raw bytes, the bracket character or its text, a String, a parsed
 * number or a Boolean.
 */
package app.pdf.token;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.exceptions.ContextualException;
import app.fax.tasks.BitFlags;
import app.io.files.ByteArraySource;
import app.text.buffer.TextBuilder;

class PdfToken {
    /**
     * Type code from 0 to 9 set by parse; isScalar and toString branch on it.
     */
    private int type;

    private Object value;

    public PdfToken() {
        super();
    }

    private PdfToken(int type, Object value) {
        super();
        this.type = type;
        this.value = value;
    }

    /**
     * Literal strings get type 0 with their bytes as the value.
     */
    private PdfToken(byte[] data) {
        super();
        this.type = 0;
        this.value = data;
    }

    /**
     * Copies bytes up to the first ')' not directly preceded by a backslash, holding each byte
     * back one step so that a backslash before ')' can be dropped; nested parentheses are not
     * counted. Example: a\)b) yields a)b. Throws when input ends first.
     */
    private static byte[] readLiteralString(ByteReader reader) {
        ByteArraySource stream = new ByteArraySource(128);
        byte prev = 0;
        boolean readPrev = false;

        while (reader.hasRemaining()) {
            byte b = reader.readByte();

            if ((char) (b & 0xff) == ')') {
                if (
                    !(readPrev && ((char) (prev & 0xff) == '\\'))
                ) {
                    // Flushes the last byte held back before the closing ')'.
                    if (readPrev) {
                        stream.write(prev);
                    }

                    return stream.toByteArray();
                } else {
                    // For an escaped ')' the pending backslash is discarded, and the ')' becomes
                    // the pending byte below.
                    readPrev = false;
                    prev = (byte) 0;
                }
            }

            if (readPrev) {
                stream.write(prev);
            }

            readPrev = true;
            prev = b;
        }

        throw new ContextualException("Hit end of stream without finding closing parenthesis!");
    }

    /**
     * Returns null at end of input and otherwise exactly one token; any RuntimeException other
     * than a ContextualException is wrapped with the first character and the reader.
     */
    public static PdfToken parse(ByteReader reader) {
        if (!reader.hasRemaining()) {
            return null;
        }

        char ch = reader.readChar();

        try {
            switch (ch) {
                case '(':
                    // Literal string
                    {
                        return new PdfToken(PdfToken.readLiteralString(reader));
                    }

                case '[':
                    // Start of list
                    {
                        // Bracket tokens carry the boxed character as their value.
                        return new PdfToken(1, ch);
                    }

                case ']':
                    // End of list
                    {
                        return new PdfToken(2, ch);
                    }

                case '<':
                    {
                        // Dictionary delimiters must be doubled; a single '<' or '>' followed by
                        // anything else throws with both characters, so hex strings are not
                        // accepted.
                        char ch2 = reader.readChar();

                        if (ch2 != ch) {
                            throw new ContextualException(
                                StringUtils2.concatObjects("Unrecognized token: ", ch, ch2), reader
                            );
                        } else if (ch == '<') {
                            return new PdfToken(3, "<<");
                        } else {
                            return new PdfToken(4, ">>");
                        }
                    }

                case '>':
                    {
                        char ch2 = reader.readChar();

                        if (ch2 != ch) {
                            throw new ContextualException(
                                StringUtils2.concatObjects("Unrecognized token: ", ch, ch2), reader
                            );
                        } else if (ch == '<') {
                            return new PdfToken(3, "<<");
                        } else {
                            return new PdfToken(4, ">>");
                        }
                    }

                case '/':
                    {
                        // The name text excludes the '/' and stops before whitespace, a newline, a
                        // bracket, an angle bracket or another '/', which stays unread.
                        TextBuilder sb = new TextBuilder(40);
                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekUnsigned();

                            if (
                                (CharHelper2.isWhiteSpace(peek)) ||
                                (peek == '\n') ||
                                (peek == '[') ||
                                (peek == ']') ||
                                (peek == '<') ||
                                (peek == '>') ||
                                (peek == '/')
                            ) {
                                return new PdfToken(5, sb.toString());
                            } else {
                                sb.append(reader.readChar());
                                continue;
                            }
                        }
                        // End of stream: falls through to the checks below
                    }

                default: {
                    // A number starts with a char passing isDigit, '-' or '.', and ends at
                    // whitespace, a newline, ']' or '>'.
                    if ((CharHelper2.isDigit(ch)) || ((ch == '-') || (ch == '.'))) {
                        TextBuilder nsb = new TextBuilder(40);
                        nsb.append(ch);

                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekUnsigned();

                            if (
                                (CharHelper2.isWhiteSpace(peek)) ||
                                (peek == '\n') ||
                                (peek == ']') ||
                                (peek == '>')
                            ) {
                                String numStr = nsb.toString();

                                // A '.' anywhere makes the token a Double, otherwise an Integer;
                                // for example 3.5 gives type 8 and -12 gives type 7, and the
                                // terminator stays unread.
                                if (StringUtils2.containsString(numStr, ".")){
                                    return new PdfToken(8, DoubleUtil.parseAt(numStr, 231, NumberFormatData.getInvariant()));
                                } else {
                                    return new PdfToken(7, IntConversions.parseIntWith(numStr, 7, NumberFormatData.getInvariant()));
                                }
                            }

                            if (
                                (CharHelper2.isDigit(peek)) || (peek == '-') || (peek == '.')
                            ) {
                                nsb.append(reader.readChar());
                                continue;
                            }

                            // Any other character, such as a letter or '/', aborts the number.
                            throw new ContextualException(
                                StringUtils2.concatObjects(
                                    "Unrecognized character in numeric sequence: ", nsb.toString(), peek
                                ), reader
                            );
                        }

                        // Reached when the stream ends before the number is terminated
                    }

                    if (
                        (ch == 't') || (ch == 'T') || (ch == 'f') || (ch == 'F')
                    ) {
                        {
                            // Reads three more characters so that boolStr holds four, such as t,
                            // r, u, e; the peek is used only to finish "false".
                            String boolStr = StringUtils2.concatObjects(ch, CharHelper2.toStringOf(reader.readChar()), CharHelper2.toStringOf(reader.readChar()), CharHelper2.toStringOf(reader.readChar()));
                            char peek = (char) reader.peekUnsigned();

                            if (
                                (StringUtils2.equalsWithComparison(boolStr, "true", (short) 5))
                            ) {
                                return new PdfToken(9, Boolean.TRUE);
                            }

                            // For false the fifth character must be e or E and is consumed;
                            // anything else throws with the four characters and the peek.
                            if ((StringUtils2.equalsWithComparison(boolStr, "fals", (short) 5)) && (	(peek == 'e') || (peek == 'E'))) {
                                reader.readChar();
                                return new PdfToken(9, Boolean.FALSE);
                            }

                            throw new ContextualException(
                                StringUtils2.concatObjects(
                                    "Unrecognized boolean value: ", boolStr, peek
                                ), reader
                            );
                        }
                    }
                }

                // Fall into below if above fails
                if ((CharHelper2.isWhiteSpace(ch)) || (ch == '\n')) {
                    {
                        // Collects the whole run of whitespace and newlines into one type 6 token,
                        // stopping before the first other character.
                        TextBuilder sb = new TextBuilder(40);
                        sb.append(ch);
                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekUnsigned();

                            if ((CharHelper2.isWhiteSpace(peek)) || (peek == '\n')) {
                                sb.append(reader.readChar());
                            } else {
                                break;
                            }
                        }

                        return new PdfToken(6, sb.toString());
                    }
                }

                // Any leading character that no branch above returned a token for ends here.
                throw new ContextualException(
                    StringUtils2.concatObjects("Unrecognized token: ", ch), reader
                );
            }
        } catch (ContextualException ce) {
            // Rethrown as is, so errors raised above are not wrapped twice.
            throw ce;
        } catch (RuntimeException re) {
            {
                throw new ContextualException(
                    StringUtils2.concatObjects("Error occured when recognizing token", ch), reader, re
                );
            }
        }
    }

    /**
     * Scalars are booleans, literal string bytes, doubles and integers; delimiters, names and
     * whitespace are not.
     */
    public final boolean isScalar() {
        return (this.type == 9) || (this.type == 0) || (
            this.type == 8
        ) || (this.type == 7);
    }

    public final Object getValue() {
        return this.value;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Integers and doubles are formatted with invariant number data, and the type code's name is
     * looked up through BitFlags on IntegerRegistry.
     */
    @Override
    public String toString() {
        if (ValueConverter.isInstanceOfType(this.value, Integer.class)) {
            return StringUtils2.concatStrings("(", BitFlags.nameOf(IntegerRegistry.class, (this.type)), "):", IntConversions.formatInt(ValueConverter.castNonNull(this.value, int.class).intValue(), NumberFormatData.getInvariant()));
        } else if (ValueConverter.isInstanceOfType(this.value, Double.class)) {
            return StringUtils2.concatStrings("(", BitFlags.nameOf(IntegerRegistry.class, (this.type)), "):", DoubleUtil.formatWith(ValueConverter.castNonNull(this.value, double.class).doubleValue(), NumberFormatData.getInvariant()));
        } else {
            return StringUtils2.concatObjects("(", BitFlags.nameOf(IntegerRegistry.class, (this.type)), "):", this.value);
        }
    }
}
