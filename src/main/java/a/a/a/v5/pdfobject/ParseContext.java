package a.a.a.v5.pdfobject;

import app.font.cid.FontRegistry2;
import app.stream.util.Batch;
import app.cache.CacheRegistry;

/**
 * Context shared while parsing: attributes, the document, the source and an
 * object cache.
 */
public interface ParseContext {
	/**
	 * Get assigned attribute if any.
	 *
	 * @param name
	 * @return key matching value to return
	 */
	Object getAttribute(String name);
	/**
	 * Assign an attribute to current context.
	 *
	 * @param name
	 * @param val
	 */
	void setAttribute(String name, Object val);
	/**
	 * Set current document.
	 *
	 * @param doc
	 */
	void setDocument(FontRegistry2 doc);
	/**
	 * Get current document.
	 *
	 * @return document of this context
	 */
	FontRegistry2 getDocument();
	/**
	 * Bind content with data source.
	 *
	 * @param src
	 */
	void setSource(Batch src);
	/**
	 * Get data source.
	 *
	 * @return the bound source
	 */
	Batch getSource();
	/**
	 * Get the object cache.
	 *
	 * @return cache of recognized elements
	 */
	CacheRegistry getObjectCache();
}
