/*
 * Wraps a java.lang.reflect.Field together with a caller-given index. The constructor turns the
 * Java modifiers into this library's bit set once. Reads and writes go through Field.get and
 * Field.set, and reflection exceptions are rethrown as the library's own ArgumentException and
 * AccessDeniedException. Declaring and field types are converted from Class objects with
 * ValueConverter.typeOf.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldProperty extends FieldBase {
	private final Field field;
	private final int index;
	private int modifiers;

	/**
	 * Public sets 6, and private, protected and static OR in 1, 4 and 16. So a public static field
	 * gets 6 | 16 = 22 and a private instance field gets 1.
	 */
	public FieldProperty(Field field, int index) {
		this.field = field;
		this.index = index;
		int modifiers = field.getModifiers();
		int mod;
		if (Modifier.isPublic(modifiers))
			mod = 6;
		else
			mod = 0;
		if (Modifier.isPrivate(modifiers)) {
			mod |= 1;
		}
		if (Modifier.isProtected(modifiers)) {
			mod |= 4;
		}
		if (Modifier.isStatic(modifiers)) {
			mod |= 16;
		}

		this.modifiers = mod;
	}

	@Override
	public String getName5() {
		return field.getName();
	}

	/**
	 * attributeType must be non-null and must coerce to a ReflectClass. Matching annotations are
	 * then collected by MemberLookup for this field.
	 */
	@Override
	public Object[] getValues(TypeInfo attributeType, boolean inherit) {
		if (attributeType == null)
			throw new app.convert.NullArgumentException("attributeType");
		final a.a.a.x5.b.a.reflection.ReflectClass type = a.a.a.x5.b.a.convert.ValueConverter.coerce(attributeType.getCanonical(),
				a.a.a.x5.b.a.reflection.ReflectClass.class);
		if (type == null)
			throw new app.convert.ArgumentException("Type must be a type provided by the runtime.",
					"attributeType");
		return a.a.a.x5.b.a.reflection.MemberLookup.collectFieldAnnotations(this, type);
	}

	@Override
	public TypeInfo getOwnerType() {
		return null;
	}

	@Override
	public java.lang.annotation.Annotation[] getAnnotations() {
		return this.field.getAnnotations();
	}

	@Override
	public TypeInfo getDeclaringType() {
		return a.a.a.x5.b.a.convert.ValueConverter.typeOf(this.field.getDeclaringClass());
	}

	@Override
	public Object getValue(Object obj) {
		// The null check runs before reflection, so an instance field read with a null target
		// raises NullTargetException instead of Field.get's NullPointerException.
		if (!isStatic() && obj == null)
			throw new a.a.a.x5.b.a.a.reflection.NullTargetException(
					"The field is non-static and obj is null");
		try {
			return this.field.get(obj);
		} catch (IllegalArgumentException ex) {
			throw new app.convert.ArgumentException(
					"The method is neither declared nor inherited by the class of obj");
		} catch (IllegalAccessException ex2) {
			throw new a.a.a.x5.b.a.a.AccessDeniedException(
					"The caller does not have permission to access this field");
		}
	}

	@Override
	public void setValueWithContext(Object obj, Object value, int options, ArgumentBinder binder, Locale2 locale) {
		try {
			this.field.set(obj, value);
		} catch (IllegalArgumentException ex) {
			throw new app.convert.ArgumentException("");
		} catch (IllegalAccessException ex2) {
			throw new a.a.a.x5.b.a.a.AccessDeniedException(
					"The caller does not have permission to access this field");
		}
	}

	@Override
	public int getModifiers() {
		return modifiers;
	}

	@Override
	public java.lang.reflect.Field getField() {
		return field;
	}

	@Override
	public TypeInfo getFieldType() {
		return ValueConverter.typeOf(this.field.getType());
	}

	/**
	 * Position assigned by whoever built this member; it is returned unchanged.
	 */
	public int getIndex() {
		return this.index;
	}
}
