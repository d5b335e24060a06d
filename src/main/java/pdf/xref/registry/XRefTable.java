package pdf.xref.registry;

import app.forms.DocumentContext;
import a.a.a.v5.pdfobject.NodeTree;
import app.docs.engine.pdf.objects.ObjectReference;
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

	XRefEntry getEntry(int objectId, int generation);

	boolean isValid();

	IndexedEntrySet getEntries();

	ObjectReference getObject(int index, int generation);

	void clearObjectStreams();

	int allocateId();

	DocumentContext getTrailer();

	void addObject(ObjectReference obj);

	NodeTree getObjectStream(int objStreamId);

	int mapObjectId(int objId);

	boolean isActive(ObjectReference obj);

	void setActive(ObjectReference obj, boolean value);

	ObjectReference loadObjectFromEntry(XRefEntry entry);

	void addObjectStream(NodeTree objStream);

	void releaseObject(ObjectReference dictObject);

	void freeEntry(XRefEntry entry);

	void setObjectId(ObjectReference object, int value);

	void deleteObject(XRefEntry objRef);

	XRefEntry getEntryFor(ObjectReference obj);
}
