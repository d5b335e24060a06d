/*
 * Cursor over tokens: transform casts each element to TokenValue, and getToken wraps the next
 * token in a new node through the factory's createFromToken.
 */
package app.text.tree;

import app.parsing.TokenValue;

public class TokenCursor extends Cursor2 {

    public TokenCursor(TreeBuilderApi factory, String label) {
        super(factory, label);
    }

    @Override
    protected final Object transform(Object element) {
        return (TokenValue)element;
    }

    public Object getToken() { return factory.createFromToken((TokenValue)nextValue()); }

}
