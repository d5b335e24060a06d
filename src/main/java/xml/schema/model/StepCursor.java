/*
 * Wraps a NodeCursor so that a StepWrapper's tree can be navigated through the NodeNavigator
 * interface. Every query and move is forwarded unchanged to the inner cursor, which starts as a
 * NamespaceCursor over the wrapper's target. Methods that take another cursor first unwrap it with
 * inner, so two StepCursors are compared by their inner cursors and a plain NodeCursor is passed
 * through as is.
 */
package xml.schema.model;

/**
 * Cursor over the tree of a StepWrapper: it walks the wrapper's target through a NamespaceCursor
 * and answers every question from it. Moving to another StepCursor moves to that cursor's node.
 */
final class StepCursor extends NodeCursor implements NodeNavigator
{
	private final StepWrapper document;
	private final NodeCursor navigator;

	StepCursor(StepWrapper document)
	{
		// The public constructor is the only place a NamespaceCursor is created; copies reuse the
		// document and copy whatever inner cursor they hold.
		this(document, new NamespaceCursor(document.getTarget()));
	}

	private StepCursor(StepWrapper document, NodeCursor navigator)
	{
		this.document = document;
		this.navigator = navigator;
	}

	private static NodeCursor inner(NodeCursor other)
	{
		// For example, moveTo(otherStepCursor) becomes
		// navigator.moveTo(otherStepCursor.navigator), so the inner cursors meet their own kind;
		// any other cursor goes through unchanged.
		return other instanceof StepCursor ? ((StepCursor) other).navigator : other;
	}

	@Override
	public NodeCursor copy()
	{
		// The copy shares the document and gets its own inner cursor from navigator.copy().
		return new StepCursor(document, navigator.copy());
	}

	@Override
	public boolean moveTo(NodeCursor other)
	{
		return navigator.moveTo(inner(other));
	}

	@Override
	public boolean isSamePosition(NodeCursor other)
	{
		return navigator.isSamePosition(inner(other));
	}

	@Override
	public boolean isDescendantOf(NodeCursor other)
	{
		return navigator.isDescendantOf(inner(other));
	}

	@Override
	public boolean moveToNext()
	{
		// This and the remaining members return whatever the inner cursor returns, including false
		// when a move fails.
		return navigator.moveToNext();
	}

	@Override
	public boolean moveToParent()
	{
		return navigator.moveToParent();
	}

	@Override
	public void moveToRoot()
	{
		navigator.moveToRoot();
	}

	@Override
	public boolean moveToFirstChild()
	{
		return navigator.moveToFirstChild();
	}

	@Override
	public boolean moveToChildNamed(String name, String namespace)
	{
		return navigator.moveToChildNamed(name, namespace);
	}

	@Override
	public boolean moveToFirstAttribute()
	{
		return navigator.moveToFirstAttribute();
	}

	@Override
	public boolean moveToNextAttributeSkipXmlns()
	{
		return navigator.moveToNextAttributeSkipXmlns();
	}

	@Override
	public boolean moveToNamespacePrefix(String prefix)
	{
		return navigator.moveToNamespacePrefix(prefix);
	}

	@Override
	public boolean moveToPreviousNamespace(int mode)
	{
		return navigator.moveToPreviousNamespace(mode);
	}

	@Override
	public boolean moveToPrevious(int relationship)
	{
		return navigator.moveToPrevious(relationship);
	}

	@Override
	public boolean moveToId(String idRef)
	{
		return navigator.moveToId(idRef);
	}

	@Override
	public boolean hasChildren()
	{
		return navigator.hasChildren();
	}

	@Override
	public TreeNode getNode()
	{
		return navigator.getNode();
	}

	@Override
	public String getNamespaceUri()
	{
		return navigator.getNamespaceUri();
	}

	@Override
	public String getNodeNamespaceUri()
	{
		return navigator.getNodeNamespaceUri();
	}

	@Override
	public String getName()
	{
		return navigator.getName();
	}

	@Override
	public String getLocalPart()
	{
		return navigator.getLocalPart();
	}

	@Override
	public int getNodeKind()
	{
		return navigator.getNodeKind();
	}

	@Override
	public String getTextValue()
	{
		return navigator.getTextValue();
	}
}
