/*
 * An immutable pair of an int type and a name; toString returns the name, which may be null.
 */
package app.parsing;

/**
 * The kind of a call node (TreeBuilderApi.createCall): a token type with its name.
 */
public class TokenType {

    private final int type;
    private final String name;

    public TokenType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
