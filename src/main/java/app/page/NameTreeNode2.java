/*
 * Base for name-tree nodes: it turns a node's Kids into child nodes built by the subclass's
 * createChild, and its flat key/value array under the subclass's getNamesKey into KeyValuePair
 * entries. The pairs are cached in entries under lock. delete edits the array and clears that
 * cache so the next getEntries rebuilds it.
 */
package app.page;

import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.collections3.GrowableArrayList;
import app.convert.ArrayUtils;
import app.value.ValueConverter;

abstract class NameTreeNode2 extends IndirectObject implements NameTreeNode
{
	private KeyValuePair[] entries;

	private Object lock = new Object();

	@Override
	public NameTreeNode[] getChildren()
	{
		ObjectTree kidsRef = null;
		if (getNodeDict().hasName("Kids"))
		{
			kidsRef = getNodeDict().getEntryByName("Kids").toArray();
		}
		if (kidsRef == null)
		{
			return null;
		}
		NameTreeNode[] children = new NameTreeNode[kidsRef.getCount()];
		for (int i = 0; i < kidsRef.getCount(); i++)
		{
			children[i] = createChild(kidsRef.getObjectAt(i).asIndirectObject());
		}
		return children;
	}

	protected abstract NameTreeNode createChild(Node2 node);

	public void delete(int index)
	{
		GrowableArrayList structure = ValueConverter.coerceTo(getNodeDict().getItem("Names").getValue(), GrowableArrayList.class);
		// The array alternates key and value, so pair 2 starts at position 4 with its value at 5.
		index = index << 1;
		Node2 fileNode = ValueConverter.coerceTo(ValueConverter.coerceTo(ValueConverter.coerceTo(structure.itemAt(index + 1), Node2.class).asDictionary().getItem("EF"), PdfDictionary.class).getItem("F"), Node2.class);
		getXRefTable().releaseObject(fileNode);
		// The value is removed first so the key is still at index when it is removed.
		structure.removeAt(index + 1);
		structure.removeAt(index);
		synchronized (lock)
		{
			entries = null;
		}
	}

	NameTreeNode2(Node2 node)
	{
		super(node, node.getIndex(), node.getGeneration());
	}

	protected abstract String getNamesKey();

	protected final PdfDictionary getNodeDict()
	{
		return ValueConverter.coerceTo(getValue(), PdfDictionary.class);
	}

	@Override
	public KeyValuePair[] getEntries()
	{
		synchronized (lock)
		{
			if (entries == null)
			{
				if (getNodeDict().hasName(getNamesKey()))
				{
					ObjectTree entriesList = getNodeDict().getEntryByName(getNamesKey()).toArray();
					KeyValuePair[] entries = (KeyValuePair[]) java.lang.reflect.Array.newInstance(KeyValuePair.class, entriesList.getCount() / 2);
					// A trailing key without a value is dropped by the halving; with no names
					// entry the cache stays null and is checked again next call.
					for (int i = 0; i < entriesList.getCount() / 2; i++)
					{
						entries[i] = new KeyValuePair(entriesList.getObjectAt(i << 1), entriesList.getObjectAt((i << 1) + 1));
					}
					this.entries = entries;
				}
			}
			return this.entries;
		}
	}
}
