/*
 * Declares an abstract, indexed list of Annotation3 operations, with insertion, removal, element
 * access, a begin/end/cancel update protocol and content writing; subclasses supply all the
 * storage. getEnumerator and iterator both delegate to enumerator, so a subclass only implements
 * enumeration once.
 */
package app.forms;

import app.collections4.Enumerable;
import app.collections4.Enumerator;
import java.util.Iterator;

public abstract class OpList implements Enumerable<Annotation3> {

	public abstract void add(Annotation3 op);

	public abstract void insert(int index, Annotation3 item);

	public boolean isEmpty() {
		// Relies only on size(), so a negative size also counts as empty.
		return size() <= 0;
	}

	@Override
	public abstract Enumerator<Annotation3> enumerator();

	@Override
	public Enumerator<Annotation3> getEnumerator() {
		return enumerator();
	}

	@Override
	public Iterator iterator() {
		return enumerator();
	}

	public abstract void cancelUpdate();

	public abstract void removeAt(int index2);

	public abstract Annotation3 get(int index2);

	public abstract int size();

	public abstract Annotation3 peek(int index2);

	public abstract void endUpdate();

	public abstract void beginUpdate();

	public abstract void writeContents();
}
