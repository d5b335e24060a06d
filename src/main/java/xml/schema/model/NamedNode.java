/*
 * Base for nodes that carry a single text string, which also serves as their value and their inner
 * text.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

public abstract class NamedNode extends ChildNode
{
	@Override
	public void setValue (String text)
	{
		setText (text);
	}
	
	private String text;
	
	public String getText ()
	{
		return text;
	}
	
	public void setText (String value)
	{
		// The owner document's before- and after-change hooks bracket the assignment, and each
		// receives both the old and the new text.
		String oldValue = this.text;
		getOwnerDocument ().beforeNodeChange (this, getParentNode (), oldValue, value);
		this.text = value;
		getOwnerDocument ().afterNodeChange (this, getParentNode (), oldValue, value);
	}
	
	protected NamedNode (String value, DocumentNode ownerDoc)
	{
		super (ownerDoc);
		// A null value becomes StringUtil.EMPTY here; setText makes no such replacement.
		this.text = value == null ? app.core.lib.runtime.compat.system.array.StringUtil.EMPTY : value;
	}
	
	@Override
	public String getInnerText ()
	{
		return text;
	}
	
	@Override
	public String getValue ()
	{
		return text;
	}
	
	@Override
	public int getNodeKind ()
	{
		return 4;
	}
}
