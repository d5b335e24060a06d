/*
 * Sets out the contract for field members. Subclasses read and write the value and report the Java
 * field, its type and the modifier bits, which isStatic tests.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;

/**
 * A field of a type: its value on an object, its attribute bits (1 private, 4 protected, 6 public,
 * 0x10 static) and its type.
 */
public abstract class FieldBase extends MemberBase {
    /** The member kind of a field. */
    @Override
    public int getKind() {
        return 4;
    }

    public abstract Object getValue(Object obj);

    public abstract void setValueWithContext(Object obj, Object value, int options, ArgumentBinder binder, Locale2 locale);

    public abstract int getModifiers();

    public abstract java.lang.reflect.Field getField();

    public abstract TypeInfo getFieldType();

    public boolean isStatic() {
        // Bit 0x10: 0x16 is public static, while 0x06 is public only.
        return (getModifiers() & 0x10) != 0;
    }
}
