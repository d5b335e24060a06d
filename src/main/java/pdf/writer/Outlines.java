/*
 * Builds the outline tree as items are added in document order, linking each new item as the last
 * child of its parent, or of the root, and keeping descendant counts along the way. writeTo then
 * writes the outline dictionary and every item in the order they were added, each item referring
 * to its parent, siblings and children by reference.
 */
package pdf.writer;

import a.a.a.x5.collections.GrowableList;

/**
 * The document outline (ISO 32000-1 12.3.3): the outline dictionary and one item per destination
 * added, nested by level. An item of level n becomes a child of the nearest item before it with a
 * lower level; items of level 1 or less sit at the top.
 */
final class Outlines extends PdfObjectBase
{
	private final GrowableList<Item> items = new GrowableList<Item>();
	private Item first;
	private Item last;
	/**
	 * Number of all items at every depth, written as the root's /Count.
	 */
	private int count;

	Outlines(PdfContext context)
	{
		super(context);
	}

	final String getRootReference()
	{
		return getReference();
	}

	final boolean isEmpty()
	{
		return this.items.size() == 0;
	}

	/** Adds an item titled title at the given level that jumps to destination. */
	final void addDestination(String title, int level, XyzDestination destination)
	{
		Item parent = null;
		// Searching back from the latest item finds the parent: for levels 1, 2, 2, 1 the two
		// level-2 items both go under the first item, and the last level-1 item finds nothing
		// lower, so it goes to the top level after the first.
		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			Item candidate = this.items.getAt(i);
			if (candidate.level < level)
			{
				parent = candidate;
				break;
			}
		}
		Item item = new Item(level, title, destination);
		item.parent = parent;
		Item previous = parent != null ? parent.last : this.last;
		if (previous != null)
		{
			previous.next = item;
			item.prev = previous;
		}
		else if (parent != null)
		{
			parent.first = item;
		}
		else
		{
			this.first = item;
		}
		if (parent != null)
		{
			parent.last = item;
		}
		else
		{
			this.last = item;
		}
		// Every ancestor counts the new item, so with that sequence the first item's count is 2
		// and the root's count is 4.
		for (Item ancestor = parent; ancestor != null; ancestor = ancestor.parent)
		{
			ancestor.count++;
		}
		this.count++;
		this.items.add(item);
	}

	@Override
	public final void writeTo(XrefWriter out)
	{
		out.beginObject(this);
		out.beginDict();
		out.writeNameValue("/Type", "/Outlines");
		if (this.first != null)
		{
			out.writeNameValue("/First", this.first.getReference());
			out.writeNameValue("/Last", this.last.getReference());
			out.writeNameInt("/Count", this.count);
		}
		out.endDict();
		out.endObject();
		// Items follow the outline dictionary, because objects cannot nest.
		for (int i = 0; i < this.items.size(); i++)
		{
			this.items.getAt(i).writeTo(out);
		}
	}

	/** One outline item; parent is null for the items of the top level. */
	private final class Item extends PdfObjectBase
	{
		private final int level;
		private final String title;
		private final XyzDestination destination;
		private Item parent;
		private Item first;
		private Item last;
		private Item prev;
		private Item next;
		private int count;

		Item(int level, String title, XyzDestination destination)
		{
			super(Outlines.this.writer);
			this.level = level;
			this.title = title;
			this.destination = destination;
		}

		@Override
		public final void writeTo(XrefWriter out)
		{
			out.setCipher(getXrefEntry());
			out.beginObject(this);
			out.beginDict();
			out.writeNameText("/Title", this.title);
			// Top-level items point back to the outline dictionary itself.
			out.writeNameValue("/Parent", this.parent == null ? Outlines.this.getReference() : this.parent.getReference());
			if (this.prev != null)
			{
				out.writeNameValue("/Prev", this.prev.getReference());
			}
			if (this.next != null)
			{
				out.writeNameValue("/Next", this.next.getReference());
			}
			if (this.first != null)
			{
				out.writeNameValue("/First", this.first.getReference());
				out.writeNameValue("/Last", this.last.getReference());
				// A negative count shows the item closed.
				out.writeNameInt("/Count", -this.count);
			}
			// The destination writes its own value straight after the key.
			out.writeRaw("/Dest ");
			this.destination.writeTo(out);
			out.endDict();
			out.endObject();
		}
	}
}
