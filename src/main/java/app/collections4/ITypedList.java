/*
 * Gives typed element access and enumeration under the list's own method names.
 */
package app.collections4;

import java.util.Iterator;

/**
 * Index access to a typed list under the list's own names (get2/set2/add2) and its enumerator.
 */
public interface ITypedList<T>
{
	Iterator<T> enumerator();

	T get2(int index);

	void add2(T value);

	void set2(int index, T value);
}
