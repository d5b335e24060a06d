package app.parsing;

/**
 * A stream of tokens (or of tree nodes, see app.text.tree.NodeStream).
 */
public interface TokenStream {
}
