package app.page;

import app.pdf.objects2.PdfObjectFactory;
import app.pdfobject.PdfNode;

public class NamedTree extends AbstractNameTree
{
	public NamedTree(PdfNode child)
	{
		super(child);
	}

	/**
	 * Child nodes are built by the same factory call the catalog trees use.
	 */
	@Override
	protected final NameTreeNode createChild(PdfNode node)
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
