/*
 * Models one node of a page tree: either a leaf Page or an interior Pages node holding a Kids
 * array and a Count of the leaf pages beneath it. Positions are 1-based. findPageNode walks down
 * to the interior node holding a position and findPage to the leaf itself, both skipping whole
 * subtrees by their Count. getNearestPage inserts a new leaf and hasPage removes one; both rewrite
 * Kids and Count on the holding node and every ancestor and drop cached kid wrappers, since
 * kidsList, kidPages, parentNode and pageKind are filled lazily and not refreshed otherwise.
 */
package app.page;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentNullException;
import app.convert.InvalidOperationException;
import app.convert.NullReferenceException;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import pdf.page.content.PageBuilder;

public final class PageNode extends IndirectObject implements PageTreeNode
{
	private PageTreeNode parentNode;
	private ExtendedList kidsList = null;
	private PageTreeNode[] kidPages = null;
	private Page contents;

	@Override
	public final PageOwner getFirstPage()
	{
		// Passing Count + 1 makes getNearestPage append a new page after the last one.
		return getNearestPage(getCount().getIntValue() + 1);
	}

	@Override
	public final PageBuilder getResourceSet()
	{
		if (isPage())
		{
			if (resources == null)
			{
				resources = PdfObjectFactory.createPageBuilder(this);
			}
			return resources;
		}
		return null;
	}

	private void setCount(NumberObject count)
	{
		if (count == null)
		{
			throw new ArgumentNullException("value");
		}
		getNodeDict().putEntry("Count", count);
	}

	private PageTreeNode findPageNode(int index, int[] offset)
	{
		// offset[0] counts pages passed so far. Example: kids [Page, Page, Pages(Count 3)] and
		// index 4: the two leaves bring offset to 2, 3 + 2 >= 4 descends into the subtree, its
		// first leaf brings offset to 3, and its second matches, so the subtree is returned with
		// offset[0] = 1, the kid position.
		PageNode result = this;
		descend:
		while (true)
		{
			for (int i = 0; i < result.getPageDictionary().size(); i++)
			{
				PageTreeNode tree = ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class);
				if (tree.isPage() && offset[0] + 1 == index)
				{
					offset[0] = i;
					return result;
				}
				if (tree.isPage())
				{
					offset[0]++;
				}
				else
				{
					if (offset[0] > index)
					{
						offset[0] = i;
						return result;
					}
					if (ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class).getCount().getIntValue() + offset[0] >= index)
					{
						result = (PageNode) ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class);
						continue descend;
					}
					offset[0] += ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class).getCount().getIntValue();
				}
			}
			// Running off the end of the kids returns the current node with offset[0] set to its
			// Count.
			offset[0] = result.getCount().getIntValue();
			return result;
		}
	}


	private PageTreeNode findPage(int index, int[] offset)
	{
		PageNode result = this;
		descend:
		while (offset[0] + result.getCount().getIntValue() >= index)
		{
			for (int i = 0; i < result.getPageDictionary().size(); i++)
			{
				PageTreeNode tree = ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class);
				if (tree.isPage() && offset[0] + 1 == index)
				{
					return ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class);
				}
				if (tree.isPage())
				{
					offset[0]++;
				}
				else
				{
					if (offset[0] > index)
					{
						return null;
					}
					if (ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class).getCount().getIntValue() + offset[0] >= index)
					{
						result = (PageNode) ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class);
						continue descend;
					}
					offset[0] += ValueConverter.coerceTo(result.getPageDictionary().itemAt(i), PageTreeNode.class).getCount().getIntValue();
				}
			}
			return null;
		}
		return null;
	}

	public PageNode(PageTreeNode parent)
	{
		// Creates a new leaf Page with a fresh object id, generation 0 and a Parent reference;
		// getNearestPage then inserts it into the parent's Kids.
		super(parent, parent.getXRefTable().allocateId(), 0);
		PdfDictionary dictionary = PdfObjectFactory.createDictionary(this);
		dictionary.putEntry("Type", PdfObjectFactory.createNameFrom("Page"));
		dictionary.putEntry("Parent", parent);
		this.setValue(dictionary);
	}

	public PageNode(Node2 node)
	{
		super(node, node.getIndex(), node.getGeneration());
	}

	public PageNode(Context2 context)
	{
		// Creates an empty Pages node whose Kids is empty and Count is 0.
		super(context, context.getXRefTable().allocateId(), 0);
		PdfDictionary dictionary = PdfObjectFactory.createDictionary(this);
		dictionary.putEntry("Type", PdfObjectFactory.createNameFrom("Pages"));
		dictionary.putEntry("Kids", PdfObjectFactory.createArray(context));
		dictionary.putEntry("Count", PdfObjectFactory.createIntNumber(0));
		this.setValue(dictionary);
	}

	@Override
	public final boolean hasPage(int pageIndex_1B)
	{
		// Removes the leaf at the given 1-based position and returns true; positions past Count or
		// below 0 return false and change nothing.
		if (pageIndex_1B > getCount().getIntValue() || pageIndex_1B < 0)
		{
			return false;
		}
		int[] pageIndex_0B_out = {0};
		PageTreeNode node = findPageNode(pageIndex_1B, pageIndex_0B_out);
		int pageIndex_0B = pageIndex_0B_out[0];
		PageNode currentNode = (PageNode) node;
		ObjectTree kidsRefArray = currentNode.getNodeDict().getEntryByName("Kids").toArray();
		PageOwner kidRef = currentNode.getRootNode().getPageAt(pageIndex_1B);
		// The leaf is looked up from the tree root and released from the cross-reference table
		// before its reference leaves Kids.
		currentNode.getXRefTable().releaseObject((Node2) kidRef);
		kidsRefArray.removeAt(pageIndex_0B);
		currentNode.setCount(PdfObjectFactory.createIntNumber(currentNode.getCount().getIntValue() - 1));
		PageNode parent = (PageNode) currentNode.getParentNode();
		if (parent != null)
		{
			// The parent's cached kids hold a wrapper of this node, so they are dropped and
			// rebuilt on next access.
			parent.kidPages = null;
			parent.kidsList = null;
		}
		while (parent != null)
		{
			// Count on every ancestor drops by one to match the leaf removed below them.
			parent.setCount(PdfObjectFactory.createIntNumber(parent.getCount().getIntValue() - 1));
			parent = (PageNode) parent.getParentNode();
		}

		if (currentNode.kidsList != null)
		{
			currentNode.kidsList.removeAt(pageIndex_0B);
		}
		currentNode.kidPages = null;
		return true;
	}

	@Override
	public final Page getPage()
	{
		if (isPage() && contents == null)
		{
			contents = PdfObjectFactory.wrapPage(this);
		}
		return contents;
	}

	@Override
	public final PageTreeNode getParentNode()
	{
		if (parentNode == null)
		{
			PdfObject pdfObject = getNodeDict().getEntryByName("Parent");
			if (pdfObject != null)
			{
				parentNode = PdfObjectFactory.createPageNode(pdfObject.asIndirectObject());
			}
		}
		return parentNode;
	}

	@Override
	public final PageOwner getPageAt(int pageIndex_1B_P)
	{
		// Example: with Count 3, position 10 clamps to 4, for which findPage's guard (0 + 3 >= 4)
		// fails and null is returned.
		if (pageIndex_1B_P > getCount().getIntValue() + 1)
		{
			pageIndex_1B_P = getCount().getIntValue() + 1;
		}
		if (pageIndex_1B_P <= 0)
		{
			pageIndex_1B_P = 1;
		}

		while (true)
		{
			PdfObject parent = getParentNode();
			if (parent != null)
			{
				if (parent.isIndirectObject())
				{
					parent = parent.asIndirectObject().getChild();
				}
				// under a real parent the position still counts from this node, as the clamp above
				if (!parent.isNull())
				{
					return findPage(pageIndex_1B_P, new int[]{0});
				}
			}
			return findPage(pageIndex_1B_P, new int[]{0});
		}
	}

	@Override
	public final PageTreeNode[] getKids()
	{
		if (kidPages == null && !isPage())
		{
			PageTreeNode[] list = new PageTreeNode[getPageDictionary().size()];

			for (int i = 0; i < getPageDictionary().size(); i++)
			{
				// Reads kidsList directly, relying on the getPageDictionary call in the loop bound
				// to have filled it.
				list[i] = ValueConverter.coerceTo(kidsList.itemAt(i), PageTreeNode.class);
			}
			kidPages = list;
		}
		return kidPages;
	}

	@Override
	public final ExtendedList getPageDictionary()
	{
		// Each Kids reference is wrapped once and cached; code that edits Kids must update or
		// clear this list.
		if (kidsList == null)
		{
			ObjectTree kidsRefArray = getNodeDict().getEntryByName("Kids").toArray();
			kidsList = new GrowableArrayList();

			for (int i = 0; i < kidsRefArray.getCount(); i++)
			{
				Node2 kidRef = kidsRefArray.getObjectAt(i).asIndirectObject();
				kidsList.appendItem(PdfObjectFactory.createPageNode(kidRef));
			}
		}
		return kidsList;
	}

	/**
	 * pageKind:0 - not initialized, pageKind:1 - Page, pageKind:2 - Pages
	 */
	private int pageKind = 0;

	@Override
	public final boolean isPage()
	{
		if (pageKind == 0)
		{
			// With a Type entry the node is a leaf only for the name Page; without one, a node
			// lacking both Kids and Count counts as a leaf. The result is cached and not re-read.
			pageKind = (getNodeDict().hasName("Type") ? "Page".equals(getNodeDict().getEntryByName("Type").asNamed().getName())
					: !getNodeDict().hasName("Kids") && !getNodeDict().hasName("Count")) ? 1 : 2;
		}
		return pageKind == 1;
	}

	@Override
	public final NumberObject getCount()
	{
		if (!isPage())
		{
			return getNodeDict().getEntryByName("Count").asNumber();
		}
		// Leaves report a fresh zero rather than reading a Count entry.
		return PdfObjectFactory.createIntNumber(0);
	}

	@Override
	public final PageOwner getNearestPage(int index)
	{
		if (index > getCount().getIntValue() + 1)
		{
			index = getCount().getIntValue() + 1;
		}
		if (index <= 0)
		{
			index = 1;
		}

		PageNode newNode;
		PageNode rootNode;
		int pageOffset;
		// An existing position inserts before that page inside its holding node; Count + 1 appends
		// at the end of this node's own Kids.
		if (index <= getCount().getIntValue())
		{
			int[] pageIndex_0B_out = {0};
			rootNode = (PageNode) findPageNode(index, pageIndex_0B_out);
			pageOffset = pageIndex_0B_out[0];
		}
		else
		{
			pageOffset = getNodeDict().getEntryByName("Kids").toArray().getCount();
			rootNode = this;
		}

		if (rootNode.isPage())
		{
			throw new InvalidOperationException("Invalid page tree.");
		}
		ObjectTree kidsRefArray = rootNode.getNodeDict().getEntryByName("Kids").toArray();
		newNode = new PageNode(rootNode);
		kidsRefArray.insert(newNode, pageOffset);
		rootNode.setCount(PdfObjectFactory.createIntNumber(rootNode.getCount().getIntValue() + 1));

		for (PageNode TempRootNode_final = (PageNode) rootNode.getParentNode(); TempRootNode_final != null; TempRootNode_final = (PageNode) TempRootNode_final.getParentNode())
		{
			PageNode parent = TempRootNode_final;
			// Each ancestor's Count grows by one so totals above the insertion stay consistent.
			parent.setCount(PdfObjectFactory.createIntNumber(parent.getCount().getIntValue() + 1));
		}
		if (rootNode.kidsList != null)
		{
			rootNode.kidsList.insertAt(pageOffset, newNode);
		}
		rootNode.kidPages = null;
		// Resources are flushed first; the new page must then report both a MediaBox and
		// Resources, or a NullReferenceException is thrown.
		newNode.getResourceSet().flush();

		if(newNode.getPage().getMediaBox() == null)
		{
			throw new NullReferenceException("MediaBox");
		}
		if(newNode.getPage().getResources() == null)
		{
			throw new NullReferenceException("Resources");
		}
		return newNode;
	}

	public final PageTreeNode getRootNode()
	{
		PageTreeNode helper = this.getParentNode();
		PageTreeNode root = this;

		// Follows Parent links up to a node without one, which is the root.
		while (helper != null)
		{
			root = helper;
			helper = helper.getParentNode();
		}
		return root;
	}

	private PdfDictionary pageDict;

	private PageBuilder resources;

	private PdfDictionary getNodeDict()
	{
		if (pageDict == null)
		{
			pageDict = (PdfDictionary) getValue();
		}
		return pageDict;
	}
}
