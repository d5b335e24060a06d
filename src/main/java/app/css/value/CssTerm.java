/*
 * Builds the value terms of a parsed CSS declaration as a doubly linked chain. Each factory method
 * wraps a token or value in a typed subclass. Given a previous term, the new term is appended to
 * it, because the base constructor sets that term's next link. Accessors a subclass does not
 * override throw InvalidStateException, so callers must check getType() before reading an int,
 * float, string, name or argument. chain() links a list of terms, flatten() cuts the links again,
 * and getRoot() walks back to the first term of a chain.
 */
package app.css.value;

import app.convert.InvalidStateException;
import app.style.css.ParseContext;
import app.text.buffer.TextBuilder;
import app.text.regex.FontPatternMatcher;
import app.text.regex.PatternResult;
import app.text.tree.TreeNodeApi;
import a.a.a.x5.b.a.array.CharHelper;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;

public abstract class CssTerm implements Term {
    /**
     * Type code fixed at construction; each subclass passes its own constant, for example 13 for
     * integers and 35 for identifiers, or takes one from its caller.
     */
    private short type;                                                         // Type
    /**
     * Neighbour links in the chain; only the constructor, chain() and flatten() change them.
     */
    private Term prev;                                                          // Previous
    private Term next;                                                          // Next

    protected CssTerm(short type, Term prev) {
        this.type = type;

        // Appends this term: the previous term's next link is pointed here. prev must be a CssTerm
        // or the cast throws ClassCastException.
        if ((this.prev = prev) != null)
            ((CssTerm)prev).next = this;
    }

    @Override
    public Term next() {
        return next;
    }

    @Override
    public Term previous() {
        return prev;
    }

    @Override
    public Term getRoot() {
        // Follows previous links until a term has none; a term with no previous term returns
        // itself.
        Term current = this;

        while (current.previous() != null)
            current = current.previous();

        return current;
    }

    @Override
    public Term getArgument() {
        // Only the function terms override this, so any other term reaching it throws.
        throw new InvalidStateException();
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public int getInt() {
        throw new InvalidStateException();
    }

    @Override
    public float getFloat() {
        throw new InvalidStateException();
    }

    @Override
    public String getString() {
        throw new InvalidStateException();
    }

    @Override
    public String getName() {
        throw new InvalidStateException();
    }

    public static Term integer(Term prev, int value) {
        return new IntegerTerm(prev, value);
    }

    public static Term number(Term prev, short type, float value) {
        return new NumberTerm(type, value, prev);
    }

    public static Term text(Term prev, short type, String text) {
        return new TextTerm(type, text, prev);
    }

    /**
     * Strips surrounding quotes. start skips an opening quote, and a closing quote turns stop into
     * the count of characters between, since substringRange takes a start and a length: for 'abc'
     * start is 1 and stop is 4 - 1 = 3, giving abc. A closing quote on its own also marks the text
     * as quoted. Unquoted text is stored unchanged. Empty text fails at charAt(0).
     */
    public static Term literal(Term prev, String text) {
        int start = 0;
        int stop = text.length();

        boolean quoted = text.charAt(0) == '\'' || text.charAt(0) == '"';

        start = quoted ? 1 : start;

        // A closing quote shortens the taken length
        int last = text.length() - 1;

        if (text.charAt(last) == '\'' || text.charAt(last) == '"') {
            quoted = true;
            stop = last - start;
        }

        if (quoted)
            text = StringUtils.substringRange(text, start, stop);

        return new LiteralTerm(prev, text);
    }

    public static Term function(Term prev, short type, Term arg) {
        return new FunctionTerm(prev, type, arg);
    }

    /**
     * Cuts the address out of the token text between the first '(' and the final character, trims
     * quotes and whitespace from it, decodes %-escapes, then removes backslash escapes.
     */
    public static Term uri(Term prev, TreeNodeApi token) {
        int start = StringUtils.indexOfCharFromStart(token.getText(), '(');
        start++;

        int stop = token.getText().length() - 1;
        // stop becomes a length that drops the final character, taken as the closing parenthesis:
        // for url(a%20b) start is 4 and stop is 10 - 1 - 4 = 5, giving a%20b.
        stop -= start;

        // Get URI string
        String text = StringUtils.substringRange(token.getText(), start, stop);
        text = StringUtils.trimChars(text, '\'', '"', '\t', '\n', '\f', '\r', ' ');

        // Break up text into % escaped groups
        String[] args = StringUtils.splitOnChar(text, '%');

        // The start argument will not be an escape sequence
        TextBuilder sb = new TextBuilder(args[0]);

        // Format the escaped strings
        for (int i = 1; i < args.length; i++) {
            // Each group after a % should begin with two hex digits. A group shorter than two
            // characters, or one whose two characters don't parse, is put back with its %
            // unchanged. For the group 20b, 0x20 gives character 32, a space, followed by b.
            if (args[i].length() >= 2) {
                String escaped = StringUtils.substringRange(args[i], 0, 2);
                int[] charCodeRef = new int[1];
                // 515: hex number style
                boolean success = IntConversions.tryParseInt(escaped, 515, ParseContext.DEFAULT_LOCALE, charCodeRef);
                int charCode = charCodeRef[0];

                if (success) {
                    sb.appendFormatted("{0}{1}", (char)charCode, StringUtils.substringFrom(args[i], 2));
                }

                else
                    sb.appendFormatted("%{0}", args[i]);
            }

            else
                sb.appendFormatted("%{0}", args[i]);
        }

        // Replace escape strings
        String result = sb.toString();
        // The escape pattern runs only when a backslash is present; it matches a backslash
        // followed by a parenthesis, a quote, a space, a tab, a newline, a form feed or a carriage
        // return.
        result = StringUtils.indexOfCharFromStart(result, '\\') != - 1 ? ESCAPE_PATTERN.replaceAll(result, new LzWindow()) : result;

        return new UriTerm(prev, result);
    }

    public static Term paramFunction(Term prev, String name, Term arg) {
        return new ParamFunctionTerm(prev, name, arg);
    }

    /**
     * Drops the first space-separated piece of the token text and joins the rest with single
     * spaces into a text term of type 47; text a b c gives a term holding b c.
     */
    public static Term spaceList(Term prev, TreeNodeApi token) {
        // Split text
        GrowableList<String> list = new GrowableList<String>(SystemArray.asList(StringUtils.splitWithOptions(token.getText(), new char[] { ' ' }, (short) 1)));

        list.removeAt(0);

        String text = StringUtils.join(" ", list.toArray(new String[0]));

        return new TextTerm((short) 47, text, prev);
    }

    /**
     * Links the terms in list order by setting each term's prev and the earlier term's next.
     * Returns the last term, not the first; callers reach the first through getRoot(). An empty
     * list returns null. Any prev link already on the first term, or next link on the last, is
     * left as it is.
     */
    public static Term chain(IndexedList<Term> terms) {
        // Last linked term
        CssTerm current = null;
        CssTerm prev = null;

        // Add items
        for (Enumerator<Term> it = terms.enumerator(); it.hasNext(); ) {
            prev = current;
            current = (CssTerm)it.next();

            // Link terms
            if (prev != null) {
                current.prev = prev;
                prev.next = current;
            }
        }

        return current;
    }

    /**
     * Walks forward from the given term, cutting both links of each term and collecting it. The
     * result holds this term and those after it, all unlinked. A term before the given one loses
     * its next link but isn't collected.
     */
    public static IndexedList<Term> flatten(Term term) {
        // Term list
        GrowableList<Term> values = new GrowableList<Term>();

        // Flatten term
        do {
            CssTerm current = (CssTerm)term;
            // next is read before the links are cut, because cutting clears it.
            Term next = term.next();

            // Unlink Prev
            if (current.prev != null) {
                ((CssTerm)current.prev).next = null;
                current.prev = null;
            }

            // Unlink Next
            if (current.next != null) {
                ((CssTerm)current.next).prev = null;
                current.next = null;
            }

            values.add(term);
            term = next;
        }
        while (term != null);

        return values;
    }

    // Drops the leading backslash of a matched escape sequence
    static String unescapeMatch(PatternResult match) {
        // For a match \( the result is (.
        return StringUtils.substringFrom(match.toString(), 1);
    }

    /**
     * The digit count is the text length minus one, because the first character is skipped, and it
     * selects the form. Six digits give two per channel. Three give one digit per channel, which
     * is doubled, so #f80 yields 255, 136 and 0 (0xff, 0x88, 0x00). Digits are lower-cased before
     * the hex check. Any other count, or a non-hex digit, throws a syntax error.
     */
    public static Term hexColor(Term prev, TreeNodeApi token) {
        String text = token.getText();

        int stop = text.length() - 1;

        int red = 0;
        int green = 0;
        int blue = 0;

        switch (stop) {
            case 6:
                char r1 = CharHelper.toLowerCurrent(text.charAt(1));
                char r2 = CharHelper.toLowerCurrent(text.charAt(2));

                char g1 = CharHelper.toLowerCurrent(text.charAt(3));
                char g2 = CharHelper.toLowerCurrent(text.charAt(4));

                char b1 = CharHelper.toLowerCurrent(text.charAt(5));
                char b2 = CharHelper.toLowerCurrent(text.charAt(6));

                if (CssSyntaxErrors.isHexDigit(r1) && CssSyntaxErrors.isHexDigit(r2) && CssSyntaxErrors.isHexDigit(g1) &&
                        CssSyntaxErrors.isHexDigit(g2) && CssSyntaxErrors.isHexDigit(b1) && CssSyntaxErrors.isHexDigit(b2)) {
                    // Get values
                    red = (CssSyntaxErrors.hexValue(r1) << 4) | CssSyntaxErrors.hexValue(r2);
                    green = (CssSyntaxErrors.hexValue(g1) << 4) | CssSyntaxErrors.hexValue(g2);
                    blue = (CssSyntaxErrors.hexValue(b1) << 4) | CssSyntaxErrors.hexValue(b2);
                }

                else
                    throw CssSyntaxErrors.syntaxError(token);

                break;

            case 3:
                r1 = CharHelper.toLowerCurrent(text.charAt(1));
                g1 = CharHelper.toLowerCurrent(text.charAt(2));
                b1 = CharHelper.toLowerCurrent(text.charAt(3));

                if (CssSyntaxErrors.isHexDigit(r1) && CssSyntaxErrors.isHexDigit(g1) && CssSyntaxErrors.isHexDigit(b1)) {
                    // Get values
                    red = (CssSyntaxErrors.hexValue(r1) << 4) | CssSyntaxErrors.hexValue(r1);
                    green = (CssSyntaxErrors.hexValue(g1) << 4) | CssSyntaxErrors.hexValue(g1);
                    blue = (CssSyntaxErrors.hexValue(b1) << 4) | CssSyntaxErrors.hexValue(b1);
                }

                else
                    throw CssSyntaxErrors.syntaxError(token);

                break;

            default:
                throw CssSyntaxErrors.syntaxError(token);
        }

        // RGB values
        return function(prev, (short) 27, integer(integer(integer(null, red), green), blue).getRoot());
    }

    public static Term ident(Term prev, String text) {
        return new IdentTerm(prev, text);
    }

    /**
     * Re-lexes the token text: an optional sign token (type 1 keeps the value, type 2 negates it),
     * then a number token. Its type picks the term: 13 an integer, 42 a dimension, any other type
     * a NumberTerm that keeps that token type.
     */
    public static Term numeric(Term prev, TreeNodeApi token) {
        // Check for negative value
        int bias = 1;

        // Get lexer
        Lexer lexer = Lexer.of(token);
        int t = lexer.nextToken();

        // Check for a leading sign token
        switch (t) {
            case 1:
                bias = 1;
                t = lexer.nextToken();
                break;
            case 2:
                bias = -1;
                t = lexer.nextToken();
                break;
        }

        // Numeric term value
        switch (t) {
            // Return integer
            case 13: {
                // Parsing as a long lets out-of-range values be clamped once the sign is applied;
                // digits 3000000000 after a minus give -3000000000, which becomes
                // Integer.MIN_VALUE. If parsing fails, whatever out[0] holds is cast without sign
                // or clamping.
                long[] out = new long[1];
                boolean result = LongConversions.tryParseLongDefault(lexer.getTokenText(), out);
                long integer = out[0];

                if (result) {
                    integer = integer * bias;

                    // Return min int value
                    if (integer < Integer.MIN_VALUE)
                        return new IntegerTerm(prev, Integer.MIN_VALUE);

                    // Return max int value
                    if (integer > Integer.MAX_VALUE)
                        return new IntegerTerm(prev, Integer.MAX_VALUE);
                }

                return new IntegerTerm(prev, (int)integer);
            }

            // Return number
            default: {
                // Java matches case labels regardless of order, so this default placed before case
                // 42 still leaves dimensions to their own branch.
                float value = FloatOps.parseFloat(lexer.getTokenText(), ParseContext.DEFAULT_LOCALE) * bias;
                return new NumberTerm((short)t, value, prev);
            }

            // Return dimension
            case 42: {
                String text = lexer.getTokenText();
                // The number part is the leading run of digits and dots only; for 12.5px split
                // stops at 4, giving 12.5 and the unit px. The sign was already taken as its own
                // token, so it never appears here.
                int split = 0;

                // The number part ends where the unit starts
                while (split < text.length() && ((text.charAt(split) >= '0' && text.charAt(split) <= '9') || text.charAt(split) == '.'))
                    split++;

                float value = FloatOps.parseFloat(StringUtils.substringRange(text, 0, split), ParseContext.DEFAULT_LOCALE) * bias;
                return new DimensionTerm(prev, value, StringUtils.substringFrom(text, split));
            }
        }
    }


    /**
     * Text term whose type the caller picks; getString() falls back to the base throw when the
     * text is null.
     */
    static final class TextTerm extends CssTerm {
        private String text;

        public TextTerm(short type, String text, Term prev) {
            super(type, prev);

            // Store text
            this.text = text;
        }

        @Override
        public final String getString() {
            if (text != null)
                return text;

            return super.getString();
        }
    }

    /**
     * Float term that keeps the token type it was lexed as.
     */
    static final class NumberTerm extends CssTerm {
        private float value;

        public NumberTerm(short type, float value, Term prev) {
            super(type, prev);

            // Store value
            this.value = value;
        }

        @Override
        public final float getFloat() {
            return value;
        }

        @Override
        public final String toString() {
            return FloatOps.toText(value);
        }
    }

    /**
     * Type 13 integer; getFloat() widens the int, so callers wanting a number can use either
     * accessor.
     */
    static final class IntegerTerm extends CssTerm {
        private int value;

        public IntegerTerm(Term prev, int value) {
            super((short) 13, prev);

            // Store int value
            this.value = value;
        }

        @Override
        public final int getInt() {
            return value;
        }

        @Override
        public final float getFloat() {
            return value;
        }

        @Override
        public final String toString() {
            return IntConversions.formatIntDefault(value);
        }
    }

    /**
     * Type 42 number with its unit text; getFloat() returns the number part only.
     */
    static final class DimensionTerm extends CssTerm {
        private float value;
        private String unit;

        public DimensionTerm(Term prev, float value, String unit) {
            super((short) 42, prev);

            // Store properties
            this.value = value;
            this.unit = unit;
        }

        @Override
        public final float getFloat() {
            return value;
        }
    }

    /**
     * Type 36 string whose surrounding quotes literal() has already removed.
     */
    static final class LiteralTerm extends CssTerm {
        private String text;

        public LiteralTerm(Term prev, String text) {
            super((short) 36, prev);

            // Set value
            this.text = text;
        }

        @Override
        public final String getString() {
            return text;
        }

        @Override
        public final String toString() {
            return text;
        }
    }

    /**
     * getName() knows only types 27, 38, 25 and 26; any other type reaches the base throw.
     * toString() prints the name with empty parentheses, leaving the argument out.
     */
    static final class FunctionTerm extends CssTerm {
        private Term argument;

        public FunctionTerm(Term prev, short type, Term argument) {
            super(type, prev);

            // Store argument
            this.argument = argument;
        }

        @Override
        public final String getName() {
            switch (getType()) {
                case 27:
                    return "rgb";
                case 38:
                    return "rect";
                case 25:
                    return "counter";
                case 26:
                    return "counters";
            }

            return super.getName();
        }

        @Override
        public final Term getArgument() {
            return argument;
        }

        @Override
        public final String toString() {
            TextBuilder sb = new TextBuilder();

            sb.appendString(getName());
            sb.appendString("()");

            return sb.toString();
        }
    }

    /**
     * Type 41 function whose name comes from the caller instead of the type code.
     */
    static final class ParamFunctionTerm extends CssTerm {
        private String name;
        private Term argument;

        public ParamFunctionTerm(Term prev, String name, Term argument) {
            super((short) 41, prev);

            // Store property
            this.name = name;
            this.argument = argument;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final Term getArgument() {
            return argument;
        }
    }

    /**
     * Type 24 term holding the decoded address; toString() wraps it back in uri( ).
     */
    static final class UriTerm extends CssTerm {
        private String uri;

        public UriTerm(Term prev, String uri) {
            super((short) 24, prev);

            // Set term value
            this.uri = uri;
        }

        @Override
        public final String getString() {
            return uri;
        }

        @Override
        public final String toString() {
            return StringUtils.concatStrings("uri(", uri, ")");
        }
    }

    /**
     * Type 35 identifier; getString() and toString() both return its text.
     */
    static final class IdentTerm extends CssTerm {
        private String value;

        public IdentTerm(Term prev, String value) {
            super((short) 35, prev);

            // Store value text
            this.value = value;
        }

        @Override
        public final String getString() {
            return value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    /**
     * Built once when the class loads and shared by every uri() call.
     */
    private static FontPatternMatcher ESCAPE_PATTERN = new FontPatternMatcher("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");
}
