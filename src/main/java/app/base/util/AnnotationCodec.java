/*
 * Encodes a value as up to two boolean flags, an optional type name and the serializer's data, and
 * decodes that same layout. encodeValue and decodeValue must agree on the order: the instance
 * flag, then the type-name flag and name, then the data from the serializer chosen for the final
 * type.
 */
package app.base.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.codec4.Tag;
import a.a.a.x5.collections.IndexedList;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import core.sync.Instances;

/** Reads and writes values together with the type needed to restore them. */
public final class AnnotationCodec
{
    public static Object decodeValue(TypeInfo type, BinaryReader reader)
    {
        // A true first flag means nothing else was written for this value, so the result is
        // Instances.cachedInstance of the declared native class rather than data from the stream.
        if (reader.readBoolean()) { return (Instances.cachedInstance(type.getNativeClass())); }
        // A written name replaces the declared type, so the serializer chosen here matches the one
        // encodeValue used.
        if (reader.readBoolean()) { type = TypeInfo.forName(reader.readString()); }
        return(SerializerRegistry.getSerializer(type).read(reader));
    }
    
    public static void encodeValue(Object value, TypeInfo type, BinaryWriter writer)
    {
        // first flag: nothing else follows; second flag: a type name follows
        boolean ISPRIMITIVE = Instances.isInstanceOf(value, type.getNativeClass());
        writer.writeBoolean(ISPRIMITIVE); if (ISPRIMITIVE) { return; } 
        // Reference comparison: a runtime type other than the declared one needs its name written.
        TypeInfo valueType = ArrayUtil.getType(value); boolean WRITETYPE = (valueType != type);
        // For a simple declared type, the value is written with the declared type's serializer and
        // no name.
        if (WRITETYPE && isSimpleType(type)) { valueType = type; WRITETYPE = false; }
        // A Tag subtype is written as its base class, and the name is still needed only when that
        // base differs from the declared type.
        if (WRITETYPE && Instances.hasSuperType(valueType, ValueConverter.typeOf(Tag.class))) { valueType = valueType.getBaseClass(); WRITETYPE = (valueType != type); }
        writer.writeBoolean(WRITETYPE); if (WRITETYPE) { writer.writeString(valueType.getDescription()); }
        SerializerRegistry.getSerializer(valueType).write(value, writer);
    }
    
    /**
     * True only for a pointer type whose enclosing type is the IndexedList type.
     */
    public static boolean isSimpleType(TypeInfo type)
    { return (type.isPointer()) && (type.getEnclosingType() == ValueConverter.typeOf(IndexedList.class)); }
}
