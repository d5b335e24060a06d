/*
 * Interface only: the XPath parser loops on nextToken and, after each true result, reads the
 * token's type and value.
 */
package app.schema.validate;

/**
 * The token source the XPath parser reads: nextToken moves to the next token (false after the
 * end token), getTokenType is its type code and getTokenValue its value (a name, literal or
 * number), or null.
 */
interface Tokenizer
{
    boolean nextToken();

    int getTokenType();

    Object getTokenValue();
}
