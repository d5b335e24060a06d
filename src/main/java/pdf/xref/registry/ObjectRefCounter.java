/*
 * Counts, per object index, how often indirect objects are referenced from each page's contents
 * and resource dictionary. The table is filled lazily by the first getReferenceCount call, which
 * walks pages 1 through the page count. After that the counted flag stays set, so later calls only
 * look up the cached table.
 */
package pdf.xref.registry;

import app.collections3.DoubleHashTable;
import document.core.DocumentWrapper;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.page.PageOwner;

import java.util.Iterator;

/**
 * Counts how often objects are referenced from page contents and page
 * resources.
 */
public final class ObjectRefCounter {
	/**
	 * Maps an object index to its reference tally; an index missing from the table has zero
	 * references.
	 */
	private DoubleHashTable counts = new DoubleHashTable();
	private DocumentWrapper document;
	private boolean counted = false;

	/**
	 * Null is ignored. The first sighting of an index stores 1 and each later one stores the old
	 * value plus one, so an object named by three pages ends at 3.
	 */
	private void countReference(Node2 objectTree) {
		if (objectTree == null)
			return;

		if (!counts.containsKey(objectTree.getIndex()))
			counts.put(objectTree.getIndex(), 1);
		else {
			int count = (Integer) counts.get(objectTree.getIndex());
			counts.addOrReplace(objectTree.getIndex(), count + 1);
		}
	}

	public final int getReferenceCount(int objectId) {
		if (!counted) {
			int pageCount = document.getPages().getCount().getIntValue();
			for (int i = 1; i <= pageCount; i++) {
				PageOwner p = document.getPages().getPageOwner(i);

				Node2 obj = null;

				PdfObject cont = p.getPage().getContents();

				// When Contents resolves to an array, only its indirect elements are counted and
				// not the array object itself. A single indirect stream is counted once, and
				// direct non-array contents count nothing.
				if (cont != null) {
					if (cont.isIndirectObject()) {
						obj = cont.asIndirectObject();
						cont = obj.getChild();
					}
					if (cont.isArray()) {
						ObjectTree contents = cont.toArray();

						for (int c = 0; c < contents.getCount(); c++) {
							PdfObject contreg = contents.getObjectAt(c);
							if (contreg.isIndirectObject())
								countReference(contreg.asIndirectObject());
						}
					} else if (obj != null)
						countReference(obj);
				}

				PdfDictionary resources = p.getPage().getResources();
				// Each value of the resources dictionary is cast to a String and looked up again
				// with getEntryByName; only results that are indirect objects are counted.
				Iterator iterator = resources.getValues().iterator();
				while (iterator.hasNext()) {
					PdfObject obj2 = resources.getEntryByName((String) iterator.next());
					if (obj2 != null && obj2.isIndirectObject())
						countReference(obj2.asIndirectObject());
				}
			}
			counted = true;
		}

		if (counts.containsKey(objectId))
			return (Integer) counts.get(objectId);

		return 0;
	}

	/**
	 * The counted flag stays set, so a removed object reports 0 afterwards instead of being
	 * recounted.
	 */
	public final void removeCount(int objectId) {
		if (counts.containsKey(objectId))
			counts.removeEntry(objectId);
	}

	public ObjectRefCounter(DocumentWrapper document) {
		this.document = document;
	}
}
