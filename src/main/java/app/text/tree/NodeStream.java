package app.text.tree;

import app.parsing.TokenStream;

/** A stream of tree nodes together with the {@link TreeBuilderApi} that created them. */
public interface NodeStream extends TokenStream {

	public Object nodeAt(int i);

	/** Get TreeBuilderApi which created this stream */
	public TreeBuilderApi getAdaptor();

    public String toStringRange(Object start, Object stop);

}
