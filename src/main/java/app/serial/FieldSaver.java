/*
 * Writes one field of an object into a buffer, in the layout FieldLoader reads back. Primitive
 * values go in at their natural width, and booleans take one byte. CopyableValue or @Serialized
 * types are written inline by a recursive ObjectSerializer.save. Any other reference is written as
 * an int id from the serializer's table.
 */
package app.serial;

import a.a.a.x5.b.a.array.CopyableValue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

final class FieldSaver implements ObjectSerializer.FieldVisitor {
	private ObjectSerializer serializer;
	FieldSaver(ObjectSerializer ser) {
		this.serializer = ser;
	}

	@Override
	public final void visit(Object obj, Field f, ByteBuffer buf) {
		Class type = f.getType();
		Object value;
		try {
			value = f.get(obj);
		} catch(IllegalAccessException ex) {
			throw new RuntimeException("Error saving the field " + obj.getClass().getName() + "." + f.getName() + "!\n" + ex.getMessage(), ex);
		}
		if(type.isPrimitive()) {
			if(value == null) buf.putInt(-1);
			// The boolean is stored as a single byte, 1 for true and 0 for false.
			if(value instanceof Boolean) {
	            boolean val = (Boolean)value;
	            buf.put((byte) (val ? 1 : 0));
			} else if(value instanceof Character) {
				buf.putChar((Character)value);
			} else if(value instanceof Number) {
				if(value instanceof Byte) {
		            byte b = (Byte)value;
		            buf.put(b);
				} else if(value instanceof Short) {
					buf.putShort((Short)value);
				} else if(value instanceof Integer) {
					buf.putInt((Integer)value);
				} else if(value instanceof Long) {
					buf.putLong((Long)value);
				} else if(value instanceof Float) {
					buf.putFloat((Float)value);
				} else if(value instanceof Double) {
					buf.putDouble((Double)value);
				}
			}
		} else {
			if(CopyableValue.class.isAssignableFrom(type) || type.getAnnotation(Serialized.class) != null) {
				Object objValue = value;
				// A null nested object is swapped for a fresh default instance, so its fields are
				// always written. After loading, the field holds that default object, not null.
				if(objValue == null) {
			        try {
						objValue = type.newInstance();
			        } catch(InstantiationException ie) {
						throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), ie.getMessage()), ie);
					} catch(IllegalAccessException iae) {
						throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), iae.getMessage()), iae);
					}
				}
				serializer.save(objValue, buf);
				// Inline objects write no id, so nothing follows their fields.
				return;
			} else {
				// Every save through idFor adds one reference. A null field is written as -1.
				int appId = serializer.idFor(value);
				buf.putInt(appId);
			}
		}
	}
}
