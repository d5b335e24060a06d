/*
 * Turns a binary record stream into an object graph in two phases. read consumes records until
 * type 11 and stores each by id. Nested objects become Ref placeholders and null runs are
 * expanded, so a reference may point forward in the stream. build then allocates, orders and fills
 * the objects, and resolve maps each Ref to its built object. The maps are never cleared, so one
 * reader serves one stream.
 */
package app.codec.field;

import app.convert.DeserializationException;
import app.convert.NotSupportedException;
import app.io.BinaryReader;
import app.serialization.Codec;
import app.serialization.FieldSpec;
import app.serialization.ObjectRecord;
import app.serialization.RecordFields;
import app.serialization.Recordable;
import app.serialization.Resolver;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.TimeSpan;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads back what ObjectWriter writes: the records up to the end record (11) are read first, with
 * references kept as ids, and the objects are then built. Strings and arrays come first, plain
 * objects are created with their no-argument constructor, objects with a resolver codec or that
 * are Recordable are built from an ObjectRecord of their values, and the fields and elements of
 * the rest are set last. The root is the first object record; when headers were written the
 * first record is the header array and the root comes next.
 */
final class ObjectReader {
    private final Serializer serializer;
    private final FieldSpec context;
    private final Resolver resolver;

    /** Library names by id (record 12). */
    private final Map<Integer, String> libraries = new HashMap<Integer, String>();
    /** Member layouts by the id of the record that first described them. */
    private final Map<Integer, Layout> layouts = new HashMap<Integer, Layout>();
    /** Everything read, by object id, in id order. */
    private final TreeMap<Integer, Object> records = new TreeMap<Integer, Object>();
    /** Built objects by id. */
    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
    /** Ids of the object records read at top level, in stream order. */
    private final List<Integer> topLevel = new ArrayList<Integer>();

    public ObjectReader(Serializer serializer) {
        this.serializer = serializer;
        // Options and resolver are taken once and reused for every codec lookup, codec call and
        // Recordable constructor.
        this.context = serializer.getOptions();
        this.resolver = serializer.getResolver();
    }

    /**
     * recordType is the first record after the stream header. next[0] receives the root object,
     * runparms[0] the header array when hasHeaders is set.
     */
    public final void read(byte recordType, BinaryReader reader, boolean hasHeaders, Object[] next, Object[][] runparms) {
        // Type bytes are read unsigned; the loop stops at the first 11, and only records read
        // here, not those nested inside values, count as top level.
        int type = recordType & 0xff;
        while (type != 11) {
            Integer id = readRecord(type, reader);
            if (id != null) {
                topLevel.add(id);
            }
            type = reader.readByte() & 0xff;
        }

        // Building waits until every record is read, so a Ref may name an id that appears later in
        // the stream.
        build();

        // With headers the root is the second top-level object; with too few top-level records
        // next[0] is null, and runparms is left as is unless the headers built to an Object[].
        int rootIndex = hasHeaders ? 1 : 0;
        if (hasHeaders && !topLevel.isEmpty()) {
            Object headers = objects.get(topLevel.get(0));
            if (runparms != null && runparms.length > 0 && headers instanceof Object[]) {
                runparms[0] = (Object[]) headers;
            }
        }
        next[0] = (topLevel.size() > rootIndex) ? objects.get(topLevel.get(rootIndex)) : null;
    }

    // ---------------------------------------------------------------- reading

    /** A reference to the object with the given id, resolved once everything is built. */
    private static final class Ref {
        final int id;

        Ref(int id) {
            this.id = id;
        }
    }

    /** A run of null elements. */
    private static final class NullRun {
        final int count;

        NullRun(int count) {
            this.count = count;
        }
    }

    /**
     * One entry per member in each array, all of the same length: name, binary type and the
     * descriptor from readTypeDescriptor.
     */
    private static final class Layout {
        String className;
        String[] names;
        int[] binaryTypes;
        Object[] extras;
    }

    /**
     * values hold member values as read, with Refs still unresolved until build.
     */
    private static final class ClassRecord {
        Layout layout;
        Object[] values;
    }

    /**
     * elements is the flat, row-major list of all elements with Refs unresolved; lengths holds one
     * length per dimension.
     */
    private static final class ArrayRecord {
        Class<?> elementClass;
        int[] lengths;
        Object[] elements;
    }

    /** Reads one record and returns the id of the object it holds, or null for a library record. */
    private Integer readRecord(int type, BinaryReader reader) {
        switch (type) {
            case 12: {
                // Library records create no object, so null keeps them out of topLevel.
                int id = reader.readInt32();
                libraries.put(id, reader.readString());
                return null;
            }
            case 1: {
                int id = reader.readInt32();
                // A type 1 record reuses the layout of an earlier 4 or 5 record; an unknown layout
                // id fails at once, since the values cannot be parsed without it.
                int layoutId = reader.readInt32();
                Layout layout = layouts.get(layoutId);
                if (layout == null) {
                    throw new DeserializationException("No member layout for record " + layoutId);
                }
                readClassValues(id, layout, reader);
                return id;
            }
            case 4:
            case 5: {
                int id = reader.readInt32();
                Layout layout = new Layout();
                layout.className = reader.readString();
                // Names, type bytes and descriptors come as three separate runs of count entries,
                // so they must be read in this order.
                int count = reader.readInt32();
                layout.names = new String[count];
                layout.binaryTypes = new int[count];
                layout.extras = new Object[count];
                for (int i = 0; i < count; i++) {
                    layout.names[i] = reader.readString();
                }
                for (int i = 0; i < count; i++) {
                    layout.binaryTypes[i] = reader.readByte() & 0xff;
                }
                for (int i = 0; i < count; i++) {
                    layout.extras[i] = readTypeDescriptor(layout.binaryTypes[i], reader);
                }
                // Type 5 carries one more int32 after the descriptors, which is read and dropped.
                if (type == 5) {
                    reader.readInt32();
                }
                // The layout is stored before its values are read, so a nested type 1 record among
                // those values can already refer to it.
                layouts.put(id, layout);
                readClassValues(id, layout, reader);
                return id;
            }
            case 2:
            case 3:
                throw new NotSupportedException("Records without member types are not supported");
            case 6: {
                int id = reader.readInt32();
                String value = reader.readString();
                records.put(id, value);
                // Strings need no building, so they go straight into objects and every Ref to this
                // id resolves to the same String.
                objects.put(id, value);
                return id;
            }
            case 7: {
                int id = reader.readInt32();
                int kind = reader.readByte() & 0xff;
                int rank = reader.readInt32();
                int[] lengths = new int[rank];
                // total is the product of the lengths: lengths 2 and 3 give 6 elements, later
                // placed by fillArray as [0][0], [0][1], [0][2], [1][0] and so on.
                int total = 1;
                for (int i = 0; i < rank; i++) {
                    lengths[i] = reader.readInt32();
                    total *= lengths[i];
                }
                int binaryType = reader.readByte() & 0xff;
                Object extra = readTypeDescriptor(binaryType, reader);
                ArrayRecord array = new ArrayRecord();
                array.elementClass = classOf(binaryType, extra);
                array.lengths = lengths;
                // Rank-1 arrays of non-system types fold null runs; the others write every element.
                array.elements = readElements(total, binaryType, extra, reader, rank == 1 && kind != 2);
                records.put(id, array);
                return id;
            }
            case 15: {
                int id = reader.readInt32();
                int length = reader.readInt32();
                int code = reader.readByte() & 0xff;
                // Primitive arrays are created and filled right here with no Refs to resolve;
                // Array.set unboxes each value into the component type.
                Class<?> elementClass = primitiveClass(code);
                Object array = Array.newInstance(elementClass, length);
                for (int i = 0; i < length; i++) {
                    // Decimal elements are written as 16 bytes here, not as text.
                    Object value = (code == 5) ? reader.readGuid() : readPrimitive(code, reader);
                    Array.set(array, i, value);
                }
                records.put(id, array);
                objects.put(id, array);
                return id;
            }
            case 16:
            case 17: {
                int id = reader.readInt32();
                int length = reader.readInt32();
                ArrayRecord array = new ArrayRecord();
                // Type 16 elements are read as binary type 2 and type 17 as binary type 1; neither
                // is 0, so each element arrives as its own record, null runs allowed.
                array.elementClass = (type == 16) ? Object.class : String.class;
                array.lengths = new int[] { length };
                array.elements = readElements(length, type == 16 ? 2 : 1, null, reader, true);
                records.put(id, array);
                return id;
            }
            default:
                throw new DeserializationException("Unexpected record type " + type);
        }
    }

    private void readClassValues(int id, Layout layout, BinaryReader reader) {
        ClassRecord record = new ClassRecord();
        record.layout = layout;
        record.values = new Object[layout.names.length];
        for (int i = 0; i < record.values.length; i++) {
            record.values[i] = readValue(layout.binaryTypes[i], layout.extras[i], reader, false);
        }
        records.put(id, record);
    }

    private Object[] readElements(int total, int binaryType, Object extra, BinaryReader reader, boolean nullRuns) {
        Object[] elements = new Object[total];
        int i = 0;
        // A null run skips count slots, which stay null from allocation: a run of 3 at i = 2 moves
        // i to 5.
        while (i < total) {
            Object value = readValue(binaryType, extra, reader, nullRuns);
            if (value instanceof NullRun) {
                i += ((NullRun) value).count;
            } else {
                elements[i++] = value;
            }
        }
        return elements;
    }

    /** Extra type information of a member: a special code, a class name, or nothing. */
    private Object readTypeDescriptor(int binaryType, BinaryReader reader) {
        switch (binaryType) {
            case 0:
            case 7:
                // Types 0 and 7 name a primitive by a one-byte code, 3 and 4 by a class name, and
                // 4 also carries an int32 that is dropped.
                return reader.readByte() & 0xff;
            case 3:
                return reader.readString();
            case 4: {
                String name = reader.readString();
                reader.readInt32();
                return name;
            }
            default:
                return null;
        }
    }

    /**
     * A member or element value. Special types (binary type 0) are written raw; everything else is
     * a record: null (10), a null run (13, 14), a reference (9), a typed special value (8), or an
     * object written in place.
     */
    private Object readValue(int binaryType, Object extra, BinaryReader reader, boolean nullRuns) {
        // Type 0 values have no record byte before them; the descriptor code alone says how to
        // read them.
        if (binaryType == 0) {
            return readPrimitive((Integer) extra, reader);
        }
        while (true) {
            int type = reader.readByte() & 0xff;
            switch (type) {
                case 10:
                    return null;
                case 13:
                    return new NullRun(reader.readByte() & 0xff);
                case 14:
                    return new NullRun(reader.readInt32());
                case 9:
                    return new Ref(reader.readInt32());
                case 8: {
                    int code = reader.readByte() & 0xff;
                    return readPrimitive(code, reader);
                }
                // Library records may sit between values; they are stored, and the next byte is
                // read in their place.
                case 12:
                    readRecord(type, reader);
                    continue;
                default: {
                    // Any other record is read in full here and stands in the parent as a Ref, so
                    // it is built with everything else; an unknown type throws from readRecord.
                    Integer id = readRecord(type, reader);
                    return new Ref(id);
                }
            }
        }
    }

    private static Object readPrimitive(int code, BinaryReader reader) {
        // Codes not listed, such as 4 and 17, throw; codes 9 and 16 both read an int64.
        switch (code) {
            case 1:
                return reader.readBoolean();
            case 2:
                return reader.readByte();
            case 3:
                return reader.readChar();
            case 5:
                return Decimal.parse(reader.readString());
            case 6:
                return reader.readDouble();
            case 7:
                return reader.readInt16();
            case 8:
                return reader.readInt32();
            case 9:
                return reader.readInt64();
            case 10:
                return reader.readSByte();
            case 11:
                return reader.readFloat();
            case 12:
                return new TimeSpan(reader.readInt64());
            case 13:
                return DateTime.fromBinaryValue(reader.readInt64());
            case 14:
                return reader.readUInt16();
            case 15:
                return reader.readUInt32();
            case 16:
                return reader.readInt64();
            case 18:
                return reader.readString();
            default:
                throw new DeserializationException("Unsupported special type code " + code);
        }
    }

    private static Class<?> primitiveClass(int code) {
        // Codes outside 0..18, or with no table entry, fail rather than fall back.
        TypeInfo type = (code >= 0 && code < 19) ? SerialTypeTable.getType(code) : null;
        if (type == null) {
            throw new DeserializationException("Unsupported special type code " + code);
        }
        return type.getNativeClass();
    }

    private static Class<?> classOf(int binaryType, Object extra) {
        switch (binaryType) {
            case 0:
                return primitiveClass((Integer) extra);
            case 1:
                return String.class;
            case 3:
            case 4: {
                TypeInfo type = TypeInfo.forName((String) extra);
                // Unlike loadClass, an unknown class name here falls back to Object instead of
                // failing.
                return (type != null) ? type.getNativeClass() : Object.class;
            }
            case 5:
                return Object[].class;
            case 6:
                return String[].class;
            case 7:
                // A zero-length array is made only to obtain its class.
                return Array.newInstance(primitiveClass((Integer) extra), 0).getClass();
            default:
                return Object.class;
        }
    }

    // ---------------------------------------------------------------- building

    private void build() {
        List<Integer> deferred = new ArrayList<Integer>();
        List<Integer> plain = new ArrayList<Integer>();

        // records is a TreeMap, so every pass walks ids in ascending order; arrays are allocated
        // empty now so any Ref to them already gets the final instance.
        for (Map.Entry<Integer, Object> entry : records.entrySet()) {
            int id = entry.getKey();
            Object record = entry.getValue();
            if (record instanceof ArrayRecord) {
                ArrayRecord array = (ArrayRecord) record;
                objects.put(id, Array.newInstance(array.elementClass, array.lengths));
            } else if (record instanceof ClassRecord) {
                Class<?> type = loadClass(((ClassRecord) record).layout.className);
                // Codec and Recordable types need all their values up front, so they wait; plain
                // types get a no-argument instance now, so cycles among them resolve.
                if (codecFor(type) != null || Recordable.class.isAssignableFrom(type)) {
                    deferred.add(id);
                } else {
                    objects.put(id, newInstance(type));
                    plain.add(id);
                }
            }
        }

        // The loop walks a copy because buildDeferred removes ids from deferred, including ones
        // reached through references.
        for (int id : new ArrayList<Integer>(deferred)) {
            buildDeferred(id, deferred);
        }

        // Plain fields are set after the deferred objects exist, so a plain object can point to
        // them; a deferred object pointing to a plain one gets it before its fields are set.
        for (int id : plain) {
            ClassRecord record = (ClassRecord) records.get(id);
            Object target = objects.get(id);
            for (int i = 0; i < record.values.length; i++) {
                setField(target, record.layout.names[i], resolve(record.values[i]));
            }
        }

        // Arrays are filled last, once every object they can hold exists.
        for (Map.Entry<Integer, Object> entry : records.entrySet()) {
            if (entry.getValue() instanceof ArrayRecord) {
                ArrayRecord array = (ArrayRecord) entry.getValue();
                fillArray(objects.get(entry.getKey()), array.lengths, 0, array.elements, new int[] { 0 });
            }
        }
    }

    /** Builds a deferred object after the deferred objects its values refer to. */
    private void buildDeferred(int id, List<Integer> deferred) {
        // remove returns false for ids already built or never deferred, which also ends recursion
        // on a cycle; there the object reached again is not yet in objects, so its Ref resolves to
        // null.
        if (!deferred.remove(Integer.valueOf(id))) {
            return;
        }
        ClassRecord record = (ClassRecord) records.get(id);
        for (Object value : record.values) {
            if (value instanceof Ref) {
                buildDeferred(((Ref) value).id, deferred);
            }
        }
        Class<?> type = loadClass(record.layout.className);
        TypeInfo typeInfo = ValueConverter.typeOf(type);
        ObjectRecord data = new ObjectRecord(typeInfo, new RecordFields());
        for (int i = 0; i < record.values.length; i++) {
            data.addValue(record.layout.names[i], resolve(record.values[i]));
        }
        Codec codec = codecFor(type);
        if (codec != null) {
            // The codec gets a fresh no-argument instance, or null when the type has none,
            // together with the record of resolved values.
            objects.put(id, codec.decode(newInstanceOrNull(type), data, this.context, this.resolver));
        } else {
            objects.put(id, construct(type, data));
        }
    }

    private void fillArray(Object array, int[] lengths, int dimension, Object[] elements, int[] position) {
        int length = lengths[dimension];
        for (int i = 0; i < length; i++) {
            if (dimension == lengths.length - 1) {
                Object value = resolve(elements[position[0]++]);
                // A null element in a primitive array is skipped, keeping the default such as 0,
                // since Array.set cannot store null there.
                if (value != null || !array.getClass().getComponentType().isPrimitive()) {
                    Array.set(array, i, value);
                }
            } else {
                // position is shared across the recursion, so the flat elements are consumed in
                // row-major order over all sub-arrays.
                fillArray(Array.get(array, i), lengths, dimension + 1, elements, position);
            }
        }
    }

    private Object resolve(Object value) {
        if (value instanceof Ref) {
            // An id with nothing built under it resolves to null.
            return objects.get(((Ref) value).id);
        }
        return value;
    }

    private Codec codecFor(Class<?> type) {
        // Without a resolver no type has a codec, so only Recordable types are deferred.
        if (this.resolver == null) {
            return null;
        }
        return this.resolver.findCodec(ValueConverter.typeOf(type), this.context, new Resolver[1]);
    }

    private static Class<?> loadClass(String name) {
        TypeInfo type = TypeInfo.forName(name);
        // An unknown class name fails the whole read here.
        if (type == null) {
            throw new DeserializationException("Unable to find type " + name);
        }
        return type.getNativeClass();
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            // setAccessible lets private constructors be used; any failure is rethrown as a
            // DeserializationException with its cause.
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new DeserializationException("Type " + type.getName() + " cannot be created for deserialization", ex);
        }
    }

    private static Object newInstanceOrNull(Class<?> type) {
        try {
            return newInstance(type);
        } catch (DeserializationException ex) {
            return null;
        }
    }

    /** A Recordable type is built by its constructor that takes the record and the context. */
    private Object construct(Class<?> type, ObjectRecord data) {
        try {
            // The constructor must take exactly ObjectRecord and FieldSpec, in that order.
            Constructor<?> ctor = type.getDeclaredConstructor(ObjectRecord.class, FieldSpec.class);
            ctor.setAccessible(true);
            return ctor.newInstance(data, this.context);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new DeserializationException("Type " + type.getName() + " has no deserialization constructor", ex);
        }
    }

    /** Names written as "Base+field" set the field of that name in the class or its bases. */
    private static void setField(Object target, String name, Object value) {
        // Without '+' lastIndexOf gives -1 and the whole name is used; with several, only the text
        // after the last one counts.
        String fieldName = name.substring(name.lastIndexOf('+') + 1);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // A static field of that name is passed over, and the search goes on in the base
                // class.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // A null for a primitive field leaves the field's current value in place.
                if (value == null && field.getType().isPrimitive()) {
                    return;
                }
                field.set(target, value);
                return;
            } catch (NoSuchFieldException ex) {
                // look in the base class
            } catch (IllegalAccessException | RuntimeException ex) {
                throw new DeserializationException("Field " + name + " of " + target.getClass().getName() + " cannot be set", ex);
            }
        }
        // Reached when no class below Object declares a matching instance field.
        throw new DeserializationException("Field " + name + " not found in " + target.getClass().getName());
    }
}
