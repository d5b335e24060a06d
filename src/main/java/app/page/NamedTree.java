package app.page;

import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

public class NamedTree extends NameTreeNode2
{
	public NamedTree(Node2 child)
	{
		super(child);
	}

	/**
	 * The tree that dictionary (the catalog's Names dictionary) holds under name, for example
	 * EmbeddedFiles; context is the document the tree belongs to.
	 */
	public NamedTree(Context2 context, PdfDictionary dictionary, String name)
	{
		this(dictionary.getEntryByName(name).asIndirectObject());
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
