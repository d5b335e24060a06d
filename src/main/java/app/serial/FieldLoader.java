/*
 * Reads one field from a buffer and stores it into an object by reflection, in the same layout
 * FieldSaver writes. Primitives are read directly. CopyableValue or @Serialized types are filled
 * in place by a recursive ObjectSerializer.load. Any other reference is read as an int id and
 * resolved through the serializer's table.
 */
package app.serial;

import a.a.a.x5.b.a.array.CopyableValue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

final class FieldLoader implements ObjectSerializer.FieldVisitor {
	private ObjectSerializer serializer;
	FieldLoader(ObjectSerializer ser) {
		this.serializer = ser;
	}

	@Override
	public final void visit(Object obj, Field f, ByteBuffer buf) {
		Class type = f.getType();
		Object value;
		if(type.isPrimitive()) {
			if(type == boolean.class) {
				// Any nonzero byte loads as true; the saver writes only 1 or 0.
				byte boolByte = buf.get();
				value = boolByte == 0 ? Boolean.FALSE : Boolean.TRUE;
			} else if(type == char.class) {
				value = Character.valueOf(buf.getChar());
			} else if(type == byte.class) {
				value = Byte.valueOf(buf.get());
			} else if(type == short.class) {
				value = Short.valueOf(buf.getShort());
			} else if(type == int.class) {
				value = Integer.valueOf(buf.getInt());
			} else if(type == long.class) {
				value = Long.valueOf(buf.getLong());
			} else if(type == float.class) {
				value = Float.valueOf(buf.getFloat());
			} else value = Double.valueOf(buf.getDouble());
		} else if(CopyableValue.class.isAssignableFrom(type) || type.getAnnotation(Serialized.class) != null) {
			try {
				value = f.get(obj);
				// An existing nested object is reused and overwritten. Only a null field gets a
				// new instance, which needs an accessible no-argument constructor.
				if(value == null) value = type.newInstance();
				serializer.load(value, buf);
			} catch(InstantiationException ie) {
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), ie.getMessage()), ie);
			} catch(IllegalAccessException iae) {
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), iae.getMessage()), iae);
			}
		} else {
			// Resolving the id through objectAt uses up one reference taken by idFor when the
			// field was saved. An id of -1 yields null.
			int appId = buf.getInt();
			value = serializer.objectAt(appId);
		}

		try {
			f.set(obj, value);
		} catch(IllegalAccessException ex) {
			throw new RuntimeException(String.format("Error loading the field %s.%s!\n%s", obj.getClass().getName(), f.getName(), ex.getMessage()), ex);
		}
	}
}
