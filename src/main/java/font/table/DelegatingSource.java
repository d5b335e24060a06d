/*
 * Forwards head, hhea, cmap, post and listener calls to a wrapped TableSource and adds alias
 * getters built on them; subclasses only supply setLabel.
 */
package font.table;

abstract class DelegatingSource implements TableSource
{
	private TableSource delegate;

	public DelegatingSource(TableSource source)
	{
		super();
		this.delegate = source;
	}

	final public Log2 getHead()
	{
		return delegate.getHead();
	}

	final public FontDataHolder getHhea()
	{
		return delegate.getHhea();
	}

	final public OperandStack getCmap()
	{
		return delegate.getCmap();
	}

	final public void setListener(ByteSegments listener)
	{
		delegate.setListener(listener);
	}

	public abstract void setLabel(String label);

	final public EntryList getPost()
	{
		return delegate.getPost();
	}


	/**
	 * getStack and getOperands both return the cmap result, getErrorReporter returns the head, and
	 * getState reads the data held by hhea.
	 */
	final public OperandStack getStack()
	{
		return getCmap();
	}

	final public OperandStack getOperands()
	{
		return getCmap();
	}

	final public Log2 getErrorReporter()
	{
		return getHead();
	}

	final public ParserState getState()
	{
		return getHhea().getData();
	}
}
