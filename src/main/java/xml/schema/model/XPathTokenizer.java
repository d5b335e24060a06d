/*
 * Splits an XPath expression string into tokens, one per call to isConstant, which reads the next
 * token, skips the whitespace after it and returns false at the end of input; getKind and value
 * then report the token's kind code and value. The kind of the previous token decides how
 * ambiguous text is read: a '*' or bare name at the start or after an operator-like token is a
 * name test, elsewhere it must be multiplication or one of the keyword operators and, or, div and
 * mod. Keyword names map to kind codes through a static table filled when the class loads.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.convert.DoubleUtils;
import xml.schema.Messages;
import app.collections3.DoubleHashTable;
import app.calendar.format.NumberFormatInfo;
import encoding.unicode.TextBuilder;

final class XPathTokenizer implements ConstantValue {
    // Token kinds
    private static final int TOK_COLON = 257;
    private static final int TOK_ILLEGAL = 258;
    private static final int TOK_SLASH = 259;
    private static final int TOK_DOUBLE_SLASH = 260;
    private static final int TOK_DOT = 262;
    private static final int TOK_DOUBLE_DOT = 263;
    private static final int TOK_AXIS_IDENTIFIER = 265;
    private static final int TOK_COMMA = 267;
    private static final int TOK_AT = 268;
    private static final int TOK_FUNCTION = 269;
    private static final int TOK_LEFT_BRACKET = 270;
    private static final int TOK_RIGHT_BRACKET = 271;
    private static final int TOK_LEFT_PAREN = 272;
    private static final int TOK_RIGHT_PAREN = 273;
    private static final int TOK_AND = 274;
    private static final int TOK_OR = 276;
    private static final int TOK_DIV = 278;
    private static final int TOK_MOD = 280;
    private static final int TOK_PLUS = 282;
    private static final int TOK_MINUS = 283;
    private static final int TOK_STAR = 284;
    private static final int TOK_DOLLAR = 285;
    private static final int TOK_UNION = 286;
    private static final int TOK_EQUALS = 287;
    private static final int TOK_NOT_EQUALS = 288;
    private static final int TOK_LESS_OR_EQUAL = 290;
    private static final int TOK_GREATER_OR_EQUAL = 292;
    private static final int TOK_LESS_THAN = 294;
    private static final int TOK_GREATER_THAN = 295;
    /**
     * These axis and node-type codes also serve as keyword values; in operand position a name
     * keeps such a code only when followed by '::' for axes or '(' for node types, otherwise it is
     * read as a plain QName.
     */
    private static final int AXIS_ANCESTOR = 296;
    private static final int AXIS_ANCESTOR_OR_SELF = 298;
    private static final int AXIS_ATTRIBUTE = 300;
    private static final int AXIS_CHILD = 302;
    private static final int AXIS_DESCENDANT = 304;
    private static final int AXIS_DESCENDANT_OR_SELF = 306;
    private static final int AXIS_FOLLOWING = 308;
    private static final int AXIS_FOLLOWING_SIBLING = 310;
    private static final int AXIS_NAMESPACE = 312;
    private static final int AXIS_PARENT = 314;
    private static final int AXIS_PRECEDING = 316;
    private static final int AXIS_PRECEDING_SIBLING = 318;
    private static final int AXIS_SELF = 320;
    private static final int NODE_COMMENT = 322;
    private static final int NODE_TEXT = 324;
    private static final int NODE_PROCESSING_INSTRUCTION = 326;
    private static final int NODE_NODE = 328;
    private static final int TOK_MULT = 330;
    private static final int TOK_NUMBER = 331;
    private static final int TOK_STRING = 332;
    private static final int TOK_QNAME = 333;

    /**
     * Maps keyword text to its Integer kind code; shared by every instance and filled once by the
     * static block.
     */
    private static DoubleHashTable keywords = new DoubleHashTable();
    private int currentToken;
    private String expression;
    private int length;
    private int position;
    /**
     * Starts as TOK_ILLEGAL so atStart can tell that no token has been read yet.
     */
    private int prevToken = TOK_ILLEGAL;
    private boolean isOperator;
    private Object tokenValue;
    /**
     * True when the previous token was operator-like, such as '(', '[', '@', '/', '=' or "::", so
     * the next '*' or name is read as a name test.
     */
    private boolean afterOperand;

    /**
     * Alternating kind code and keyword text; the static block inverts each pair into the keywords
     * table.
     */
    private static final Object[] keywordPairs = new Object[] { TOK_AND, "and",
            TOK_OR, "or", TOK_DIV, "div", TOK_MOD, "mod", AXIS_ANCESTOR,
            "ancestor", AXIS_ANCESTOR_OR_SELF, "ancestor-or-self",
            AXIS_ATTRIBUTE, "attribute", AXIS_CHILD, "child", AXIS_DESCENDANT,
            "descendant", AXIS_DESCENDANT_OR_SELF, "descendant-or-self",
            AXIS_FOLLOWING, "following", AXIS_FOLLOWING_SIBLING,
            "following-sibling", AXIS_NAMESPACE, "namespace", AXIS_PARENT,
            "parent", AXIS_PRECEDING, "preceding", AXIS_PRECEDING_SIBLING,
            "preceding-sibling", AXIS_SELF, "self", NODE_COMMENT, "comment",
            NODE_TEXT, "text", NODE_PROCESSING_INSTRUCTION,
            "processing-instruction", NODE_NODE, "node" };

    static {
        for (int i = 0; i < keywordPairs.length; i += 2)
            keywords.put(keywordPairs[i + 1], keywordPairs[i]);
    }

    public XPathTokenizer(String expression) {
        this.expression = expression;
        this.position = 0;
        this.length = expression.length();
        // Leading whitespace is skipped here because each token read skips only the whitespace
        // that follows it.
        skipWhitespace();
    }

    private static boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * The opening quote, single or double, becomes the terminator, so the other quote may appear
     * inside; reaching the end ('\0' from peekChar) before it throws, otherwise the closing quote
     * is consumed and 'ab' yields the value ab.
     */
    private int readLiteral() {
        TextBuilder buf = new TextBuilder();
        char term = nextChar();
        for (;;) {
            char c = peekChar(0);
            if (c == term)
                break;
            if (c == '\0')
                throw new XPathSyntaxException(Messages.concat(
                        "unmatched ", Character.valueOf(term), " in expression"));
            buf.append(nextChar());
        }
        nextChar();
        tokenValue = buf.toString();
        return TOK_STRING;
    }

    private char peekChar(int offset) {
        // Past the end this returns '\0', which the tokenizer treats as end of input instead of
        // reading out of range.
        return position + offset >= length ? '\0' : expression
                .charAt(position + offset);
    }

    /**
     * Reads digits, then an optional '.' with its digits, so "12.5", "3." and ".5" (entered with
     * the dot) are each taken whole; there is no exponent form.
     */
    private int readNumber() {
        TextBuilder buf = new TextBuilder();
        while (XPathTokenizer.isDigit(peekChar(0)))
            buf.append(nextChar());
        if (peekChar(0) == '.')
            do
                buf.append(nextChar());
            while (XPathTokenizer.isDigit(peekChar(0)));
        tokenValue = DoubleUtils.parse(buf.toString(), NumberFormatInfo
                .createUnlocked());
        return TOK_NUMBER;
    }

    /**
     * Returns null without consuming anything when the first character cannot start a name;
     * otherwise reads letters, digits, '_', '-' and '.', then skips whitespace so callers peeking
     * afterwards see the next significant character, e.g. the '(' in "count (x)".
     */
    private String readName() {
        TextBuilder buf = new TextBuilder();
        char c = peekChar(0);
        if (!Character.isLetter(c) && c != '_')
            return null;
        do {
            buf.append(nextChar());
            c = peekChar(0);
        } while (c == '_' || c == '-' || c == '.' || Character.isLetterOrDigit(c));
        skipWhitespace();
        return buf.toString();
    }

    private boolean atStart() {
        return prevToken == TOK_ILLEGAL;
    }

    private boolean skipWhitespace() {
        if (!isWhitespace(peekChar(0)))
            return false;
        while (isWhitespace(peekChar(0)))
            nextChar();
        return true;
    }

    @Override
    public final boolean isConstant() {
        // Reset per token so the previous token's operator flag or value cannot carry over.
        isOperator = false;
        tokenValue = null;
        int token;
        char c = peekChar(0);
        switch (c) {
        case '.':
            nextChar();
            // ".." is the parent step, a '.' followed by a digit begins a number, and a lone '.'
            // is the context step.
            if (peekChar(0) == '.') {
                nextChar();
                token = TOK_DOUBLE_DOT;
            } else {
                if (XPathTokenizer.isDigit(peekChar(0))) {
                    if (position == 0)
                        throw new XPathSyntaxException("XPath parser returned an error status: invalid tokenizer state.");
                    // Step back so the number is read with its leading dot
                    expression.charAt(--position);
                    token = readNumber();
                } else
                    token = TOK_DOT;
                break;
            }
            break;

        case '\'':
        case '"':
            token = readLiteral();
            break;

        case '[':
            isOperator = true;
            nextChar();
            token = TOK_LEFT_BRACKET;
            break;

        case ']':
            nextChar();
            token = TOK_RIGHT_BRACKET;
            break;

        case '*':
            nextChar();
            // "@*" reads '*' as a name test; in "a * b" it follows an operand and becomes
            // multiplication, which in turn marks the next token as an operand.
            if (atStart() || afterOperand)
                token = TOK_STAR;
            else {
                isOperator = true;
                token = TOK_MULT;
            }
            break;

        case '(':
            isOperator = true;
            nextChar();
            token = TOK_LEFT_PAREN;
            break;

        case ')':
            nextChar();
            token = TOK_RIGHT_PAREN;
            break;

        case '@':
            isOperator = true;
            nextChar();
            token = TOK_AT;
            break;

        case ',':
            isOperator = true;
            nextChar();
            token = TOK_COMMA;
            break;

        case '$':
            nextChar();
            isOperator = true;
            token = TOK_DOLLAR;
            break;

        case '=':
            isOperator = true;
            nextChar();
            token = TOK_EQUALS;
            break;

        case '!':
            nextChar();
            // '!' is valid only as part of "!="; any other following character is an error.
            if (peekChar(0) != '=')
                throw new XPathSyntaxException(Messages.concat(
                        "invalid token: '", Character.valueOf(c), "'"));
            isOperator = true;
            nextChar();
            token = TOK_NOT_EQUALS;
            break;

        case '<':
            isOperator = true;
            nextChar();
            if (peekChar(0) == '=') {
                nextChar();
                token = TOK_LESS_OR_EQUAL;
            } else
                token = TOK_LESS_THAN;
            break;

        case '>':
            isOperator = true;
            nextChar();
            if (peekChar(0) == '=') {
                nextChar();
                token = TOK_GREATER_OR_EQUAL;
            } else
                token = TOK_GREATER_THAN;
            break;

        case '-':
            isOperator = true;
            nextChar();
            token = TOK_MINUS;
            break;

        case '+':
            isOperator = true;
            nextChar();
            token = TOK_PLUS;
            break;

        case '|':
            isOperator = true;
            nextChar();
            token = TOK_UNION;
            break;

        case '/':
            isOperator = true;
            nextChar();
            if (peekChar(0) == '/') {
                nextChar();
                token = TOK_DOUBLE_SLASH;
            } else {
                token = TOK_SLASH;
                break;
            }
            break;

        case ':':
            nextChar();
            // "::" separates an axis name from its node test; a single ':' on its own becomes
            // TOK_COLON.
            if (peekChar(0) == ':') {
                isOperator = true;
                nextChar();
                token = TOK_AXIS_IDENTIFIER;
                break;
            }
            token = TOK_COLON;
            break;

        case '\0':
            // End of input gives TOK_ILLEGAL, which makes this method return false.
            token = TOK_ILLEGAL;
            break;

        default:
            if (XPathTokenizer.isDigit(c))
                token = readNumber();
            else {
                // A character that matched no case above and is neither digit, letter nor '_'
                // cannot begin any token.
                if (!Character.isLetter(c) && c != '_')
                    throw new XPathSyntaxException(Messages.concat(
                            "invalid token: '", Character.valueOf(c), "'"));

                String name = readName();
                // Unknown names get TOK_QNAME; keyword names start with their table code, refined
                // below from the next character and the position.
                Object type = keywords.get(name);
                token = type == null ? TOK_QNAME : ((Integer) type)
                        .intValue();
                tokenValue = name;
                c = peekChar(0);
                if (c == ':') {
                    // A name before "::" must be an axis keyword; it is returned with its axis
                    // code and the name string, leaving "::" for the next call.
                    if (peekChar(1) == ':') {
                        if (type == null
                                || token != AXIS_ANCESTOR
                                && token != AXIS_ANCESTOR_OR_SELF
                                && token != AXIS_ATTRIBUTE
                                && token != AXIS_CHILD
                                && token != AXIS_DESCENDANT
                                && token != AXIS_DESCENDANT_OR_SELF
                                && token != AXIS_FOLLOWING
                                && token != AXIS_FOLLOWING_SIBLING
                                && token != AXIS_NAMESPACE
                                && token != AXIS_PARENT
                                && token != AXIS_PRECEDING
                                && token != AXIS_PRECEDING_SIBLING
                                && token != AXIS_SELF)
                            throw new XPathSyntaxException(Messages.concatStrings(
                                    "invalid axis name: '", name, "'"));
                        break;
                    }
                    // A single ':' makes the name a prefix: "p:*" builds a QualifiedName with an
                    // empty first part, and "p:local" builds QualifiedName("local", "p"), as a
                    // function token when '(' follows.
                    nextChar();
                    skipWhitespace();
                    c = peekChar(0);
                    if (c == '*') {
                        nextChar();
                        token = TOK_QNAME;
                        tokenValue = new QualifiedName(Messages.EMPTY, name);
                    } else {
                        String atom = readName();
                        if (atom == null)
                            throw new XPathSyntaxException(Messages.concat(
                                    "invalid QName: ", name, ":", Character
                                            .valueOf(c)));
                        char next = peekChar(0);
                        token = next == '(' ? TOK_FUNCTION : TOK_QNAME;
                        tokenValue = new QualifiedName(atom, name);
                    }
                } else if (atStart() || this.afterOperand) {
                    if (c == '(') {
                        if (type != null) {
                            if (token != NODE_COMMENT && token != NODE_TEXT
                                    && token != NODE_PROCESSING_INSTRUCTION
                                    && token != NODE_NODE)
                                throw new XPathSyntaxException(Messages
                                        .concatStrings("invalid function name: '",
                                                name, "'"));
                        } else {
                            token = TOK_FUNCTION;
                            tokenValue = new QualifiedName(name, Messages.EMPTY);
                        }
                    } else {
                        tokenValue = new QualifiedName(name, Messages.EMPTY);
                        token = TOK_QNAME;
                    }
                } else {
                    // In operator position only and, or, div and mod are accepted: "a foo" fails
                    // while "a and b" reads and as TOK_AND.
                    if (type == null || !isOperatorToken(token))
                        throw new XPathSyntaxException(Messages.concatStrings(
                                "invalid operator name: '", name, "'"));
                }
                // Marks keyword operators so the name after them, e.g. b in "a and b", is read as
                // an operand.
                if (isOperatorToken(token))
                    isOperator = true;
            }
            break;
        }
        // The kind is recorded before trailing whitespace is skipped; prevToken and afterOperand
        // then steer the next call's choices.
        currentToken = token;
        skipWhitespace();
        token = currentToken;
        prevToken = token;
        afterOperand = isOperator;
        return token != TOK_ILLEGAL;
    }

    @Override
    public final int getKind() {
        return currentToken;
    }

    @Override
    public final Object value() {
        return tokenValue;
    }

    private static boolean isWhitespace(char c) {
        // Only space, tab, LF and CR count as whitespace between tokens.
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private char nextChar() {
        // Advances only while input remains; at the end it keeps returning '\0' without moving
        // position.
        return position >= length ? '\0' : expression.charAt(position++);
    }

    private static boolean isOperatorToken(int t) {
        // Only these four keywords act as binary operators between operands.
        return t == TOK_AND || t == TOK_OR || t == TOK_DIV || t == TOK_MOD;
    }
}
