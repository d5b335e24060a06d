/*
 * Wraps another ElementEnumerator and casts each element it yields to XmlNode. hasNext and reset
 * pass straight through, while remove throws NotSupportedException.
 */
package xml.schema.model;
import app.collections3.ElementEnumerator;

public class NodeIteratorWrapper implements app.collections3.ElementEnumerator
{
	private app.collections3.ElementEnumerator delegate;
	
	NodeIteratorWrapper (app.collections3.ElementEnumerator delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public XmlNode next()
	{
		return (XmlNode) this.delegate.next();
	}
	
	@Override
	public boolean hasNext()
	{
		return this.delegate.hasNext();
	}
	
	@Override
	public void remove()
	{
		throw new app.convert.NotSupportedException();
	}
	
	@Override
	public void reset()
	{
		this.delegate.reset();
	}
}
