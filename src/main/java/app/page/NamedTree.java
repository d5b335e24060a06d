package app.page;

import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Node2;

public class NamedTree extends NameTreeNode2
{
	public NamedTree(Node2 child)
	{
		super(child);
	}

	/**
	 * Child nodes are built by the same factory call the catalog trees use.
	 */
	@Override
	protected final NameTreeNode createChild(Node2 node)
	{
		return PdfObjectFactory.createPageContent(node);
	}

	/**
	 * Leaf entries are read from the Names key.
	 */
	@Override
	protected final String getNamesKey()
	{
		return "Names";
	}
}
