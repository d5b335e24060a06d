/*
 * Stores PdfObject values under string keys in a DoubleHashTable. Lookup, removal and enumeration
 * of keys, values and entries all pass straight to that table, and iteration uses the table's own
 * enumerator.
 */
package app.pdf.stream;

import app.convert.ArgumentNullException;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ICollection;
import a.a.a.v5.pdfobject.PdfObject;

import java.util.Iterator;

public final class Dictionary implements ICollection {

	private DoubleHashTable map = new DoubleHashTable();

	/**
	 * A null key is rejected. An existing key goes through addOrReplace and a new one through add,
	 * so put never stores a second entry for the same key.
	 */
	public final void put(String key, PdfObject value) {
		if (key == null)
			throw new ArgumentNullException("key");
		if (this.containsKey(key))
			this.map.addOrReplace(key, value);
		else this.map.add(key, value);
	}

	public final boolean containsKey(String key) {
		return this.map.containsKey(key);
	}

	public final void clear() {
		this.map.clear();
	}

	@Override
	public final ElementEnumerator enumerator() {
		return this.map.enumerator();
	}

	@Override
	public final Iterator iterator() {
		return this.enumerator();
	}

	/**
	 * The table's lookup result is cast to PdfObject without a type check.
	 */
	public final PdfObject get(String key) {
		return (PdfObject) this.map.lookup(key);
	}

	public final ElementCollection getKeys() {
		return this.map.keyCollection();
	}

	public final void remove(String key) {
		this.map.removeEntry(key);
	}

	public final ElementCollection getValues() {
		return this.map.valueCollection();
	}
}
