/*
 * Stores a type and a text fixed at construction, with start and stop indexes that stay -1 until
 * their setters run.
 */
package app.parsing;

/**
 * A token made from a type and a text, not taken from an input (its indexes are -1).
 */
public class TokenValueImpl implements TokenValue {

    private final int type;
    private final String text;
    private int startIndex = -1;
    private int stopIndex = -1;

    public TokenValueImpl(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getErrorKind() {
        // Returns the plain type, so a token built with type 0 counts as an invalid token.
        return type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }

    public void setStopIndex(int stopIndex) {
        this.stopIndex = stopIndex;
    }

    @Override
    public String toString() {
        // Returns the text as is, null included.
        return text;
    }
}
