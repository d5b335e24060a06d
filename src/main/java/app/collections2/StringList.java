/*
 * Exposes a list of strings by delegating counting, searching, indexing and enumeration to an
 * ObjectArrayList.
 */
package app.collections2;

import app.collections.Buffer2;
import app.collections.Cursor2;
import app.collections.ObjectArrayList;
import app.collections.Traversable;
import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.array.SystemArray;

import java.util.Iterator;

@Annotation2
public class StringList implements Buffer2<String>, Traversable<String> {
	private ObjectArrayList items = new ObjectArrayList();

	/**
	 * Returns before touching the array when the list is empty, so no copy call happens for zero
	 * items.
	 */
	@Override
	public void copyTo(SystemArray parma, int values) {
		if (this.items.size() == 0) {
			return;
		}
		this.items.copyTo(parma, values);
	}

	public int indexOf(String elem) {
		return this.items.indexOf(elem);
	}

	@Override
	public Cursor2<String> cursor() {
		return this.items.cursor();
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}

	/**
	 * The stored element is cast to String on the way out.
	 */
	public String itemAt(int Value) {
		return (String)this.items.get(Value);
	}

	@Override
	public Object self() {
		return this;
	}

	public boolean contains(String elem) {
		return this.items.contains(elem);
	}

	@Override
	public int size() {
		return this.items.size();
	}
}
