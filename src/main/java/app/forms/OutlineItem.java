/*
 * Wraps one outline dictionary and edits the sibling links stored in its First, Last, Prev, Next
 * and Parent entries. A new item may start without a dictionary; build then allocates one in the
 * given context and writes any destination, action, colour and style flags held in its fields.
 * insert builds an item and splices it in before an existing child, relinking Prev and Next on
 * both sides and, at the front, the parent's First entry. Children are found by walking the
 * iterator, and the neighbour and child items it creates carry the same owner document.
 */
package app.forms;

import java.util.Iterator;
import app.color.Color2;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentException;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.ElementEnumerator;
import app.value.ValueConverter;
import document.core.EngineDocument;
import document.core.PdfUtil;
import app.text.encoding.DefaultCodeMap;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.TextObject;

public final class OutlineItem implements Iterable {
	public OutlineItem(Node2 dict) {
		this.dict = dict;
	}

	/**
	 * null removes Prev; otherwise the other item's node itself is stored.
	 */
	private void setPrev(OutlineItem value) {
		if (value == null) {
			this.getDict().remove("Prev");
		} else {
			this.getDict().putEntry("Prev", value.dict);
		}

	}

	private int getCount() {
		return PdfUtil.getInt(getDict(), "Count", 0);
	}

	/**
	 * Reuses the existing dictionary when there is one, so a second build writes into the same
	 * object; otherwise it takes a new object number from the xref table and wraps a new
	 * dictionary in a reference to it.
	 */
	final Node2 build(Context2 ctx) {
		PdfDictionary h;
		if (dict == null) {
			h = new PdfDictionary2(ctx);
			dict = PdfObjectFactory.createReferenceFromValue(ctx, ctx.getXRefTable().allocateId(), 0, h);
		} else {
			h = getDict();
		}

		if (destination != null) {
			h.putEntry("Dest", DestinationFactory.toObject(ctx, destination));
		}

		if (action != null) {
			h.putEntry("A", action.getDictionary());
		}

		if (color != null) {
			h.putEntry("C", PdfUtil.toColorArray(ctx, color));
		}

		if (italic || bold) {
			// Italic is bit 1 and bold is bit 2, so both together give F = 3; with neither set, F
			// is not written and any existing value stays.
			h.putEntry("F", new PdfNumber((italic ? 1 : 0) | (bold ? 2 : 0)));
		}

		return dict;
	}

	private int index = -1;
	private Object lock = new Object();

	final void setNext(Node2 value) {
		// An item that has not been built has no dictionary yet, so Next is not set.
		if (dict == null) {
			return;
		}

		this.getDict().putEntry("Next", value);
	}

	Node2 dict;

	public final PdfDictionary getDict() {
		return dict.asDictionary();
	}

	public final void delete() {
		// Reads the Parent entry and removes this item by its title through
		// OutlineTree.removeOutline, so the Parent entry must be present.
		OutlineTree.removeOutline(ValueConverter.coerceTo(getDict().getItem("Parent"), Node2.class).asDictionary(),
				this.getTitle());
	}

	public final void delete(String title) {
		OutlineTree.removeOutline(getDict(), title);
	}

	public final void insert(int index, OutlineItem outlineItem) {
		// Indexes start at 1; an item with no children rejects every insert, so insert cannot add
		// a first child.
		if (this.size() == 0) {
			throw new ArgumentException(
					"Invalid index: index should be in the range [1..n] where n equals to the outline items count.");
		}

		// getChild throws ArgumentException for an index outside 1..count, before anything has
		// been changed.
		OutlineItem child = this.getChild(index);

		boolean first = index == 1;
		// Compares the underlying object values to tell whether the target child is the parent's
		// Last child.
		boolean last = child.dict.getValue().equals(this.getLastChild().dict.getValue());

		// The new item is built first so it has a dictionary before setNext and setPrev write
		// links into it.
		Node2 item = outlineItem.build(ValueConverter.coerceTo(dict, Context2.class));
		outlineItem.setParent(this);

		// Before the splice the links run prev to child; afterwards they run prev, new item,
		// child, with Prev mirrored. At index 1 there is no previous sibling, so First is
		// repointed instead.
		if (!first) {
			child.getPrevious().setNext(item);
			outlineItem.setPrev(child.getPrevious());
		}

		outlineItem.setNext(child.dict);
		child.setPrev(outlineItem);

		if (first) {
			getDict().putEntry("First", item);
		} else if (last) {
			getDict().putEntry("Last", child.dict);
		}
	}

	@Override
	public final ElementEnumerator iterator() {
		return new OutlineTree.OutlineIterator(getDict(), owner);
	}

	public final OutlineItem getLastChild() {
		if (getDict().hasName("Last")) {
			// Every call wraps the node in a new OutlineItem that carries only owner, so its
			// colour, destination and action fields start empty.
			OutlineItem outlineItem = new OutlineItem(ValueConverter.coerceTo(getDict().getItem("Last"), Node2.class));
			outlineItem.owner = owner;
			return outlineItem;
		} else {
			return null;
		}
	}

	private Destination destination;
	private PdfAction action;
	private Color2 color;
	private boolean italic;
	private boolean bold;

	public final OutlineItem getPrevious() {
		if (getDict().hasName("Prev")) {
			OutlineItem outlineItem = new OutlineItem(ValueConverter.coerceTo(getDict().getItem("Prev"), Node2.class));
			outlineItem.owner = owner;
			return outlineItem;
		} else {
			return null;
		}
	}

	public final String getTitle() {
		// A missing Title gives an empty string, never null.
		if (!getDict().hasName("Title")) {
			return "";
		}

		TextObject str = getDict().getEntryByName("Title").asStringObject();

		// A title with no encoding gets DefaultCodeMap before it is decoded; NUL characters are
		// then removed from the text.
		if (str.getEncoding() == null) {
			str.setEncoding(new DefaultCodeMap());
		}

		return StringUtil.replace(str.getText(), "\0", StringUtil.EMPTY);
	}

	public final int size() {
		// Count is negative for an item shown closed, so the absolute value gives the child count
		// either way: -3 gives 3.
		return MathUtils.abs(getCount());
	}

	public final OutlineItem getChild(int index1) {
		// enforcePageLimit runs before the walk; the counter starts at 1, so getChild(1) returns
		// the first item of the iterator.
		DocumentCore.enforcePageLimit(getDict(), index1);
		Iterator iterator = iterator();
		int i = 1;

		while (iterator.hasNext()) {
			OutlineItem outlineItem = (OutlineItem) iterator.next();
			if (i++ == index1) {
				return outlineItem;
			}
		}

		throw new ArgumentException(
				"Invalid index: index should be in the range [1..n] where n equals to the outline items count.");
	}

	/**
	 * Passed on to iterators and to neighbour items so they refer to the same document.
	 */
	public EngineDocument owner;

	final void setParent(Object value) {
		// Accepts null, an OutlineTree (stores the node from getOrCreateOutlines) or an
		// OutlineItem (stores its node); any other value throws ArgumentException.
		if (value == null) {
			this.getDict().remove("Parent");
		} else if (value instanceof OutlineTree) {
			this.getDict().putEntry("Parent",
					ValueConverter.coerceTo(value, OutlineTree.class).getOrCreateOutlines(dict));
		} else if (value instanceof OutlineItem) {
			this.getDict().putEntry("Parent", ValueConverter.coerceTo(value, OutlineItem.class).dict);
		} else {
			throw new ArgumentException("Parent must be OutlineCollection or OutlineItemCollection");
		}

	}
}
