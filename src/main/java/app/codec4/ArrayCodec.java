/*
 * Encodes an array as a 32-bit length followed by each item, encoded by AnnotationCodec with the
 * per-item type from elementType.getElementType(). It decodes that back into a Java array of that
 * type's native class. A length of -1 stands for null, so write and read must agree on this
 * framing.
 */
package app.codec4;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.base.util.AnnotationCodec;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArrayCodec implements Serializer {

    private final TypeInfo        elementType;

    public ArrayCodec(TypeInfo elementType) {
        this.elementType = elementType;
    }

    @Override
    public final void write(Object value, BinaryWriter writer) {
        SystemArray array = ValueConverter.coerce(value, SystemArray.class);

        if (array == null) {
            writer.writeInt32(-1);
            return;
        }


        // For a three-item array the output is 3 followed by three encoded items; an empty array
        // writes just 0.
        int length = array.getTotalLength();
        writer.writeInt32(length);

        if (length > 0) {
            TypeInfo constElementType = elementType.getElementType();

            for (int i = 0; i < length; i++) {
                AnnotationCodec.encodeValue(array.getValue(i), constElementType,
                        writer);
            }
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        int length = reader.readInt32();
        if (length < 0) {
            return null;
        }


        TypeInfo constElementType = elementType.getElementType();
        // Items are collected first and then copied into an array made with getNativeClass, so a
        // zero length still yields an empty array rather than null.
        List<Object> values = new ArrayList<>();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                values.add(AnnotationCodec.decodeValue(constElementType,
                        reader));
            }
        }
        Object array = Array.newInstance(constElementType.getNativeClass(),
                values.size());
        for (int i = 0; i < values.size(); i++) {
            Array.set(array, i, values.get(i));
        }

        return array;
    }
}
