package app.css.keyword;

/**
 * Table keyed by a property index.
 */
public class IndexMap<V> extends KeywordLookup<Integer, V> {
}
