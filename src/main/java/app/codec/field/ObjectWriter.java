/*
 * Serializes an object graph into a record-based binary stream through BinaryWriter.
 * writeRootObjects seeds a FIFO queue with the roots and drains it through writeValue, which emits
 * each queued item as a string record, an array record or an object record. Nested non-string
 * values reached through writeObject are written only as id references and queued, so records come
 * out breadth-first. encodedStream hands out ids, stringHandles maps assembly names to handle ids,
 * and handleTable keeps the first layout per encoder key so that later objects with a matching
 * layout point back to it.
 */
package app.codec.field;

import app.collections.Attributes;
import app.collections.CircularQueue;
import app.io.BinaryWriter;
import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TimeSpan;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.serialization.Codec;
import app.serialization.EncodedBytes;
import app.serialization.FieldSpec;
import app.serialization.ObjectRecord;
import app.serialization.Recordable;
import app.serialization.RecordFields;
import app.serialization.ReferenceChecker;
import app.serialization.Resolver;
import a.a.a.x5.b.a.reflection.ResourceLoader;

final class ObjectWriter {
    /**
     * Optional source of codecs, consulted first in resolveEncoder; when it is null, codec lookup
     * is skipped.
     */
    private Resolver resolver;
    /**
     * Taken from Serializer.getMode(); the value 1 forces every object record into the field-based
     * kinds (5 or 4).
     */
    private int writeMode;
    /**
     * Any value other than 1 makes stringRef cut assembly names at the first comma before writing
     * them.
     */
    private int protocolVersion;
    /**
     * Scratch buffer for writeBytes, allocated lazily and kept across calls.
     */
    private byte[] buffer;
    /**
     * Run on each value that passes through the serializable checks in resolveEncoder, and reset
     * at the end of writeRootObjects.
     */
    private ReferenceChecker output;
    /**
     * Id source: lookupId returns a value's id and sets its flag when that id is newly assigned,
     * while nextId hands out a fresh id.
     */
    private EncodedBytes encodedStream = new EncodedBytes();
    /**
     * Maps an encoder key to the CachedValue of the first object whose record carried that layout.
     */
    private Attributes handleTable = new Attributes();
    /**
     * Values whose reference has been written but whose own record has not; writeRootObjects
     * drains it in FIFO order.
     */
    private CircularQueue pending = new CircularQueue();
    /**
     * Maps an assembly platform name to its handle id; writeTypeDescriptor reads it back, so a
     * name must pass through stringRef before its descriptor is written.
     */
    private Attributes stringHandles = new Attributes();
    /**
     * This writer's own options, filled by copyTo in the constructor.
     */
    private FieldSpec options = new FieldSpec();
    /**
     * Upper bound for the writeBytes scratch buffer; larger arrays are copied in several blocks.
     */
    private int bufferSize = 4096;
    /**
     * Shared by every writer: maps an options key to a per-options map from TypeInfo to
     * TypeEncoder, and is locked on itself.
     */
    private static Attributes typeCaches = new Attributes();
    /**
     * Assembly of String, compared by identity in typeCode to choose code 3 over code 4.
     */
    private static ResourceLoader stringType = ValueConverter.typeOf(String.class).getAssembly();
    /**
     * Platform name of String's assembly; stringRef writes no handle for it, and writeValue picks
     * the record kinds without a name handle when an encoder's typeName equals it.
     */
    private static String stringTypeName = ValueConverter.typeOf(String.class).getAssembly().getPlatformName();

    /**
     * Takes the resolver, mode and version from the serializer and builds a fresh ReferenceChecker
     * from the context of its options.
     */
    public ObjectWriter(Serializer buffer) {
        resolver = buffer.getResolver();
        buffer.getOptions().copyTo(options);
        protocolVersion = buffer.getVersion();
        writeMode = buffer.getMode();
        output = new ReferenceChecker(buffer.getOptions().getContext());
    }

    /**
     * Returns the handle id for an assembly name, writing its defining record (byte 12, id, name)
     * only when lookupId reports a new id. For String's own assembly it returns -1 and writes
     * nothing. Because the record goes into the same stream, callers must invoke this before
     * starting the record that refers to the handle.
     */
    private int stringRef(BinaryWriter stream, String typeName)
    {
        if (StringUtils2.equalsNullSafe(typeName, stringTypeName)) {
            return -1;
        }
        // Single-element array used as the out parameter for the new-id flag of lookupId.
        boolean[] newId = {false};
        int refId;
        if (stringHandles.containsKey(typeName)) {
            newId[0] = false;
            refId = (int)stringHandles.get(typeName);
        }
        else {
            refId = (int)this.encodedStream.lookupId(0, newId);
            this.stringHandles.put(typeName, refId);
        }

        // A known id has already had its record written, so only the number is returned.
        if (!newId[0]) {
            return refId;
        }
        stream.writeByte((byte)12);
        stream.writeInt32(refId);

        // Example: with version 0, the name "Alpha, Beta" is written as "Alpha"; with version 1 it
        // is written unchanged; a name without a comma is never shortened.
        if (protocolVersion != 1) {
            int prefixPos = StringUtils2.indexOfCharFromStart(typeName, ',');
            if (prefixPos != -1) {
                typeName = StringUtils2.substringRange(typeName, 0, prefixPos);
            }
        }

        stream.writeString(typeName);

        return refId;
    }

    // Encodes a run of null entries of the given length
    private static void writeSmallInt(BinaryWriter stream, int value) {
        // Runs of one or two nulls use one byte 10 per null; runs of 3 to 255 use byte 13 plus a
        // count byte; longer runs use byte 14 plus an Int32 count, so 300 nulls give 14 followed
        // by 300.
        if (value == 1) {
            stream.writeByte((byte)10);
        }
        else if (value == 2) {
            stream.writeByte((byte)10);
            stream.writeByte((byte)10);
        }
        else if (value <= 255) {
            stream.writeByte((byte)13);
            stream.writeByte((byte)value);
        }
        else {
            stream.writeByte((byte)14);
            stream.writeInt32(value);
        }
    }

    // Writes record 9 followed by the object id
    private static void writeLong(BinaryWriter stream, long value) {
        stream.writeByte((byte)9);
        // The id is narrowed to int, so only its low 32 bits are written.
        stream.writeInt32((int)value);
    }

    /**
     * Streams a primitive array's raw bytes in blocks of at most buffer.length, reusing the
     * scratch buffer between calls.
     */
    private void writeBytes(BinaryWriter stream, SystemArray data) {
        int pos = 0;
        int byteLength = ArrayHelper.getByteLength(data);

        // The buffer is reallocated only when none exists or when the data outgrows a buffer
        // smaller than bufferSize; a full-size buffer is kept and the data is chunked instead.
        // Example: 10000 bytes with no buffer allocate 4096 and write blocks of 4096, 4096 and
        // 1808.
        if (buffer == null || (byteLength > buffer.length && buffer.length != bufferSize)) {
            buffer = new byte[byteLength <= bufferSize ? byteLength : bufferSize];
        }

        while (byteLength > 0) {
            int block = byteLength < buffer.length ? byteLength : buffer.length;
            ArrayHelper.copyElements(data, pos, SystemArray.wrapVector(buffer), 0, block);
            stream.writeBuffer(buffer, 0, block);
            byteLength -= block;
            pos += block;
        }
    }

    /**
     * Writes elements in order and collapses consecutive nulls into one writeSmallInt marker,
     * placed before the next non-null element or at the end. Example: [a, null, null, null, b]
     * gives a, then byte 13 with count 3, then b.
     */
    private void writeArrayElements(BinaryWriter stream, SystemArray value, TypeInfo elementType) {
        int nulls = 0;

        for (Object e : value) {
            if (e == null) {
                ++nulls;
            }
            else if (nulls > 0) {
                writeSmallInt(stream, nulls);
                writeObject(stream, elementType, e);
                nulls = 0;
            }
            else {
                writeObject(stream, elementType, e);
            }
        }
        if (nulls > 0) {
            writeSmallInt(stream, nulls);
        }
    }

    public static void writeTypeCode(BinaryWriter stream, TypeInfo type)
    {
        stream.writeByte(typeCode(type));
    }

    /**
     * Writes the full record for one value: a string record, one of four array shapes, or an
     * object record whose layout is either written or referenced from handleTable, followed by its
     * field data.
     */
    private void writeValue(BinaryWriter stream, Object value, boolean isRoot)
    {
        long id;
        boolean fieldBased;

        // With isRoot set, the id comes from nextId without a lookup; writeObject uses this path
        // to write values whose expected type is a system type inline.
        if (isRoot) {
            id = this.encodedStream.nextId();
        }
        else {
            // The new-id flag is ignored here, because writeObject has already looked the value up
            // before queueing it.
            fieldBased = false;
            boolean[] newId = { fieldBased };
            id = this.encodedStream.lookupId(value, newId);
        }

        if (value instanceof String) {
            String str = (String)value;
            // String record: byte 6, then the id, then the text.
            stream.writeByte((byte)6);
            stream.writeInt32((int)id);
            stream.writeString(str);
        }
        else if (value instanceof SystemArray) {
            SystemArray arr = (SystemArray)value;
            TypeInfo outType = ArrayUtil.typeOf(SystemArray.unwrap(arr)).getElementType();

            // Rank-1 Object arrays are written as byte 16, the id, the total length and the
            // elements with null runs; rank-1 String arrays use byte 17 the same way.
            if (outType == ValueConverter.typeOf(Object.class) && arr.getRank() == 1) {
                stream.writeByte((byte)16);
                stream.writeInt32((int)id);
                stream.writeInt32(arr.getTotalLength());
                writeArrayElements(stream, arr, ValueConverter.typeOf(Object.class));
            }
            else if (outType == ValueConverter.typeOf(String.class) && arr.getRank() == 1) {
                stream.writeByte((byte)17);
                stream.writeInt32((int)id);
                stream.writeInt32(arr.getTotalLength());
                writeArrayElements(stream, arr, ValueConverter.typeOf(String.class));
            }
            else if (SerialTypeTable.isSpecialType(outType) && arr.getRank() == 1) {

                // Rank-1 arrays of a special type are written as byte 15, the id, the length and
                // the element descriptor, followed by raw values chosen by the element's
                // TypeInfo.typeCode.
                stream.writeByte((byte)15);
                stream.writeInt32((int)id);
                stream.writeInt32(arr.getDimLength(0));
                writeTypeDescriptor(stream, outType);

                switch (TypeInfo.typeCode(outType)) {
                    case 3: {
                        boolean[] value2 = (boolean[])SystemArray.unwrap(arr);

                        for (boolean b : value2) {
                            stream.writeBoolean(b);
                        }

                        break;
                    }
                    case 4:
                        stream.writeChars((char[])SystemArray.unwrap(arr));
                        break;
                    case 5:
                        // Arrays of at most two elements are written value by value; longer ones
                        // go through writeBytes as raw blocks.
                        if (arr.getTotalLength() <= 2) {
                            byte[] value3 = (byte[])SystemArray.unwrap(arr);

                            for (byte b : value3) {
                                stream.writeByte(b);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 6:
                        stream.writeBytes((byte[])SystemArray.unwrap(arr));
                        break;
                    case 7:
                        if (arr.getTotalLength() <= 2) {
                            short[] value5 = (short[])SystemArray.unwrap(arr);

                            for (short s : value5) {
                                stream.writeShort(s);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 8:
                        if (arr.getTotalLength() <= 2) {
                            int[] value6 = (int[])SystemArray.unwrap(arr);

                            for (int i : value6) {
                                stream.writeInt16(i);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 9:
                        if (arr.getTotalLength() <= 2) {
                            int[] value7 = (int[])SystemArray.unwrap(arr);

                            for (int i : value7) {
                                stream.writeInt32(i);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 10:
                        if (arr.getTotalLength() <= 2) {
                            long[] value9 = (long[])SystemArray.unwrap(arr);

                            for (long s : value9) {
                                stream.writeUInt32(s);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 11:
                        if (arr.getTotalLength() <= 2) {
                            long[] value10 = (long[])SystemArray.unwrap(arr);

                            for (long l : value10) {
                                stream.writeInt64(l);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 12:
                        if (arr.getTotalLength() <= 2) {
                            long[]  value11 = (long[])SystemArray.unwrap(arr);

                            for (long l : value11) {
                                stream.writeUInt64(l);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 13:
                        if (arr.getTotalLength() <= 2) {
                            float[] value12 = (float[])SystemArray.unwrap(arr);

                            for (float f : value12) {
                                stream.writeFloat(f);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 14:
                        if (arr.getTotalLength() <= 2) {
                            double[] value13 = (double[])SystemArray.unwrap(arr);

                            for (double d : value13) {
                                stream.writeDouble(d);
                            }

                            break;
                        }

                        writeBytes(stream, arr);
                        break;
                    case 15:
                        Decimal[] value14 = (Decimal[])SystemArray.unwrap(arr);

                        for (Decimal d : value14)
                            stream.writeGuid(d);

                        break;
                    case 16:
                        // DateTime elements are written as the Int64 from toBinary, and TimeSpan
                        // elements in the default branch as their tick count.
                        DateTime[] value15 = (DateTime[])SystemArray.unwrap(arr);

                        for (DateTime d : value15)
                            stream.writeInt64(d.toBinary());

                        break;
                    case 18:
                        String[] value17 = (String[])SystemArray.unwrap(arr);

                        for (String s : value17)
                            stream.writeString(s);

                        break;
                    default:
                        // A type code without its own case is accepted only for TimeSpan; any
                        // other type aborts with UnsupportedFormatException.
                        if (outType == ValueConverter.typeOf(TimeSpan.class)) {
                            TimeSpan[] value16 = (TimeSpan[])SystemArray.unwrap(arr);

                            for (TimeSpan t : value16)
                                stream.writeInt64(t.getTicks());

                            break;
                        }

                        throw new UnsupportedFormatException(StringUtils2.concatStrings("Unsupported primitive type: ", outType.getFullName()));
                }
            }
            else {
                outType = ArrayUtil.typeOf(SystemArray.unwrap(arr)).getElementType();
                // The assembly handle is written before the array record starts, because stringRef
                // may emit a record of its own, which must not land inside this one.
                if (!outType.isConstructed()) {
                    this.writeStringHandle(stream, outType.getAssembly());
                }

                stream.writeByte((byte)7);
                stream.writeInt32((int)id);

                // Kind byte: 1 when the elements are themselves constructed types, 0 for a rank-1
                // array, 2 for more dimensions.
                if (outType.isConstructed()) {
                    stream.writeByte((byte)1);
                }
                else if (arr.getRank() == 1) {
                    stream.writeByte((byte)0);
                }
                else {
                    stream.writeByte((byte)2);
                }

                stream.writeInt32(arr.getRank());

                // Each dimension is written as its upper bound plus one, so an upper bound of 4 is
                // written as 5.
                for (int i = 0; i < arr.getRank(); ++i) {
                    stream.writeInt32(arr.getUpperBound(i) + 1);
                }

                writeTypeCode(stream, outType);
                writeTypeDescriptor(stream, outType);

                // Multi-dimensional arrays and arrays of a system element type write every
                // element, nulls included, through writeObject; other rank-1 arrays get null-run
                // compression.
                if (arr.getRank() != 1 || outType.isSystemType()) {
                    for (Object o : arr)
                        writeObject(stream, outType, o);
                }
                else {
                    writeArrayElements(stream, arr, outType);
                }
            }
        }
        else {
            TypeEncoder[] ti = { null };
            Object[] obj = { null };
            // Fills both out arrays: the encoder that describes the layout, and the data object
            // its writeData expects (an ObjectRecord or the value itself).
            resolveEncoder(value, ti, obj);
            TypeEncoder tw = ti[0];
            Object objData = obj[0];
            CachedValue cv = (CachedValue)this.handleTable.get(tw.key);
            // Same key and a matching layout give byte 1, this object's id and the id of the
            // object whose record first carried the layout, so the layout is not repeated.
            if (cv != null && tw.matches(cv.encoder)) {
                stream.writeByte((byte)1);
                stream.writeInt32((int)id);
                id = cv.position;
                stream.writeInt32((int)id);
            }
            else {
                // Only the first layout per key is cached; a mismatching layout under an existing
                // key is written in full but does not replace the cached entry.
                if (cv == null) {
                    cv = new CachedValue(tw, id);
                    this.handleTable.put(tw.key, cv);
                }

                // Mode 1 makes every object record field-based, whatever the encoder reports.
                fieldBased = tw.isFieldBased() || this.writeMode == 1;
                int recType;
                int nameId;

                // Types named after String's assembly use record 4 or 2 with no name handle; all
                // others use 5 or 3 and take a handle from stringRef, which is written before this
                // record begins.
                if (StringUtils2.equalsNullSafe(tw.typeName, stringTypeName)) {
                    recType = fieldBased ? 4 : 2;
                    nameId = -1;
                }
                else {
                    recType = fieldBased ? 5 : 3;
                    nameId = stringRef(stream, tw.typeName);
                }

                // writeTypes emits the assembly handle records for field types before the record
                // header, so that writeTypeDescriptor inside writeFields finds their ids in
                // stringHandles.
                tw.writeTypes(this, stream);
                stream.writeByte((byte)recType);
                stream.writeInt32((int)id);
                stream.writeString(tw.key);
                tw.writeFields(this, stream, fieldBased);
                // The name handle id follows the field descriptions and is left out when nameId is
                // -1.
                if (nameId != -1) {
                    stream.writeInt32(nameId);
                }
            }

            // Field values follow in both branches; nested non-string objects become references
            // queued for later records.
            tw.writeData(this, stream, objData);
        }
    }

    private void enqueue(Object value) {
        this.pending.add(value);
    }

    /**
     * Picks the encoder in priority order: a codec from the resolver, the value's own
     * Recordable.fillRecord, a new ArrayField when the options carry a converter, or a cached
     * ArrayField per options key and type. The codec path returns before checkSerializable and the
     * reference check run.
     */
    private void resolveEncoder(Object value, TypeEncoder[] tw, Object[] data)
    {
        TypeInfo type = ArrayUtil.typeOf(value);
        if (this.resolver != null) {
            Resolver[] nextRes = {null};
            Codec codec = this.resolver.findCodec(type, this.options.getContext(), nextRes);
            if (codec != null) {
                ObjectRecord sd = new ObjectRecord(type, new RecordFields());
                codec.encode(value, sd, this.options.getContext());
                tw[0] = new ObjectDataWriter(sd);
                data[0] = sd;
                return;
            }
        }

        SerialTypeTable.checkSerializable(type, this.resolver, this.options);
        output.check(value);
        Recordable rec = value instanceof Recordable ? (Recordable)value : null;
        if (rec != null) {
            ObjectRecord sd = new ObjectRecord(type, new RecordFields());
            rec.fillRecord(sd, this.options.getContext());
            tw[0] = new ObjectDataWriter(sd);
            data[0] = sd;
            return;
        }
        else {
            // For non-Recordable values the data is the value itself, set before an encoder is
            // chosen.
            data[0] = value;
        }

        // With a converter set, a new ArrayField is built on each call and never cached.
        if (this.options.getConverter() != null) {
            tw[0] = new ArrayField(type, this.options);
            return;
        }

        Attributes typeCache;
        boolean newCache;

        // The global lock is held only to find or create the per-options cache; encoder lookup and
        // creation then lock that cache alone.
        synchronized (typeCaches) {
            typeCache = (Attributes)typeCaches.get(this.options.getKey());
            if (typeCache == null) {
                typeCache = new Attributes();
                typeCaches.put(this.options.getKey(), typeCache);
                newCache = true;
            }
            else {
                newCache = false;
            }
        }

        tw[0] = null;

        synchronized (typeCache) {
            // A cache created just now is empty, so the lookup is skipped.
            if (!newCache) {
                tw[0] = (TypeEncoder)typeCache.get(type);
            }

            if (tw[0] == null) {
                // Encoders can only be built once SerialTypeTable.initialized is set; otherwise
                // NotSupportedException is thrown.
                if (!SerialTypeTable.initialized) {
                    throw new NotSupportedException();
                }

                tw[0] = new ArrayField(type, this.options);
            }

            // The put also runs on a hit, which leaves the entry unchanged.
            typeCache.put(type, tw[0]);
        }
    }

    /**
     * Classifies a type, with checks in order: String gives 1, special types give 0, and Object
     * gives 2. Single-dimension arrays of Object, String or a special type give 5, 6 or 7.
     * Anything else gives 3 when it shares String's assembly and 4 otherwise.
     */
    private static byte typeCode(TypeInfo type) {
        if (type == ValueConverter.typeOf(String.class)) {
            return 1;
        }
        else if (SerialTypeTable.isSpecialType(type)) {
            return 0;
        }
        else if (type == ValueConverter.typeOf(Object.class)) {
            return 2;
        }
        else if (type.isConstructed() && type.getDimensions() == 1 && type.getElementType() == ValueConverter.typeOf(Object.class)) {
            return 5;
        }
        else if (type.isConstructed() && type.getDimensions() == 1 && type.getElementType() == ValueConverter.typeOf(String.class)) {
            return 6;
        }
        else if (type.isConstructed() && type.getDimensions() == 1 && SerialTypeTable.isSpecialType(type.getElementType())) {
            return 7;
        }
        else {
            return (byte)(type.getAssembly() == stringType ? 3 : 4);
        }
    }

    /**
     * Resolves a library to its platform name and returns its handle id, writing the handle record
     * on first use.
     */
    public final int writeStringHandle(BinaryWriter stream, ResourceLoader library) {
        return stringRef(stream, library.getPlatformName());
    }

    /**
     * Writes one field or element value. Nulls, special-type primitives, system-typed values and
     * first-seen strings are written inline; any other value becomes a byte 9 reference to an id.
     */
    public final void writeObject(BinaryWriter stream, TypeInfo expectedType, Object value)
    {
        if (value == null) {
            stream.writeByte((byte)10);
        }
        else if (SerialTypeTable.isSpecialType(ArrayUtil.typeOf(value))) {
            // When the container expects a non-special type, the primitive is prefixed with byte 8
            // and its own type descriptor so that its type is recorded.
            if (!SerialTypeTable.isSpecialType(expectedType)) {
                stream.writeByte((byte)8);
                writeTypeDescriptor(stream, ArrayUtil.typeOf(value));
            }

            TypeInfo type = ArrayUtil.typeOf(value);
            switch (TypeInfo.typeCode(type)) {
                case 3:
                    stream.writeBoolean((Boolean)value);
                    break;
                case 4:
                    stream.writeChar((Character)value);
                    break;
                case 5:
                    stream.writeByte((Byte)value);
                    break;
                case 6:
                    stream.writeByte((Byte)value);
                    break;
                case 7:
                    stream.writeShort((Short)value);
                    break;
                case 8:
                    stream.writeInt16((Integer)value);
                    break;
                case 9:
                    stream.writeInt32((Integer)value);
                    break;
                case 10:
                    stream.writeUInt32((Long)value);
                    break;
                case 11:
                    stream.writeInt64((Long)value);
                    break;
                case 12:
                    stream.writeUInt64((Long)value);
                    break;
                case 13:
                    stream.writeFloat((Float)value);
                    break;
                case 14:
                    stream.writeDouble((Double)value);
                    break;
                case 15:
                    Decimal d = (Decimal)value;
                    // Decimal values are written as text formatted with the invariant locale.
                    stream.writeString(d.toStringProvided(Locale2.invariant()));
                    break;
                case 16:
                    DateTime dt = (DateTime)value;
                    stream.writeInt64(dt.toBinary());
                    break;
                case 18:
                    stream.writeString((String)value);
                    break;
                default:
                    if (type == ValueConverter.typeOf(TimeSpan.class)) {
                        TimeSpan ts = (TimeSpan)value;
                        stream.writeInt64(ts.getTicks());
                    }
                    else {
                        throw new UnsupportedFormatException(StringUtils2.concatStrings("Unsupported primitive type: ", ArrayUtil.typeOf(value).getFullName()));
                    }
            }
        }
        else if (expectedType.isSystemType()) {
            writeValue(stream, value, true);
        }
        else if (value instanceof String) {
            boolean[] flag = new boolean[1];
            final long realId = this.encodedStream.lookupId(value, flag);
            // A string that already has an id is written as a reference; a new one is written
            // inline at once instead of being queued.
            if (!flag[0]) {
                writeLong(stream, realId);
                return;
            }

            writeValue(stream, value, false);
        }
        else {
            if (value.getClass().isArray()) {
                // Java arrays are wrapped with wrapRankedFlag at rank 1 before the id lookup.
                value = SystemArray.wrapRankedFlag(value, 1, true);
            }

            boolean[] flag = new boolean[1];
            final long realId = this.encodedStream.lookupId(value, flag);
            // Only newly assigned ids are queued, so a value reached again is referenced, not
            // written again.
            if (flag[0]) {
                this.pending.add(value);
            }

            writeLong(stream, realId);
        }
    }

    public final void writeRootObjects(BinaryWriter stream, Object value, Object[] outRefs)
    {
        // Writes outRefs (when given) and then value as queued records, draining the queue until
        // every nested reference has its record. It ends with byte 11 and resets the reference
        // checker; any items left from an earlier call are discarded first.
        pending.clear();
        if (outRefs != null) {
            enqueue(outRefs);
        }

        enqueue(value);

        while (pending.size() > 0) {
            writeValue(stream, pending.poll(), false);
        }

        stream.writeByte((byte)11);
        this.output.reset();
    }

    public final void writeTypeDescriptor(BinaryWriter output, TypeInfo type)
    {
        // Code 0 writes a one-byte table code, 3 the full name, 4 the full name plus its assembly
        // handle, and 7 the element's table code; codes 1, 2, 5 and 6 write nothing.
        switch (typeCode(type)) {
            case 0:
                output.writeByte(SerialTypeTable.codeOf(type));
                break;
            case 3:
                output.writeString(type.getFullName());
                break;
            case 4:
                output.writeString(type.getFullName());
                String assembly = type.getAssembly().getPlatformName();
                // Precondition: the assembly must already have a handle from writeStringHandle, as
                // writeTypes and the array branch of writeValue provide.
                output.writeInt32((int)this.stringHandles.get(assembly));
                break;
            case 7:
                output.writeByte(SerialTypeTable.codeOf(type.getElementType()));
        }
    }

    /**
     * Layout cache entry holding the encoder whose layout was written and the id of the record
     * that carried it, which byte-1 references write back.
     */
    static final class CachedValue {
        public CachedValue(TypeEncoder encoder, long position) {
            this.encoder = encoder;
            this.position = position;
        }

        public TypeEncoder encoder;
        public long position;
    }
}
