/*
 * Encodes a value through the members resolved from its type and a field spec. The elements array
 * built in the constructor drives all three write methods. writeFields emits the member count and
 * names, plus type codes and descriptors when full. writeTypes emits an assembly string handle per
 * member, and writeData writes each member's extracted value with its declared field type.
 */
package app.codec.field;

import a.a.a.x5.b.a.array.TypeInfo;
import app.io.BinaryWriter;

import a.a.a.x5.b.a.reflection.MemberBase;
import app.serialization.FieldSpec;
import app.value.ValueUtil;

final class ArrayField extends FieldBase {

    /**
     * Resolved once; this order fixes the output order of names, types and values.
     */
    private MemberBase[] elements;

    public ArrayField(TypeInfo rttiType, FieldSpec value) {
        super(rttiType);
        this.elements = ValueUtil.resolveMembers(rttiType, value);
    }

    @Override
    public final void writeTypes(ObjectWriter writer, BinaryWriter w) {
        for (MemberBase element : elements) {
            TypeInfo typeInfo = ((a.a.a.x5.b.a.reflection.FieldBase)element).getFieldType();
            // unwrap constructed types down to their element type
            while (typeInfo.isConstructed()) {
                typeInfo = typeInfo.getElementType();
            }
            writer.writeStringHandle(w, typeInfo.getAssembly());
        }
    }

    @Override
    public final void writeData(ObjectWriter writer, BinaryWriter w, Object value) {
        Object[] elements = ValueUtil.extractValues(value, this.elements);
        for (int i = 0; i < elements.length; i++) {
            Object element = elements[i];
            // Extracted value i is paired with member i's field type.
            TypeInfo fieldType = ((a.a.a.x5.b.a.reflection.FieldBase)this.elements[i]).getFieldType();
            writer.writeObject(w, fieldType, element);
        }
    }

    @Override
    public final void writeFields(ObjectWriter writer, BinaryWriter w, boolean full) {
        // The count precedes the names so a reader knows how many follow.
        w.writeInt32(elements.length);
        for (MemberBase element : elements) {
            w.writeString(element.getName());
        }
        if (full) {
            // All type codes are written before any descriptor.
            for (MemberBase element : elements) {
                ObjectWriter.writeTypeCode(w, ((a.a.a.x5.b.a.reflection.FieldBase)element).getFieldType());
            }
            for (MemberBase element : elements) {
                TypeInfo fieldType = ((a.a.a.x5.b.a.reflection.FieldBase) element).getFieldType();
                writer.writeTypeDescriptor(w, fieldType);
            }
        }
    }

}
