/*
 * Splits an XPath expression string into tokens for a parser that calls nextToken until it returns
 * false and reads getTokenType and getTokenValue after each call. Characters are consumed through
 * nextChar and peekChar over a shared position, and the whitespace after every token is skipped so
 * the next call starts on a significant character. Names are looked up in a static keyword map.
 * The previous token, held in lastToken and afterOperand, decides whether '*' and names such as
 * and, or, div and mod act as operators or as name tests.
 */
package app.schema.validate;

import app.collections.Attributes;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.schema.system.xml.XPathException;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.StringUtils2;

final class XPathTokenizer implements Tokenizer
{
    /**
     * Maps keyword text to its boxed Integer token type; the static block fills it once from
     * keywordTable.
     */
    private static Attributes keywordMap = new Attributes();

    // Token type followed by the keyword it stands for
    private static Object[] keywordTable = new Object[] {
        274,
        "and",
        276,
        "or",
        278,
        "div",
        280,
        "mod",
        296,
        "ancestor",
        298,
        "ancestor-or-self",
        300,
        "attribute",
        302,
        "child",
        304,
        "descendant",
        306,
        "descendant-or-self",
        308,
        "following",
        310,
        "following-sibling",
        312,
        "namespace",
        314,
        "parent",
        316,
        "preceding",
        318,
        "preceding-sibling",
        320,
        "self",
        322,
        "comment",
        324,
        "text",
        326,
        "processing-instruction",
        328,
        "node"
    };

    static
    {
        // Even slots hold the type and odd slots the keyword, so the pair 274, "and" becomes the
        // entry "and" to 274. The table must keep an even length, or i + 1 runs past its end.
        for (int i = 0; i < keywordTable.length; i += 2)
        keywordMap.put(keywordTable[i + 1], keywordTable[i]);
    }

    private static boolean isDigit(char c)
    {
        return (c >= '0' && c <= '9');

    } //isDigit

    /**
     * Starts at 258, the type nextToken assigns at end of input, so isOperatorState is true before
     * the first token.
     */
    private int lastToken = 258;

    private String input;
    private int length;
    private int position;
    private int tokenType;
    /**
     * Null for punctuation, the text for literals, the parsed number for numerics, the name String
     * for axis names, operator keywords and node type tests, and a QualifiedName for other names.
     */
    private Object tokenValue;
    /**
     * Set by tokens that must be followed by an operand, such as '/', '(', '=' or an operator
     * keyword; it is copied into afterOperand when nextToken finishes.
     */
    private boolean expectOperand;
    private boolean afterOperand;

    public XPathTokenizer(String expr)
    {
        this.input = expr;
        this.position = 0;
        this.length = input.length();

        // Skip leading spaces
        skipWhitespace();
    }

    /**
     * Returns null without consuming anything unless the first character is a letter or '_'.
     * Otherwise it takes letters, digits, '_', '-' and '.', but never ':', so nextToken splits
     * prefixes itself. Example: "foo-bar.baz x" yields "foo-bar.baz" and leaves the position at x,
     * since trailing whitespace is skipped.
     */
    private String readQName()
    {
        TextBuilder qname = new TextBuilder();
        char c = peekChar(0);

        // NCName ::= (Letter | '_') (NCNameChar)*
        if (!Character.isLetter(c) && c != '_')
        return null;

        do
        {
            c = nextChar();
            qname.append(c);
            c = peekChar(0);

        } //DO
        while (c == '_' ||
            c == '-' ||
            c == '.' ||
            Character.isLetterOrDigit(c));

        skipWhitespace();
        return qname.toString();


    } //readQName

    /**
    * Skip leading whitespace
    */
    private boolean skipWhitespace()
    {
        if (!isWhitespace(peekChar(0)))
        return false;

        while (isWhitespace(peekChar(0)))
        {
            nextChar();
        }

        return true;
    }

    /**
    * True before the first token has been read, or after the end
    * of the expression was reached.
    */
    private boolean isOperatorState()
    {
        return lastToken == 258;
    }

    private static boolean isWhitespace(char c)
    {
        return (c == ' ' ||
        c == '\t' ||
        c == '\n' ||
        c == '\r');
    }

    /**
    * Is the token one of the operators and, or, div or mod?
    */
    private static boolean isOperatorToken(int t)
    {
        return t == 274 || t == 276
        || t == 278 || t == 280;

    } //isOperatorToken

    /**
    * Get the current character, and advance the parser.
    */
    private char nextChar()
    {
        // At the end it returns char 0 without advancing, so repeated calls stay at the end; a NUL
        // character inside the input reads the same way.
        if (position >= length)
        return (char)0; //EOF

        return input.charAt(position++);
    }

    /**
    * Peeks at the current character, without advancing the position.
    */
    private char peekChar(int num)
    {
        // num is the lookahead distance; nextToken passes 1 to spot "::" after a name.
        if (position + num >= length)
        return (char)0; //EOF

        return input.charAt(position + num);

    } //peekChar

    /**
     * The opening quote read here becomes the terminator, so 'a"b' gives the literal a"b. There is
     * no escape form, and reaching the end of input before the closing quote throws. Example:
     * 'abc' sets tokenValue to abc and leaves the position after the closing quote.
     */
    private int readLiteral()
    {
        TextBuilder literal = new TextBuilder();
        char quote = nextChar();

        do
        {
            char c = peekChar(0);

            if (c == quote)
            break;
            else if (c == (char)0)
            throw new XPathException(StringUtils2.concatObjects("unmatched ", Character.valueOf(quote), " in expression"));

            c = nextChar();
            literal.append(c);

        } //DO
        while (true);

        nextChar(); // Advance past quote
        tokenValue = literal.toString();
        return 332;

    } //readLiteral

    /**
     * Takes the leading digits, then a '.' and the digits after it, and parses with invariant
     * number format so '.' is the decimal separator under any locale. Example: ".5", handed over
     * by the '.' case, has no leading digits and reads as 0.5; "3.." stops after "3." and leaves
     * the second dot for the next token.
     */
    private int readNumber()
    {
        TextBuilder num = new TextBuilder();
        char c;

        // '0' .. '9'
        while (isDigit(peekChar(0)))
        {
            c = nextChar();
            num.append(c);
        }

        c = peekChar(0);

        // Look for decimal point
        if (c == '.')
        {
            do
            {
                c = nextChar();
                num.append(c);
                c = peekChar(0);

            } //DO
            while (isDigit(c));
        }

        tokenValue = DoubleUtil.parse(num.toString(), NumberFormatData.getInvariant());
        return 331;

    } //readNumber

    @Override
    public final Object getTokenValue()
    {
        return tokenValue;

    } //getTokenValue

    @Override
    public final boolean nextToken()
    {
        // Cleared on each call, so punctuation reports no value and only tokens that demand an
        // operand set the flag.
        expectOperand = false;
        tokenValue = null;

        int type;
        char c = peekChar(0);
        String value;

        switch (c)
        {
            // One slash gives 259 and two give 260; both require an operand next.
            case '/':
            {
                // Handle double slash
                expectOperand = true;
                c = nextChar();
                c = peekChar(0);

                if (c == '/')
                {
                    c = nextChar();
                    type = 260;
                    break;
                }

                type = 259;
                break;
            }
            case '@':
                expectOperand = true;

                // Advance past delimiter
                nextChar();
                type = 268;
                break;
            // '$' is returned on its own, and the variable name follows as the next token.
            case '$':
                c = nextChar(); // Advance past delimiter
                expectOperand = true;
                type = 285;
                break;
            case '.':
                c = nextChar();
                c = peekChar(0);

                // ".." gives 263, a dot before a digit starts a number, and a lone dot gives 262.
                if (c == '.')
                {
                    c = nextChar();
                    type = 263;

                    break;
                }
                else if (isDigit(c))
                {
                    // Put back the dot
                    if (position == 0)
                    throw new XPathException("XPath parser returned an error status: invalid tokenizer state.");

                    // Steps back onto the consumed dot so readNumber reads it as the decimal
                    // point; the check above guards against stepping before the start.
                    position--;

                    type = readNumber(); // Handle numerics
                    break;
                }

                type = 262;
                break;
            case '(':
                expectOperand = true;
                c = nextChar();
                type = 272;
                break;
            case ')':
                c = nextChar();
                type = 273;
                break;
            case '=':
                expectOperand = true;
                c = nextChar();
                type = 287;
                break;
            case ',':
                expectOperand = true;
                c = nextChar();
                type = 267;
                break;
            case ':':

                // Tokenize "::"
                c = nextChar();
                c = peekChar(0);

                // A single colon gives 257; "::" gives 265 and requires an operand next.
                if (c == ':')
                {
                    expectOperand = true;
                    c = nextChar();
                    type = 265;
                    break;
                }

                type = 257;
                break;
            case '*':
                c = nextChar();

                // Check for multiply token.
                if (isOperatorState() ||
                this.afterOperand)
                {
                    // At the start, or right after a token that set expectOperand, '*' gets 284.
                    // After an operand it gets 330 and itself demands an operand. For example, in
                    // "@*" the star follows '@' and gets 284, while in "2 * 3" it follows a number
                    // and gets 330.
                    type = 284;
                    break;
                }

                expectOperand = true;
                type = 330;
                break;
            case '<':
                expectOperand = true;
                c = nextChar();

                if (peekChar(0) == '=')
                {
                    c = nextChar();
                    type = 290;
                    break;
                }

                type = 294;
                break;
            case '>':
                expectOperand = true;
                c = nextChar();

                if (peekChar(0) == '=')
                {
                    c = nextChar();
                    type = 292;
                    break;
                }

                type = 295;
                break;
            case '!':
                c = nextChar();

                // '!' is valid only as the first character of "!=".
                if (peekChar(0) == '=')
                {
                    expectOperand = true;
                    c = nextChar();
                    type = 288;
                    break;
                }

                throw new XPathException(StringUtils2.concatObjects("invalid token: '", Character.valueOf('!'), "'"));
            case '+':
            case '-':
            {
                expectOperand = true;
                c = nextChar();
                // c holds the consumed character, so '+' maps to 282 and '-' to 283.
                type = ((c == '+') ? 282 : 283);
                break;
            }
            case ']':
                c = nextChar();
                type = 271;
                break;
            case '[':
                expectOperand = true;
                c = nextChar();
                type = 270;
                break;
            case '|':
                expectOperand = true;
                c = nextChar();
                type = 286;
                break;


            // Check for literal
            case '\'':
            case '"':
                type = readLiteral();
                break;


            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                type = readNumber();
                break;
            // Type 258 ends tokenization: nextToken returns false, and later calls return it
            // again.
            case (char)0: // AtEnd
                type = 258;
                break;
            default:
            {
                if (!Character.isLetter(c) && c != '_')
                throw new XPathException(StringUtils2.concatObjects("invalid token: '", Character.valueOf(c), "'"));

                // We need to peek for the axis or function
                value = readQName();
                type = 333;

                // Names start as type 333, and a keyword match replaces that with the keyword's
                // own type.
                Object o = keywordMap.get(value);

                if (o != null)
                type = ((Integer)o).intValue();

                tokenValue = value;

                // readQName has already skipped trailing whitespace, so this peek sees the next
                // significant character, such as the colon in "child ::x".
                c = peekChar(0);
                if (c == ':')
                {
                    // A name before "::" must be one of the thirteen axis keywords; the "::"
                    // itself is left for the next call, which yields 265.
                    if (peekChar(1) == ':')
                    {
                        // It's an axis name
                        switch (type)
                        {
                            case 296:
                            case 298:
                            case 300:
                            case 302:
                            case 304:
                            case 306:
                            case 308:
                            case 310:
                            case 312:
                            case 314:
                            case 316:
                            case 318:
                            case 320:
                                break;
                            default:
                                throw new XPathException(StringUtils2.concatStrings("invalid axis name: '", value, "'"));
                        }

                    } //IF
                    else
                    {
                        // A single colon makes this a prefixed name, and whitespace after the
                        // colon is skipped.
                        c = nextChar(); // Advance past colon
                        skipWhitespace();
                        c = peekChar(0);

                        // A qualified name
                        if (c == '*')
                        {
                            c = nextChar(); // Advance past *
                            // For prefix:* the first QualifiedName argument is empty and the
                            // prefix goes second.
                            tokenValue = new QualifiedName(StringUtils2.EMPTY, value);
                            type = 333;
                        }
                        else
                        {
                            String qualifiedName = readQName();

                            if (qualifiedName == null)
                            {
                                Object[] args = new Object[] { "invalid QName: ", value, ":", Character.valueOf(c) };
                                throw new XPathException(StringUtils2.concatObjects(args));
                            }

                            char lastChar = peekChar(0);
                            // The part after the colon goes first and the prefix second. A
                            // following '(' makes it a function call, so "p:f(" gives 269 and
                            // "p:x" gives 333.
                            tokenValue = new QualifiedName(qualifiedName, value);
                            c = lastChar;
                            type = (c == '(' ? 269 : 333);
                        }
                    }
                }
                else if (!isOperatorState() && !afterOperand)
                {
                    // If it's not an axis name, and not in the right state,
                    // then it has to be an operator role
                    if (o == null || !isOperatorToken(type))
                    throw new XPathException(StringUtils2.concatStrings("invalid operator name: '", value, "'"));
                }
                else if (c != '(')
                {
                    // With no '(' after it, any keyword becomes an ordinary name, so "child"
                    // without "::" or "text" without "()" is a name test.
                    tokenValue = new QualifiedName(value, StringUtils2.EMPTY);
                    type = 333;
                }
                else if (o != null)
                {
                    // Only node type tests may be called like functions
                    switch (type)
                    {
                        // Keywords followed by '(' keep their type only for comment, text,
                        // processing-instruction and node; others, such as "child(", throw.
                        case 326:
                        case 328:
                        case 322:
                        case 324:
                            break;
                        default:
                            throw new XPathException(StringUtils2.concatStrings("invalid function name: '", value, "'"));
                    }

                } //IF
                else
                {
                    // An unknown name followed by '(' is a function call, type 269.
                    tokenValue = new QualifiedName(value, StringUtils2.EMPTY);
                    type = 269;
                }

                // Only the operator-keyword branch yields these types, and an operator needs an
                // operand after it.
                if (isOperatorToken(type))
                expectOperand = true;

                break;
            }
        }

        tokenType = type;
        // Skipping trailing whitespace here keeps every token start on a significant character.
        skipWhitespace();
        // Carries this token's expectOperand into the next call, where '*' and names read it.
        afterOperand = expectOperand;
        lastToken = tokenType;
        return tokenType != 258;

    } //nextToken

    @Override
    public final int getTokenType()
    {
        return tokenType;

    } //getTokenType
}
