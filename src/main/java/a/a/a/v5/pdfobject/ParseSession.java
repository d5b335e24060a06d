/*
 * Default parse context: plain fields for the document and the source, a string-keyed attribute
 * map, and an object cache made on first request.
 */
package a.a.a.v5.pdfobject;

import app.font.cid.FontRegistry2;
import app.map.ObjectMap;
import app.stream.util.Batch;
import app.cache.CacheRegistry;

/**
 * Default parse context holding attributes, the document, the source and a
 * lazily created object cache.
 */
public class ParseSession implements ParseContext {
	private Batch source;
	private FontRegistry2 document;
	private CacheRegistry objectCache;
	private ObjectMap<String, Object> attributes = new ObjectMap<String, Object>();
	@Override
	public Object getAttribute(String name) {
		return attributes.lookup(name);
	}
	@Override
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
	@Override
	public void setDocument(FontRegistry2 doc) {
		document = doc;
	}
	@Override
	public FontRegistry2 getDocument() {
		return document;
	}
	@Override
	public void setSource(Batch source) {
		this.source = source;
	}
	@Override
	public Batch getSource() {
		return source;
	}
	@Override
	public CacheRegistry getObjectCache() {
		// Created only on the first call and then reused, so every caller of this session gets the
		// same cache.
		if (objectCache == null) {
			objectCache = CacheRegistry.createInstance();
		}
		return objectCache;
	}
}
