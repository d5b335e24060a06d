/*
 * Only passes its missing value on to KeywordLookup; the default constructor leaves it null.
 */
package app.css.keyword;

/**
 * Keyword table keyed by the keyword's text.
 */
public class KeywordMap<V> extends KeywordLookup<String, V> {

    public KeywordMap() {
    }

    public KeywordMap(V missing) {
        super(missing);
    }
}
