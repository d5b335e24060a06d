/*
 * Estimates the byte size of a type described by TypeInfo. Types with complete info map to the
 * fixed widths of Java primitives and their boxes, constructed types count as one PackedId, and
 * other types sum their fields, recursing into system types and counting sealed field types as one
 * PackedId.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.reflection.FieldBase;

public final class SizeCalculator
{
	public static int sizeOf(TypeInfo ti) {
		int sz;
		FieldBase[] fields;
		int length;
		int i;
		FieldBase field;
		TypeInfo type;
		int dty;
		if (ti.hasCompleteInfo())
		{
			sz = primitiveSize(ti);
		}
		else
		{
			if (ti.isConstructed())
			{
				dty = PackedId.byteLength();
			}
			else
			{
				// Sum of the sizes of the selected fields
				dty = 0;
				// Fields whose types are neither complete, system nor sealed are skipped, so a
				// type whose fields are all skipped sizes to 0.
				fields = ti.getFields(52);
				length = fields.length;
				for (i = 0; i < length; i += 1)
				{
					field = fields[i];
					type = field.getFieldType();
					if (type.hasCompleteInfo())
					{
						sz = primitiveSize(type);
					}
					else if (type.isSystemType())
					{
						// Recursion into a nested system type, whose own field sum is added here.
						sz = sizeOf(type);
					}
					else if (type.isSealedType())
					{
						sz = PackedId.byteLength();
					}
					else
					{
						continue;
					}
					dty += sz;
				}
			}
			sz = dty;
		}
		return sz;
	}

	public static long arraySize(Class<?> t, int count) {
		// Widened to long before multiplying, so 1,000,000,000 ints gives 4,000,000,000 instead of
		// overflowing int.
		return (long) sizeOf(ValueConverter.typeOf(t)) * count;
	}

	private static int primitiveSize(TypeInfo type) {
		int sz;
		Class sys;
		sys = type.getNativeClass();
		// boolean counts as 1 byte and char as 2; any native class not listed here throws
		// ArgumentException.
		if (sys != boolean.class && sys != Boolean.class && sys != byte.class && sys != Byte.class)
		{
			if (sys != short.class && sys != Short.class)
			{
				if (sys != int.class && sys != Integer.class)
				{
					if (sys != long.class && sys != Long.class)
					{
						if (sys != float.class && sys != Float.class)
						{
							if (sys != double.class && sys != Double.class)
							{
								if (sys != char.class && sys != Character.class)
								{
									throw new ArgumentException("primitiveType");
								}
								else
								{
									sz = 2;
								}
							}
							else
							{
								sz = 8;
							}
						}
						else
						{
							sz = 4;
						}
					}
					else
					{
						sz = 8;
					}
				}
				else
				{
					sz = 4;
				}
			}
			else
			{
				sz = 2;
			}
		}
		else
		{
			sz = 1;
		}
		return sz;
	}
}
