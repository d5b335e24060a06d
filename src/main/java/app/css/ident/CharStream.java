package app.css.ident;

import app.lib.core.engine.render.text.tokens.CssContext;

/**
 * The tokenizer of CSS Syntax Module Level 3 (section 4). Each call of nextToken consumes one
 * token and returns it as a CssIdentifier whose text is the input it spans; comments are consumed
 * and give no token. The token kinds are the CssLexer types; the end of the input gives a token of
 * kind CssLexer.EOF.
 */
public class CharStream {
    private final CssContext input;
    private final CssEscapes escapes = new CssEscapes();

    public CharStream(CssContext input) {
        this.input = input;
    }

    public CssContext getInput() {
        return input;
    }

    /** The input from start (included) to end (excluded). */
    public String substring(int start, int end) {
        return input.substring(start, end);
    }

    public CssIdentifier nextToken() {
        consumeComments();
        int start = input.index();
        CssEscapes.Location location = new CssEscapes.Location(start, input.getLine(), input.getColumn());
        int kind = scan();
        CssIdentifier token = new CssIdentifier(this, kind, start, input.index(), location.getLine());
        token.setColumn(location.getColumn());
        token.setLocation(location);
        return token;
    }

    // 4.3.2: comments
    private void consumeComments() {
        while (input.la(1) == '/' && input.la(2) == '*') {
            input.consume();
            input.consume();
            while (input.la(1) != -1 && !(input.la(1) == '*' && input.la(2) == '/')) {
                input.consume();
            }
            input.consume();
            input.consume();
        }
    }

    // 4.3.1: consume a token; returns its kind
    private int scan() {
        int c = input.la(1);
        if (c == -1) {
            return CssLexer.EOF;
        }
        if (CssEscapes.isWhitespace(c)) {
            while (CssEscapes.isWhitespace(input.la(1))) {
                input.consume();
            }
            return CssLexer.WS;
        }
        switch (c) {
            case '"':
            case '\'':
                return consumeString(c);
            case '#':
                if (isNameCodePoint(input.la(2)) || escapes.isValidEscape(input, 2)) {
                    input.consume();
                    consumeName();
                    return CssLexer.HASH;
                }
                input.consume();
                return CssLexer.DELIM;
            case '(':
                input.consume();
                return CssLexer.LPAREN;
            case ')':
                input.consume();
                return CssLexer.RPAREN;
            case '+':
                if (startsNumber(1)) {
                    return consumeNumeric();
                }
                input.consume();
                return CssLexer.PLUS;
            case ',':
                input.consume();
                return CssLexer.COMMA;
            case '-':
                if (startsNumber(1)) {
                    return consumeNumeric();
                }
                if (input.la(2) == '-' && input.la(3) == '>') {
                    input.consume();
                    input.consume();
                    input.consume();
                    return CssLexer.CDC;
                }
                if (startsIdentifier(1)) {
                    return consumeIdentLike();
                }
                input.consume();
                return CssLexer.MINUS;
            case '.':
                if (startsNumber(1)) {
                    return consumeNumeric();
                }
                input.consume();
                return CssLexer.DELIM;
            case ':':
                input.consume();
                return CssLexer.COLON;
            case ';':
                input.consume();
                return CssLexer.SEMICOLON;
            case '<':
                if (input.la(2) == '!' && input.la(3) == '-' && input.la(4) == '-') {
                    for (int i = 0; i < 4; i++) {
                        input.consume();
                    }
                    return CssLexer.CDO;
                }
                input.consume();
                return CssLexer.DELIM;
            case '@':
                input.consume();
                if (startsIdentifier(1)) {
                    consumeName();
                    return CssLexer.AT_KEYWORD;
                }
                return CssLexer.DELIM;
            case '[':
                input.consume();
                return CssLexer.LBRACKET;
            case '\\':
                if (escapes.isValidEscape(input, 1)) {
                    return consumeIdentLike();
                }
                // a parse error: the reverse solidus is a delim
                input.consume();
                return CssLexer.DELIM;
            case ']':
                input.consume();
                return CssLexer.RBRACKET;
            case '{':
                input.consume();
                return CssLexer.LBRACE;
            case '}':
                input.consume();
                return CssLexer.RBRACE;
            case '*':
                input.consume();
                return CssLexer.STAR;
            case '/':
                input.consume();
                return CssLexer.SLASH;
            case '=':
                input.consume();
                return CssLexer.EQUALS;
            default:
                break;
        }
        if (c >= '0' && c <= '9') {
            return consumeNumeric();
        }
        if (isNameStartCodePoint(c)) {
            return consumeIdentLike();
        }
        input.consume();
        return CssLexer.DELIM;
    }

    // 4.3.5: consume a string token
    private int consumeString(int quote) {
        input.consume();
        while (true) {
            int c = input.la(1);
            if (c == -1) {
                // a parse error; the string ends with the input
                return CssLexer.STRING;
            }
            if (c == quote) {
                input.consume();
                return CssLexer.STRING;
            }
            if (c == '\n') {
                // a parse error; the newline is not consumed
                return CssLexer.BAD_STRING;
            }
            if (c == '\\') {
                if (input.la(2) == -1) {
                    input.consume();
                } else if (input.la(2) == '\n') {
                    input.consume();
                    input.consume();
                } else {
                    input.consume();
                    CssEscapes.consumeEscape(input);
                }
                continue;
            }
            input.consume();
        }
    }

    // 4.3.3: consume a numeric token
    private int consumeNumeric() {
        boolean integer = consumeNumber();
        if (startsIdentifier(1)) {
            consumeName();
            return CssLexer.DIMENSION;
        }
        if (input.la(1) == '%') {
            input.consume();
            return CssLexer.PERCENTAGE;
        }
        return integer ? CssLexer.INTEGER : CssLexer.NUMBER;
    }

    // 4.3.12: consume a number; true when it is an integer
    private boolean consumeNumber() {
        boolean integer = true;
        if (input.la(1) == '+' || input.la(1) == '-') {
            input.consume();
        }
        consumeDigits();
        if (input.la(1) == '.' && isDigit(input.la(2))) {
            input.consume();
            consumeDigits();
            integer = false;
        }
        int c = input.la(1);
        if (c == 'e' || c == 'E') {
            int next = input.la(2);
            if (isDigit(next) || ((next == '+' || next == '-') && isDigit(input.la(3)))) {
                input.consume();
                if (next == '+' || next == '-') {
                    input.consume();
                }
                consumeDigits();
                integer = false;
            }
        }
        return integer;
    }

    private void consumeDigits() {
        while (isDigit(input.la(1))) {
            input.consume();
        }
    }

    // 4.3.4: consume an ident-like token
    private int consumeIdentLike() {
        int start = input.index();
        consumeName();
        String name = input.substring(start, input.index());
        if (input.la(1) == '(') {
            if (name.equalsIgnoreCase("url")) {
                // url( followed by a quote, after any white space, is a function token
                int offset = 2;
                while (CssEscapes.isWhitespace(input.la(offset))) {
                    offset++;
                }
                int q = input.la(offset);
                if (q == '"' || q == '\'') {
                    input.consume();
                    return CssLexer.FUNCTION;
                }
                input.consume();
                return consumeUrl();
            }
            input.consume();
            return CssLexer.FUNCTION;
        }
        return CssLexer.IDENT;
    }

    // 4.3.6: consume a url token ("url(" consumed)
    private int consumeUrl() {
        while (CssEscapes.isWhitespace(input.la(1))) {
            input.consume();
        }
        while (true) {
            int c = input.la(1);
            if (c == -1) {
                return CssLexer.URL;
            }
            if (c == ')') {
                input.consume();
                return CssLexer.URL;
            }
            if (CssEscapes.isWhitespace(c)) {
                while (CssEscapes.isWhitespace(input.la(1))) {
                    input.consume();
                }
                if (input.la(1) == ')' || input.la(1) == -1) {
                    input.consume();
                    return CssLexer.URL;
                }
                consumeBadUrl();
                return CssLexer.BAD_URL;
            }
            if (c == '"' || c == '\'' || c == '(' || isNonPrintable(c)) {
                consumeBadUrl();
                return CssLexer.BAD_URL;
            }
            if (c == '\\') {
                if (escapes.isValidEscape(input, 1)) {
                    input.consume();
                    CssEscapes.consumeEscape(input);
                    continue;
                }
                consumeBadUrl();
                return CssLexer.BAD_URL;
            }
            input.consume();
        }
    }

    // 4.3.14: consume the remnants of a bad url
    private void consumeBadUrl() {
        while (true) {
            int c = input.la(1);
            if (c == -1) {
                return;
            }
            if (c == ')') {
                input.consume();
                return;
            }
            if (escapes.isValidEscape(input, 1)) {
                input.consume();
                CssEscapes.consumeEscape(input);
                continue;
            }
            input.consume();
        }
    }

    // 4.3.11: consume an ident sequence
    private void consumeName() {
        while (true) {
            int c = input.la(1);
            if (isNameCodePoint(c)) {
                input.consume();
            } else if (escapes.isValidEscape(input, 1)) {
                input.consume();
                CssEscapes.consumeEscape(input);
            } else {
                return;
            }
        }
    }

    // 4.3.9: would the code points at offset start an ident sequence
    private boolean startsIdentifier(int offset) {
        int c = input.la(offset);
        if (c == '-') {
            int next = input.la(offset + 1);
            return isNameStartCodePoint(next) || next == '-' || escapes.isValidEscape(input, offset + 1);
        }
        if (isNameStartCodePoint(c)) {
            return true;
        }
        return escapes.isValidEscape(input, offset);
    }

    // 4.3.10: would the code points at offset start a number
    private boolean startsNumber(int offset) {
        int c = input.la(offset);
        if (c == '+' || c == '-') {
            int next = input.la(offset + 1);
            if (isDigit(next)) {
                return true;
            }
            return next == '.' && isDigit(input.la(offset + 2));
        }
        if (c == '.') {
            return isDigit(input.la(offset + 1));
        }
        return isDigit(c);
    }

    private static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isNameStartCodePoint(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c >= 0x80 || c == '_';
    }

    private static boolean isNameCodePoint(int c) {
        return isNameStartCodePoint(c) || isDigit(c) || c == '-';
    }

    private static boolean isNonPrintable(int c) {
        return (c >= 0 && c <= 8) || c == 0x0B || (c >= 0x0E && c <= 0x1F) || c == 0x7F;
    }
}
