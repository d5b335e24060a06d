package pdf.xref.registry;

import app.forms.DocumentContext;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.Node2;
import app.page.IndexedEntrySet;

/**
 * Entries and objects are looked up by object id together with generation, matching the id and
 * generation fields of XRefEntry.
 */
public interface XRefTable {
	XRefEntry[] getUsedEntries();

	IndexedEntrySet getCompressedEntries();

	int getEntryCount();

	void loadAll();
	/** Rebuilds the entries by scanning the file for objects, for a damaged cross-reference section. */
	void scanObjects();

	XRefEntry getEntry(int objectId, int generation);

	boolean isValid();

	IndexedEntrySet getEntries();

	Node2 getObject(int index, int generation);

	void clearObjectStreams();

	int allocateId();

	DocumentContext getTrailer();

	void addObject(Node2 obj);

	NodeTree getObjectStream(int objStreamId);

	int mapObjectId(int objId);

	boolean isActive(Node2 obj);

	void setActive(Node2 obj, boolean value);

	Node2 loadObjectFromEntry(XRefEntry entry);

	void addObjectStream(NodeTree objStream);

	void releaseObject(Node2 dictObject);

	void freeEntry(XRefEntry entry);

	void setObjectId(Node2 object, int value);

	void deleteObject(XRefEntry objRef);

	XRefEntry getEntryFor(Node2 obj);

	/** Whether obj was released: its entry is gone or marked free. */
	default boolean isDeletedObject(Node2 obj) {
		XRefEntry entry = getEntryFor(obj);
		return entry == null || entry.getInUse() == 1;
	}

	/** The reference of the cross-reference stream being written, so the registry knows that object. */
	void setXrefStreamReference(Node2 reference);

	/** The highest object number among the entries (0 when there are none). */
	default int getHighestObjectNumber() {
		int max = 0;
		for (XRefEntry entry : getEntries()) {
			if (entry.getId() > max) {
				max = entry.getId();
			}
		}
		return max;
	}

	// Other names the callers use for allocateId() and releaseObject(Node2).
	default int nextObjectNumber() { return allocateId(); }

	default int getNextObjectNumber() { return allocateId(); }

	default int nextId() { return allocateId(); }

	default void unregister(Node2 obj) { releaseObject(obj); }

	default void release(Node2 obj) { releaseObject(obj); }

	default void removeObject(Node2 obj) { releaseObject(obj); }

	default void remove(Node2 obj) { releaseObject(obj); }
}
