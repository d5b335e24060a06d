/*
 * Drains the tokenizer in the constructor, stamping each token with its place in the list, so
 * later lookups by index never call the source again. The loop always adds at least one token, so
 * the list is never empty and its last entry is the end-of-input token.
 */
package app.token;

import app.css.ident.CharStream;
import app.css.ident.CssIdentifier;
import app.css.ident.CssLexer;
import a.a.a.x5.collections.GrowableList;

/**
 * All tokens of a style sheet, read from the tokenizer at once and numbered in order; the last one
 * is the end-of-input token.
 */
public class TokenBuffer {
    private final CharStream source;
    private final GrowableList<CssIdentifier> tokens = new GrowableList<>();

    public TokenBuffer(CharStream source) {
        this.source = source;
        CssIdentifier token;
        do {
            token = source.nextToken();
            // The index is set before add, so it equals the token's position in the list.
            token.setTokenIndex(tokens.size());
            tokens.add(token);
        } while (token.getKind() != CssLexer.EOF);
    }

    public CharStream getSource() {
        return source;
    }

    /** The token at the index; past the end, the end-of-input token. */
    public CssIdentifier get(int index) {
        // Any index at or past the end yields the end-of-input token, so a parser looking ahead
        // past the end keeps seeing the end instead of failing.
        if (index >= tokens.size()) {
            return tokens.get(tokens.size() - 1);
        }
        return tokens.get(index);
    }

    /** The number of tokens, the end-of-input token included. */
    public int size() {
        return tokens.size();
    }
}
