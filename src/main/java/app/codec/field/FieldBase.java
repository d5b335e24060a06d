/*
 * Base for field encoders: key is the type's name, typeName its assembly's name; isFieldBased
 * returns false.
 */
package app.codec.field;

import a.a.a.x5.b.a.array.TypeInfo;

abstract class FieldBase extends TypeEncoder {

    public FieldBase(TypeInfo rttiType) {
        this.key = rttiType.getName();
        this.typeName = rttiType.getAssembly().getName();
    }

    @Override
    public final boolean isFieldBased() {
        return false;
    }

}
