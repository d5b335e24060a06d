/*
 * Holds one object in the serializer's id table, with a reference count that starts at one.
 */
package app.serial;

final class CacheEntry {
	int refCount = 1;
	Object value;

	CacheEntry(Object value) {
		this.value = value;
	}
}
