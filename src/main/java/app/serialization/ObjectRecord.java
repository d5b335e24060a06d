/*
 * Holds one object's serialized fields in three parallel arrays that grow together, with unique
 * names kept in insertion order. Reads find a name by a linear search and pass the stored value
 * through RecordFields.convert to the requested class. iterator hands the arrays and the current
 * count to a FieldIterator.
 */
package app.serialization;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.util.Arrays;

/**
 * The serialized data of one object: its type's library (typeName) and full name (key), and named, typed
 * values in the order they were added. A name can be added only once.
 */
public final class ObjectRecord {
    private String typeName;
    private String key;
    private final RecordFields converter;
    private String[] names = new String[4];
    private Object[] values = new Object[4];
    private TypeInfo[] types = new TypeInfo[4];
    private int count;

    public ObjectRecord(TypeInfo type, RecordFields converter) {
        // type is checked before converter, and both checks come before anything is stored.
        if (type == null) {
            throw new app.convert.NullArgumentException("type");
        }
        if (converter == null) {
            throw new app.convert.NullArgumentException("converter");
        }
        this.converter = converter;
        setType(type);
    }

    /** The library's name is kept as typeName and the type's full name as key. */
    public void setType(TypeInfo type) {
        this.key = type.getFullName();
        // A type with no library leaves typeName null.
        this.typeName = (type.getAssembly() != null) ? type.getAssembly().getPlatformName() : null;
    }

    public String typeName() {
        return this.typeName;
    }

    public String key() {
        return this.key;
    }

    public int fieldCount() {
        return this.count;
    }

    public FieldIterator iterator() {
        // The iterator sees only the fields present now; a later growth replaces these arrays
        // without affecting it.
        return new FieldIterator(names, values, types, count);
    }

    public void addValue(String name, Object value, TypeInfo type) {
        if (name == null) {
            throw new app.convert.NullArgumentException("name");
        }
        if (type == null) {
            throw new app.convert.NullArgumentException("type");
        }
        // Names match exactly and case-sensitively, so "a" and "A" are separate members.
        if (indexOf(name) >= 0) {
            throw new app.convert.ArgumentException("Cannot add the same member twice to an ObjectRecord", name);
        }
        // Capacity doubles from 4: the fifth add grows the arrays to 8, and the ninth grows them
        // to 16.
        if (count == names.length) {
            names = Arrays.copyOf(names, count * 2);
            values = Arrays.copyOf(values, count * 2);
            types = Arrays.copyOf(types, count * 2);
        }
        names[count] = name;
        values[count] = value;
        types[count] = type;
        count++;
    }

    /** A null value is typed as Object. */
    public void addValue(String name, Object value) {
        // The type is taken from the runtime class of the value.
        addValue(name, value, ValueConverter.typeOf(value != null ? value.getClass() : Object.class));
    }

    /** The value under name converted to type; a missing name is refused. */
    public Object getValue(String name, Class<?> type) {
        int i = indexOf(name);
        if (i < 0) {
            throw new app.convert.ArgumentException("Member '" + name + "' was not found", name);
        }
        // The conversion itself is done by RecordFields; how a mismatched type is handled depends
        // on it.
        return converter.convert(values[i], type);
    }

    /** The value under name converted to the class of type, or null when there is no such name. */
    public Object getValue(String name, TypeInfo type) {
        // A missing name gives null here, instead of the exception that the Class overload throws.
        return indexOf(name) < 0 ? null : getValue(name, type.getNativeClass());
    }

    /** The value under name as a string, or null when there is no such name. */
    public String getString(String name) {
        // The result is cast, so a converter that returns something other than a String ends in a
        // ClassCastException.
        return indexOf(name) < 0 ? null : (String) getValue(name, String.class);
    }

    private int indexOf(String name) {
        for (int i = 0; i < count; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
