/*
 * Abstract type descriptor around a native Java class, the kind of object
 * ValueConverter.getTypeInfo returns. Static helpers resolve type names, including System.* and
 * array names, to descriptors and map classes to numeric type codes. Instance methods answer kind,
 * inheritance and assignability questions by reading attribute bits from computeAttributes and by
 * walking the getBaseClass chain. Member creation validates its arguments and then hands off to
 * the abstract createMember and createMethodBuilder that subclasses supply, and equality compares
 * the wrapped native classes.
 */
package app.convert;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;

import a.a.a.x5.c.a.reflect.ConstructorMember;
import a.a.a.x5.c.a.reflect.MemberInfo;
import a.a.a.x5.c.a.reflect.MemberResolver;
import a.a.a.x5.c.a.reflect.MethodMember;
import a.a.a.x5.c.a.reflect.OverloadResolver;
import a.a.a.x5.c.a.reflect.ParamBinding;
import a.a.a.x5.c.a.reflect.PropertyMember;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.value.ValueBox;
import app.value.ValueConverter;

public abstract class ClassType
extends
	ElementType2
{
	/**
	 * Resolver shared by every ClassType; it stays null until getFactory first creates it.
	 */
	private static MemberResolver factory;

	/**
	 * Root type used by isComplex: any other type deriving from it counts as complex.
	 */
	private static final ClassType sentinelType = ValueConverter.getTypeInfo(a.a.a.x5.b.a.array.CopyableValue.class);

	/**
	 * Second root for isComplex, and also the base that isNullable tests for.
	 */
	private static final ClassType placeholderType = ValueConverter.getTypeInfo(app.fax.tasks.BitFlags.class);

	public static char namespaceSeparator = '.';

	public static ClassType[] emptyTypes = {
	};

	public static final Object objectType = ValueConverter.getTypeInfo(Object.class);

	public static final Object classType = ValueConverter.getTypeInfo(Class.class);

	protected ClassType()
	{
	}

	// Maps the native class of the type to its numeric type code.
	public static int getTypeCode(
			ClassType classtype)
	{
		// A null type gives 0 and any class not listed gives 1; primitive and wrapper forms share
		// a code, so int.class and Integer.class both give 9.
		if (classtype == null)
			return 0;
		Class class1 = classtype.getNativeClass();
		if (class1.equals(Boolean.class)
				|| class1.equals(boolean.class))
			return 3;
		if (class1.equals(Character.class)
				|| class1.equals(char.class))
			return 4;
		if (class1.equals(Byte.class)
				|| class1.equals(byte.class))
			return 6;
		if (class1.equals(Short.class)
				|| class1.equals(short.class))
			return 7;
		if (class1.equals(Integer.class)
				|| class1.equals(int.class))
			return 9;
		if (class1.equals(UnsignedLong.class))
			return 12;
		if (class1.equals(Long.class)
				|| class1.equals(long.class))
			return 11;
		if (class1.equals(Decimal.class))
			return 15;
		if (class1.equals(Double.class)
				|| class1.equals(double.class))
			return 14;
		if (class1.equals(Float.class)
				|| class1.equals(float.class))
			return 13;
		if (class1.equals(DateTime.class))
			return 16;
		if (class1.equals(String.class))
			return 18;
		else
			return 1;
	}

	public static ClassType getType(
			String name)
	{
		return getType(name, false);
	}

	/**
	 * Tries the name as a Java class first. On failure it keeps the text before the first comma,
	 * maps System.* names to Java class names, resolves array names and retries. If that still
	 * fails, flag true raises TypeLoadException and flag false returns null. Example:
	 * "System.Int32, Extra" fails Class.forName, is cut to "System.Int32", becomes
	 * "java.lang.Integer" and yields the Integer descriptor.
	 */
	public static ClassType getType(
			String s,
			boolean flag)
	{
		try
		{
			return ValueConverter.getTypeInfo(Class.forName(s));
		}
		catch (ClassNotFoundException _ex)
		{
			try
			{
				// Translate system type names to their Java counterparts.
				String s1 = StringUtil.split(s, ',')[0];
				if (s1.equals("System.String"))
					s1 = "java.lang.String";
				else if (s1.equals("System.Boolean"))
					s1 = "java.lang.Boolean";
				else if (s1.equals("System.Byte") || s1.equals("System.SByte"))
					s1 = "java.lang.Byte";
				else if (s1.equals("System.Char"))
					s1 = "java.lang.Character";
				else if (s1.equals("System.Double"))
					s1 = "java.lang.Double";
				else if (s1.equals("System.Single"))
					s1 = "java.lang.Float";
				else if (s1.equals("System.Int32"))
					s1 = "java.lang.Integer";
				else if (s1.equals("System.Int64"))
					s1 = "java.lang.Long";
				else if (s1.equals("System.Int16"))
					s1 = "java.lang.Short";
				else if (s1.equals("System.Object"))
					s1 = "java.lang.Object";
				else if (s1.startsWith("System."))
					s1 = "com.aspose.pdf.internal.ms." + s1;
				ValueBox shortoutput = new ValueBox(null);
				Class class1;
				// Array names such as "int[]" are matched by hand because Class.forName accepts
				// array classes only in descriptor form; array names not in the list go to
				// Class.forName unchanged.
				if (StringUtil.endsWith(s1, "[]"))
				{
					boolean found = true;
					if (StringUtil.equalsName(s1, "byte[]"))
						shortoutput.value = byte[].class;
					else if (StringUtil.equalsName(s1, "Byte[]"))
						shortoutput.value = Byte[].class;
					else if (StringUtil.equalsName(s1, "boolean[]"))
						shortoutput.value = boolean[].class;
					else if (StringUtil.equalsName(s1, "Boolean[]"))
						shortoutput.value = Boolean[].class;
					else if (StringUtil.equalsName(s1, "char[]"))
						shortoutput.value = char[].class;
					else if (StringUtil.equalsName(s1, "Character[]"))
						shortoutput.value = Character[].class;
					else if (StringUtil.equalsName(s1, "short[]"))
						shortoutput.value = short[].class;
					else if (StringUtil.equalsName(s1, "Short[]"))
						shortoutput.value = Short[].class;
					else if (StringUtil.equalsName(s1, "int[]"))
						shortoutput.value = int[].class;
					else if (StringUtil.equalsName(s1, "Integer[]"))
						shortoutput.value = Integer[].class;
					else if (StringUtil.equalsName(s1, "long[]"))
						shortoutput.value = long[].class;
					else if (StringUtil.equalsName(s1, "Long[]"))
						shortoutput.value = Long[].class;
					else if (StringUtil.equalsName(s1, "float[]"))
						shortoutput.value = float[].class;
					else if (StringUtil.equalsName(s1, "Float[]"))
						shortoutput.value = Float[].class;
					else if (StringUtil.equalsName(s1, "double[]"))
						shortoutput.value = double[].class;
					else if (StringUtil.equalsName(s1, "Double[]"))
						shortoutput.value = Double[].class;
					else if (StringUtil.equalsName(s1, "Object[]"))
						shortoutput.value = Object[].class;
					else
						found = false;
					if (found)
						class1 = (Class) shortoutput.value;
					else
						class1 = Class.forName(s1);
				}
				else
					class1 = Class.forName(s1);
				return ValueConverter.getTypeInfo(class1);
			}
			catch (ClassNotFoundException _ex2)
			{
				if (flag)
					throw new TypeLoadException(StringUtil.format("Type '{0}' is not found", s));
				else return null;
			}
		}
	}

	public static ClassType getType(
			String s,
			boolean flag,
			boolean flag1)
	{
		throw new NotImplementedException();
	}

	/**
	 * Creates one OverloadResolver on the first call and returns that same instance afterwards.
	 */
	public static MemberResolver getFactory()
	{
		if (factory == null)
			factory = new OverloadResolver();
		return factory;
	}

	public abstract PropertyMember[] getFields(
			int i);

	public abstract ClassType getUnderlyingType();

	public boolean isByRef()
	{
		return isVisible();
	}

	public boolean isNested()
	{
		// Bit 0x80 of the attributes marks a nested type.
		return (getAttributes() & 0x80) != 0;
	}

	public boolean isGeneric()
	{
		return hasGenericArgs();
	}

	/**
	 * The other type is assignable when it wraps the same class, derives from this one, or has a
	 * nested type named like this abstract type. It is also assignable when both types are generic
	 * with the same declaring class and arity. Null gives false rather than an exception.
	 */
	public boolean isAssignableFrom(
			ClassType classtype)
	{
		if (classtype == null)
		{
			return false;
		}
		if (classtype.hasSameClass(this))
		{
			return true;
		}
		if (classtype.isSubclassOf(this))
		{
			return true;
		}
		if (isAbstract() && classtype.getNestedType(getName()) != null)
		{
			return true;
		}
		return classtype.isGeneric()
			&& isGeneric()
			&& classtype.getDeclaringType().hasSameClass(getDeclaringType())
			&& classtype.getArity() == getArity();
	}

	public boolean isSimple()
	{
		return !isComplex();
	}

	public boolean isNullable()
	{
		return isSubclassOf(placeholderType);
	}

	public boolean isInterface()
	{
		return false;
	}

	public boolean isEnum()
	{
		return false;
	}

	public boolean isGenericDefinition()
	{
		return false;
	}

	/**
	 * Bit 0x20 (32) of the attributes marks an abstract type.
	 */
	public boolean isAbstract()
	{
		return (getAttributes() & 32) == 32;
	}

	/**
	 * getDeclaringType returns this in this class, so the result is true unless a subclass
	 * overrides it to return null.
	 */
	public boolean hasElementType()
	{
		return getDeclaringType() != null;
	}

	/**
	 * The low three bits of the attributes hold a kind: 5 here, 2 for isClassKind and 1 for
	 * isPrimitiveKind.
	 */
	public boolean isArrayKind()
	{
		return (getAttributes() & 7) == 5;
	}

	public boolean isClassKind()
	{
		return (getAttributes() & 7) == 2;
	}

	public boolean isExplicit()
	{
		return false;
	}

	public boolean isMarshaled()
	{
		return isMarshaledImpl();
	}

	public boolean isPrimitiveKind()
	{
		return (getAttributes() & 7) == 1;
	}

	/**
	 * Walks the base-class chain starting at the direct base, so no type counts as its own
	 * subclass through the chain; a null argument throws ArgumentNullException.
	 */
	public boolean isSubclassOf(
			ClassType classtype)
	{
		if (classtype == null)
			throw new ArgumentNullException("type");
		ClassType classtype1 = getBaseClass();

		{
			for (; classtype1 != null; classtype1 = classtype1.getBaseClass())
				if (classtype1.hasSameClass(classtype))
					return true;

		}
		// Object is special-cased: every type except Object itself counts as its subclass, even
		// when its base chain never reaches Object.
		if (classtype.hasSameClass(ValueConverter.getTypeInfo((java.lang.Object.class))))
			return !classtype.hasSameClass(this);
		else
			return false;
	}

	/**
	 * Complex means deriving from sentinelType or placeholderType without being one of them;
	 * otherwise the answer comes from isMarshaled.
	 */
	public boolean isComplex()
	{
		getNativeClass();
		if (this != sentinelType && this != placeholderType && (isSubclassOf(sentinelType) || isSubclassOf(placeholderType)))
		{
			return true;
		} else
		{
			return isMarshaled();
		}
	}

	protected abstract ConstructorMember createMethodBuilder(
			int i,
			MemberResolver memberresolver,
			ClassType aclasstype[],
			ParamBinding aparambinding[]);

	protected abstract MethodMember createMember(
			String s,
			int i,
			MemberResolver memberresolver,
			int j,
			ClassType aclasstype[],
			ParamBinding aparambinding[]);

	protected abstract boolean hasGenericArgs();

	protected abstract int computeAttributes();

	protected abstract boolean isMarshaledImpl();

	/**
	 * Returns this unless a subclass overrides it; isAssignableFrom and hasElementType both depend
	 * on this value.
	 */
	@Override
	public ClassType getDeclaringType()
	{
		return this;
	}

	protected abstract boolean isVisible();

	@Override
	public int getKind()
	{
		return 32;
	}

	@Override
	public ClassType getReturnType()
	{
		return this;
	}

	/**
	 * Compares wrapped native classes with equals, so distinct descriptors for the same class
	 * match; the argument must not be null.
	 */
	public boolean hasSameClass(
			ClassType classtype)
	{
		return getNativeClass().equals(classtype.getNativeClass());
	}

	/**
	 * Objects that are not ClassType, including null, are never equal to a descriptor.
	 */
	@Override
	public boolean equals(
			Object obj)
	{
		return (obj instanceof ClassType) && hasSameClass((ClassType) obj);
	}

	public int getArity()
	{
		throw new InvalidOperationException("Derived classes must provide an implementation.");
	}

	public abstract TypeLoader getAssembly();

	public int getAttributes()
	{
		return computeAttributes();
	}

	/**
	 * Delegates to the underlying type when that is a different object; otherwise it uses the
	 * inherited hash.
	 */
	@Override
	public int hashCode()
	{
		ClassType classtype = getUnderlyingType();
		if (classtype != this)
			return classtype.hashCode();
		else
			return super.hashCode();
	}

	public abstract ClassType getBaseClass();

	/**
	 * Rejects a null types array, or any null entry in it, with ArgumentNullException before the
	 * subclass builds the member.
	 */
	public ConstructorMember createMethod(
			int i,
			MemberResolver memberresolver,
			ClassType aclasstype[],
			ParamBinding aparambinding[])
	{
		if (aclasstype == null)
			throw new ArgumentNullException("types");
		for (int j = 0; j < aclasstype.length; j++)
			if (aclasstype[j] == null)
				throw new ArgumentNullException("types");

		return createMethodBuilder(i, memberresolver, aclasstype, aparambinding);
	}

	/**
	 * Passes the fixed value 20, with no resolver and no parameter bindings.
	 */
	public ConstructorMember createConstructor(
			ClassType aclasstype[])
	{
		return createMethod(20, null, aclasstype, null);
	}

	public abstract String getFullName();

	public ClassType[] getGenericArguments()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	/** The namespace (package) of the type, from its native class; null for none. */
	public String getNamespace()
	{
		// getPackage gives null for array and primitive classes, so these report no namespace.
		java.lang.Class c = getNativeClass();
		if (c == null || c.getPackage() == null)
		{
			return null;
		}
		return c.getPackage().getName();
	}

	/** The number of array dimensions; 0 for a type that is not an array. */
	public int getArrayRank()
	{
		int rank = 0;
		for (java.lang.Class c = getNativeClass(); c != null && c.isArray(); c = c.getComponentType())
		{
			rank++;
		}
		return rank;
	}

	/** The element type of an array, pointer or reference type; null otherwise. */
	public ClassType getElementType()
	{
		return null;
	}

	public ClassType getEnumUnderlyingType()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	/**
	 * Calls findNestedType with flag false; isAssignableFrom relies on this lookup for its
	 * nested-name rule.
	 */
	public ClassType getNestedType(
			String name)
	{
		return findNestedType(name, false);
	}

	public abstract ClassType findNestedType(
			String s,
			boolean flag);

	public abstract ClassType[] getInterfaces();

	public abstract java.lang.Class getNativeClass();

	@Override
	public String toString()
	{
		return StringUtil.format("Name = {0}, FullName = {1}", getName(), getFullName());
	}

	/**
	 * Only the name is checked; the member is created with no type list, the value 28 and the same
	 * 3 that the other creators pass.
	 */
	public MethodMember createField(
			String name)
	{
		if (name == null)
			throw new ArgumentNullException("name");
		else
			return createMember(name, 28, null, 3, null, null);
	}

	/**
	 * Checks the name, the types array and each of its entries, then calls createMember with the
	 * caller's value i and the fixed 3.
	 */
	public MethodMember createMethod(
			String name,
			int i,
			MemberResolver memberresolver,
			ClassType aclasstype[],
			ParamBinding aparambinding[])
	{
		if (name == null)
			throw new ArgumentNullException("name");
		if (aclasstype == null)
			throw new ArgumentNullException("types");
		for (int j = 0; j < aclasstype.length; j++)
			if (aclasstype[j] == null)
				throw new ArgumentNullException("types");

		return createMember(name, i, memberresolver, 3, aclasstype, aparambinding);
	}

	/**
	 * Runs the same checks as createMethod, then calls createMember with 28 and no resolver or
	 * bindings, as createField does.
	 */
	public MethodMember createProperty(
			String name,
			ClassType aclasstype[])
	{
		if (name == null)
			throw new ArgumentNullException("name");
		if (aclasstype == null)
			throw new ArgumentNullException("types");
		for (int i = 0; i < aclasstype.length; i++)
			if (aclasstype[i] == null)
				throw new ArgumentNullException("types");

		return createMember(name, 28, null, 3, aclasstype, null);
	}

	/**
	 * Uses 28, the same value that createField and createProperty pass.
	 */
	public MethodMember[] getAllMembers()
	{
		return getMembers(28);
	}

	public abstract MethodMember[] getMembers(
			int i);

	public abstract String getName7();
}
