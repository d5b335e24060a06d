/*
 * Immutable description of one parameter: its ClassType, owning member, name, position and flag
 * bits. The static factories turn a member's generic Java signature into ParameterInfo objects,
 * first reducing type variables, generic arrays and parameterized types to a plain Class.
 * getAnnotations maps a parameter back to the Java method or constructor to read its annotations.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;
import app.convert.NotImplementedException;
import app.value.ValueConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo
{
	private ClassType type;	
	private MemberInfo owner;
	private String name;
	private int index;
	private int flags;

	public ParameterInfo(ClassType type2, MemberInfo owner, String name, int index, int flags)
	{
		this.type = type2;
		this.owner = owner;
		this.name = name;
		this.index = index;
		this.flags = flags;
	}

	/**
	 * A plain Class becomes a parameter named after the class, not the declared parameter. A
	 * parameterized type recurses on its raw type. A type variable or generic array recurses on
	 * its erasure. Any other Type fails the cast and ends in NotImplementedException.
	 */
	private static ParameterInfo createParameter(Type type, ExecutableMember ofMethod, int position)
	{
		if (type instanceof Class)
		{
			Class clazz = (Class)type;
			ClassType typeInfo = ValueConverter.getTypeInfo(clazz);
			return new ParameterInfo(typeInfo, ofMethod, clazz.getName(), position, 0);
		}
		else
		{
			// Type variables and generic arrays are erased first, so the recursive call lands in
			// the Class branch.
			if (type instanceof TypeVariable || type instanceof GenericArrayType)
			{
				return createParameter(erasure(type), ofMethod, position);
			}

			try
			{
				ParameterizedType pType = (ParameterizedType)type;
				Type raw = pType.getRawType();
				return createParameter(raw, ofMethod, position);
			}
			catch (Exception ex)
			{
			}
		}

		throw new NotImplementedException();
	}

	private static Class erasure(Type type)
	{
		if (type instanceof ParameterizedType)
		{
			return erasure(((ParameterizedType)type).getRawType());
		}
		if (type instanceof TypeVariable)
		{
			// Erases a type variable to its first bound, recursing in case that bound is itself
			// generic.
			return erasure(((TypeVariable)type).getBounds()[0]);
		}
		if (type instanceof GenericArrayType)
		{
			// A generic array becomes the array class of its erased component, which is obtained
			// by creating a zero-length array; List<String>[] erases to List[].
			return Array.newInstance(erasure(((GenericArrayType)type).getGenericComponentType()), 0).getClass();
		}
		return (Class)type;
	}

	static ParameterInfo[] createParameters(ExecutableMember ofMethod)
	{
		// The one-element array is only a placeholder; with returnType false the parameters come
		// back as the return value.
		return fillParameters(ofMethod, new ParameterInfo[]{null}, false);
	}

	private static ParameterInfo[] fillParameters(ExecutableMember ofMethod, ParameterInfo[] rtnType, boolean returnType)
	{
		Type[] parameters = ofMethod.getGenericParameterTypes();
		int offset = 0;

		// For a constructor of a non-static declaring class that hasElementType, the first generic
		// parameter type is skipped. For example, four generic types give a three-element array,
		// with types 1 to 3 placed at positions 0 to 2.
		if (ofMethod instanceof ConstructorMember)
		{
			ClassType declaringClass = ofMethod.getDeclaringType();
			if (declaringClass.hasElementType())
			{
				Class nativeClass = declaringClass.getNativeClass();
				int modifiers = nativeClass.getModifiers();
				if (!Modifier.isStatic(modifiers))
				{
					offset = 1;
				}
			}
		}

		Type rtnGenericType = ofMethod.getGenericReturnType();
		ParameterInfo[] newParams = null;

		if (returnType)
		{
			newParams = null;
		}
		else
		{
			int k = parameters.length;
			if (offset != 0)
			{
				k--;
			}

			newParams = new ParameterInfo[k];
		}

		// In return mode the result goes into rtnType[0] and the method returns null.
		if (returnType)
		{
			Type t = rtnGenericType;
			ParameterInfo p = createParameter(t, ofMethod, 0);
			rtnType[0] = p;
		}
		else
		{
			for (int i = offset, pos = 0, k = parameters.length; i < k; ++i, ++pos)
			{
				Type t = parameters[i];
				ParameterInfo p = createParameter(t, ofMethod, pos);
				newParams[pos] = p;
			}
		}

		return newParams;
	}

	static ParameterInfo createReturnParameter(ExecutableMember ofMethod)
	{
		// Reads the return-type ParameterInfo that fillParameters stores in this array's only
		// slot.
		ParameterInfo[] parameters = new ParameterInfo[1];
		parameters[0] = null;
		fillParameters(ofMethod, parameters, true);
		return parameters[0];
	}

	public ClassType getType()
	{
		return this.type;
	}

	public MemberInfo getOwner()
	{
		return this.owner;
	}

	public int getIndex()
	{
		return this.index;
	}

	public int getFlags()
	{
		return this.flags;
	}

	public Annotation[] getAnnotations()
	{
		Annotation[] annotations = null;
		MemberInfo owner = this.getOwner();
		int position = 0;

		// Finds this parameter's position by scanning the owner's parameters with equals.
		// ParameterInfo does not override equals, so only this exact instance matches, and the
		// position indexes the Java parameter annotations.
		if (owner instanceof MethodMember)
		{
			MethodMember method = (MethodMember)owner;
			ParameterInfo[] parameters = method.getParameters();
			for (int i = 0, k = parameters.length; i < k; ++i)
			{
				if (parameters[i].equals(this))
				{
					break;
				}

				position++;
			}

			annotations = ((MethodMember)owner).getMethod().getParameterAnnotations()[position];
		}
		else if (owner instanceof ConstructorMember)
		{
			ConstructorMember constructor = (ConstructorMember)owner;
			ParameterInfo[] parameters = constructor.getParameters();
			for (int i = 0, k = parameters.length; i < k; ++i)
			{
				if (parameters[i].equals(this))
				{
					break;
				}

				position++;
			}

			annotations = ((ConstructorMember)owner).getConstructor().getParameterAnnotations()[position];
		}

		// An owner that is neither a MethodMember nor a ConstructorMember yields null.
		return annotations;
	}

	public boolean matches(ClassType type2, boolean parent)
	{
		// True when MemberLookup.parameterAnnotations returns a non-empty array for this parameter
		// and type2.
		Object[] annotations = MemberLookup.parameterAnnotations(this, type2);
		return annotations.length > 0;
	}

	public boolean isFinal()
	{
		// Tests bit 0x0010 of the flags; createParameter always builds with flags 0.
		return (this.getFlags() & 0x0010) != 0;
	}
}
