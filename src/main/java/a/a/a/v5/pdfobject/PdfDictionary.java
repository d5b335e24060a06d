/*
 * Contract for dictionary objects, whose entries are read, set, replaced and removed by String or
 * Named key, with keys and values exposed as ElementCollections; it also serves as a Context2 and
 * an ICollection.
 */
package a.a.a.v5.pdfobject;

import app.collections3.ElementCollection;
import app.collections3.ICollection;

/**
 * Dictionary PDF object: an associative table of key and value entries.
 */
public interface PdfDictionary extends PdfObject, Context2, ICollection {
	void remove(String key);

	PdfObject getItem(String key);

	boolean hasEntry(Named key);

	void replaceEntry(String key, PdfObject entry);

	void putEntry(String key, PdfObject entry);

	void setEntry(Named key, PdfObject entry);

	boolean hasName(String key);

	PdfObject getEntry(Named key);

	ElementCollection getKeys();

	ElementCollection getValues();

	PdfStream getMetadata();

	PdfObject getEntryByName(String key);

	boolean isReadOnly();

	@Override
	ParseContext getContext();
}
