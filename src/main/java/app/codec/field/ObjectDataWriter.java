/*
 * Encoder for objects whose fields arrive as an ObjectRecord, which ObjectWriter.resolveEncoder
 * builds from a codec or from a Recordable value. The constructor records each field's name and
 * type in iteration order, along with the record's typeName and key. writeTypes, writeFields and
 * writeData later walk these arrays, or the record itself, in that same order, so names, type
 * codes, descriptors and values line up by position. matches lets ObjectWriter reuse an earlier
 * layout that has the same key.
 */
package app.codec.field;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import app.serialization.FieldIterator;
import app.serialization.ObjectRecord;

final class ObjectDataWriter extends TypeEncoder {
    private TypeInfo[] fieldTypes;
    private String[] fieldNames;

    public ObjectDataWriter(ObjectRecord value) {
        // Both arrays are sized from fieldCount, so the iterator must yield no more entries than
        // that count.
        this.fieldTypes = new TypeInfo[value.fieldCount()];
        this.fieldNames = new String[value.fieldCount()];

        int i = 0;
        FieldIterator en = value.iterator();

        while (en.hasNext()) {
            this.fieldTypes[i] = en.fieldType();
            this.fieldNames[i] = en.fieldName();
            ++i;
        }

        this.typeName = value.typeName();
        this.key = value.key();
    }

    @Override
    public final void writeTypes(ObjectWriter output, BinaryWriter context) {
        for (TypeInfo t : this.fieldTypes) {
            TypeInfo tr = t;

            // Array types are unwrapped down to their innermost element type, so a field declared
            // as T[][] registers the assembly handle of T.
            while (tr.isConstructed())
                tr = tr.getElementType();

            output.writeStringHandle(context, tr.getAssembly());
        }
    }

    @Override
    public final void writeData(ObjectWriter output, BinaryWriter context, Object data) {
        FieldIterator en = ((ObjectRecord)data).iterator();

        while (en.hasNext())
            output.writeObject(context, en.fieldType(), en.fieldValue());
    }

    @Override
    public final void writeFields(ObjectWriter output, BinaryWriter context, boolean fieldBased) {
        // The layout is the field count, then all names, then all type codes, then all
        // descriptors, with each group in field order.
        context.writeInt32(this.fieldTypes.length);

        for (String fn : this.fieldNames) {
            context.writeString(fn);
        }

        for (TypeInfo t : this.fieldTypes) {
            ObjectWriter.writeTypeCode(context, t);
        }

        for (TypeInfo t : this.fieldTypes) {
            output.writeTypeDescriptor(context, t);
        }
    }

    @Override
    public final boolean isFieldBased() {
        return true;
    }

    @Override
    public final boolean matches(TypeEncoder other)
    {
        if (!(other instanceof ObjectDataWriter)) {
            return false;
        }

        final ObjectDataWriter o = (ObjectDataWriter)other;
        if (this.fieldTypes.length != o.fieldTypes.length) {
            return false;
        }
        else if (!StringUtils2.equalsNullSafe(this.typeName, o.typeName)) {
            return false;
        }
        else if (!StringUtils2.equalsNullSafe(this.key, o.key)) {
            return false;
        }

        for (int i = 0; i < this.fieldTypes.length; ++i) {
            // TypeInfo instances are compared by reference, not with equals.
            if (this.fieldTypes[i] != o.fieldTypes[i]) {
                return false;
            }
            else if (!StringUtils2.equalsNullSafe(this.fieldNames[i], o.fieldNames[i])) {
                return false;
            }
        }

        return true;
    }
}
