/*
 * A comment node: its text is held by NamedNode, it writes itself through XmlWriter.writeComment,
 * and it reports a fixed name and the same value from getNodeType and getNodeKind.
 */
package xml.schema.model;

public class CommentNode extends NamedNode
{
	protected CommentNode (String text, DocumentNode owner)
	{
		super (text, owner);
	}
	
	@Override
	public void writeTo (XmlWriter writer)
	{
		writer.writeComment (getText ());
	}
	
	@Override
	public String getLocalName ()
	{
		return "#comment";
	}
	
	@Override
	public int getNodeType ()
	{
		return 8;
	}
	
	@Override
	public String getName ()
	{
		return "#comment";
	}
	
	@Override
	public final int getNodeKind ()
	{
		return 8;
	}
	
	@Override
	public TreeNode cloneNode (boolean deep)
	{
		// The deep flag is not consulted; only the text and the owner document carry over to the
		// copy.
		return new CommentNode (getValue (), getOwnerDocument ());
	}
}
