/*
 * Serializes objects field by field into a ByteBuffer, using FieldSaver and FieldLoader as
 * visitors over the fields gathered by reflection. Other references are replaced by int ids from a
 * shared, synchronized table of reference-counted entries. idFor hands out or reuses an id when
 * saving, and objectAt consumes one reference per load, freeing the slot at zero. Save and load
 * must walk the same fields in the same order, because the buffer holds no field names.
 */
package app.serial;

import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.Guarded;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class ObjectSerializer {
	/**
	 * Indexes of freed slots wait here and are reused before the entries list grows.
	 */
	private final Queue<Integer> pendingIds = new ArrayDeque<Integer>(15);

	private final List<CacheEntry> entries = new ArrayList<CacheEntry>(15);
	/**
	 * HashMap looks up by equals and hashCode, so equal objects share one id and one reference
	 * count.
	 */
	private final HashMap<Object, Integer> indexByObject = new HashMap<Object, Integer>(15);

	/**
	 * For example, on an empty table the first new object gets index 0. Asking again for an equal
	 * object returns 0 and raises its count to 2.
	 */
	final int idFor(Object obj) {
		if(obj == null) return -1;
		else synchronized(entries) {
			Integer idx = indexByObject.get(obj);
			if(idx == null) {
				Integer newId = pendingIds.poll();
				CacheEntry ce;
				if(newId == null) {
					ce = new CacheEntry(obj);
					entries.add(ce);
					idx = entries.size() - 1;
				} else {
					ce = entries.get(newId);
					ce.value = obj;
					ce.refCount = 1;
					idx = newId;
				}
				indexByObject.put(obj, idx);
			} else {
				entries.get(idx).refCount++;
			}
			return idx;
		}
	}

	final Object objectAt(int idx) {
		if(idx == -1) return null;
		else synchronized(entries) {
			// An index past the end returns null without changing the table.
			if(idx >= entries.size()) return null;

			CacheEntry ce = entries.get(idx);
			--ce.refCount;
			Object retval = ce.value;
			// Once the count reaches zero, the slot's index is queued for reuse and its value and
			// reverse mapping are dropped. Each later objectAt on that index then returns null.
			if(ce.refCount <= 0) {
				pendingIds.add(idx);
				ce.value = null;
				indexByObject.remove(retval);
			}
			return retval;
		}
	}

	private static void walkFields(Object obj, ByteBuffer buf, FieldVisitor vis) {
		Iterable<Field> fields = collectFields(obj.getClass());
		for(Field f : fields) {
			if(!f.isAccessible()) f.setAccessible(true);
			vis.visit(obj, f, buf);
		}
	}

	private static List<Field> collectFields(Class<?> classType) {
		Class parent = classType.getSuperclass();
		List<Field> retval;
		// The recursion stops below CopyableValue or Object, so their fields are never walked.
		// Superclass fields are listed before subclass fields.
		if(parent == CopyableValue.class || parent == Object.class) {
			retval = new ArrayList<Field>(15);
		} else retval = collectFields(classType.getSuperclass());

		Field[] declared = classType.getDeclaredFields();
		for(Field f : declared) {
			// skip static and transient fields
			if((f.getModifiers() & 0x88) != 0) continue;
			String name = f.getName();
			// Fields named with this$ are skipped.
			if(name.startsWith("this$")) continue;
			Guarded guarded = f.getAnnotation(Guarded.class);
			// Fields annotated with Guarded are never saved or loaded.
			if(guarded != null) continue;
			Collections.addAll(retval, f);
		}
		return retval;
	}

	public void reset() {
		synchronized(entries) {
			// The table is cleared only when no object is still mapped, meaning every handed-out
			// id has been consumed by loads.
			if(indexByObject.isEmpty()) {
				entries.clear();
				pendingIds.clear();
			}
		}
	}

	public void save(Object obj, ByteBuffer buf) {
		walkFields(obj, buf, fieldSaver);
	}

	/**
	 * Unlike reset, this drops the table unconditionally.
	 */
	public void clear() {
		synchronized(entries) {
			entries.clear();
			pendingIds.clear();
			indexByObject.clear();
		}
	}

	public void load(Object obj, ByteBuffer buf) {
		walkFields(obj, buf, fieldLoader);
	}

	/**
	 * Both visitors are created once and share this serializer's table.
	 */
	private final FieldVisitor fieldLoader = new FieldLoader(this);
	private final FieldVisitor fieldSaver = new FieldSaver(this);

	interface FieldVisitor {
		void visit(Object obj, Field f, ByteBuffer buf);
	}
}
