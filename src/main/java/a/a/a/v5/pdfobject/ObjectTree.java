package a.a.a.v5.pdfobject;

import app.collections3.GrowableArrayList;
import app.collections3.ICollection;

/**
 * Collection of pdf objects.
 */
public interface ObjectTree extends PdfObject, Context2, ICollection {
	/**
	 * Append to list an object.
	 *
	 * @param value
	 */
	void addObject(PdfObject value);
	/**
	 * Append items to current list.
	 *
	 * @param arguments
	 */
	void addObjects(PdfObject... arguments);
	/**
	 * Get index of contained objects.
	 *
	 * @return collection of indexing values
	 */
	GrowableArrayList getObjectIndex();
	/**
	 * Get underlying element.
	 *
	 * @param index
	 * @return object to this index in collection
	 */
	PdfObject getObjectAt(int index);
	/**
	 * Get owner parse context.
	 *
	 * @return the parse context of current object
	 */
	@Override
	ParseContext getContext();
	/**
	 * Get contained element count.
	 *
	 * @return items count in container
	 */
	int getCount();
	/**
	 * Remove item at index.
	 *
	 * @param index
	 */
	void removeAt(int index);
	/**
	 * Add object directly at index.
	 *
	 * @param element
	 * @param index
	 */
	void insert(PdfObject element, int index);
	/**
	 * Set object for item in list.
	 *
	 * @param index
	 * @param value
	 */
	void setObjectAt(int index, PdfObject value);
	/**
	 * Append value at the end of current container.
	 *
	 * @param value
	 */
	void appendObject(PdfObject value);
}
