/*
 * Base for layout encoders driven by ObjectWriter: writeTypes and writeFields describe a layout,
 * and writeData writes values. matches, true by default, decides when a cached layout is reused.
 */
package app.codec.field;

import app.io.BinaryWriter;

abstract class TypeEncoder {
    public abstract void writeTypes(ObjectWriter output, BinaryWriter context);
    public abstract void writeData(ObjectWriter output, BinaryWriter context, Object data);
    public abstract void writeFields(ObjectWriter output, BinaryWriter context, boolean fieldBased);
    public abstract boolean isFieldBased();

    public boolean matches(TypeEncoder other)
    {
        return true;
    }

    public String typeName;
    public String key;
}
