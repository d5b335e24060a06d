/*
 * Static factories that put a message, or a token, type code or text filled into a fixed English
 * template, into a SyntaxError for the caller to throw, plus two helpers for reading hexadecimal
 * digits. The factories only build the error; none of them throws it. StringUtils2.formatMessage
 * fills the placeholders {0} and {1} in argument order.
 */
package app.css.value;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Builds the syntax errors that the css parsers throw, and reads hexadecimal digits.
 */
public final class CssSyntaxErrors {

    /**
     * Private, so the class is used only through its static methods.
     */
    private CssSyntaxErrors() {
    }

    public static SyntaxError error(String message) {
        return new SyntaxError(message);
    }

    public static SyntaxError syntaxError(Object token) {
        return new SyntaxError(StringUtils2.formatMessage("Syntax error at '{0}'.", new Object[]{token}));
    }

    public static SyntaxError syntaxError(int type, String text) {
        // The text fills {0} and the type fills {1}: text "@" with type 7 reads Syntax error at
        // '@' (token type 7).
        return new SyntaxError(StringUtils2.formatMessage("Syntax error at '{0}' (token type {1}).", new Object[]{text, type}));
    }

    public static SyntaxError unexpected(int type) {
        return new SyntaxError(StringUtils2.formatMessage("Unexpected value of type {0}.", new Object[]{type}));
    }

    public static SyntaxError unexpectedType(int type) {
        return new SyntaxError(StringUtils2.formatMessage("Unexpected term type {0}.", new Object[]{type}));
    }

    public static SyntaxError unexpectedToken(int type) {
        return new SyntaxError(StringUtils2.formatMessage("Unexpected token of type {0}.", new Object[]{type}));
    }

    public static SyntaxError invalidTermType(int type) {
        return new SyntaxError(StringUtils2.formatMessage("Invalid term type {0}.", new Object[]{type}));
    }

    public static SyntaxError invalidValue(String value) {
        // MediaQueryParser throws this with the whole text of a value it cannot read, such as a
        // dimension with an unknown unit.
        return new SyntaxError(StringUtils2.formatMessage("Invalid value '{0}'.", new Object[]{value}));
    }

    public static SyntaxError unexpectedValue(String value) {
        return new SyntaxError(StringUtils2.formatMessage("Unexpected value '{0}'.", new Object[]{value}));
    }

    public static SyntaxError missingArgument(String function) {
        return new SyntaxError(StringUtils2.formatMessage("Missing argument in function '{0}'.", new Object[]{function}));
    }

    public static SyntaxError invalidFunction(String function) {
        return new SyntaxError(StringUtils2.formatMessage("Invalid function '{0}'.", new Object[]{function}));
    }

    public static SyntaxError unknownIdentifier(String ident) {
        return new SyntaxError(StringUtils2.formatMessage("Unknown identifier '{0}'.", new Object[]{ident}));
    }

    public static SyntaxError unexpectedIdent(String ident) {
        return new SyntaxError(StringUtils2.formatMessage("Unexpected identifier '{0}'.", new Object[]{ident}));
    }

    public static SyntaxError invalidIdentifier(String ident) {
        return new SyntaxError(StringUtils2.formatMessage("Invalid identifier '{0}'.", new Object[]{ident}));
    }

    public static SyntaxError unknownKeyword(String keyword) {
        return new SyntaxError(StringUtils2.formatMessage("Unknown keyword '{0}'.", new Object[]{keyword}));
    }

    public static SyntaxError invalidKeyword(String keyword) {
        return new SyntaxError(StringUtils2.formatMessage("Invalid keyword '{0}'.", new Object[]{keyword}));
    }

    public static SyntaxError unknownProperty(String name) {
        return new SyntaxError(StringUtils2.formatMessage("Unknown property '{0}'.", new Object[]{name}));
    }

    /**
     * Accepts only ASCII digits and the letters a to f in either case; any other character gives
     * false.
     */
    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Meaningful only for a character that isHexDigit accepts: '7' gives 7, 'c' gives 12 and 'F'
     * gives 15.
     */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        // Every character outside the two ranges above ends up here, so callers must check
        // isHexDigit first.
        return c - 'A' + 10;
    }
}
