/*
 * Keeps XmpNode packages in insertion order and exposes them through enumerators, an array copy
 * and a linear lookup by namespace URI. add does no duplicate check, so callers that need unique
 * URIs must look up first.
 */
package app.rdf;

import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;

import java.util.Iterator;

public final class PackageList implements Enumerable<XmpNode>{
	
	private final GrowableList<XmpNode> packages = new GrowableList<>();
	
	///#region Properties
	
	/**
	 * Returns enumerator over items
	 */
	public GrowableList.Enumerator cursor() {
		// Gives the same enumerator as enumerator() and iterator(), but typed as
		// GrowableList.Enumerator so callers can call dispose on it.
		return packages.enumerator();
	}
	
	///#endregion
	
	///#region Interface implementations

	@Override
	public Enumerator enumerator() {
		return packages.enumerator();
	}

	@Override
	public Iterator<XmpNode> iterator() {
		return packages.enumerator();
	}
	
	///#endregion
	
	///#region Methods
	
	public void add(XmpNode node) {
		packages.add(node);
	}
	
	public XmpNode[] toArray() {
		return packages.toArray(new XmpNode[0]);
	}
	
	/**
	 * Returns the first package whose namespace URI matches the given one, or null.
	 */
	public XmpNode findByUri(String namespaceUri) {
		GrowableList.Enumerator<XmpNode> cursor = packages.enumerator();
				
		try {
			while (cursor.hasNext()) {
				XmpNode node = cursor.next();
				
				// The scan runs front to back, so if URIs were ever duplicated the earliest added
				// node wins.
				if (StringUtils.equalsWithComparison(node.getNamespaceUri(), namespaceUri, (short) 5)) {
					return node;
				}
			}
		}
		finally {
			// The finally runs on both the early return and the not-found path, and it disposes
			// the enumerator only when it is an iterator of Disposable.
			if (ValueConverter.isIteratorOf(cursor, Disposable.class))
				cursor.dispose();
		}
		
		return null;
	}
	
	///#endregion
}
