/*
 * Wraps a java.lang.reflect.Method. The constructor derives a display name from the MethodTag and
 * MethodName annotations, then classifies the method by that name and its arity as getter, setter,
 * add or remove. It packs the modifiers, including a property bit, into one int. Parameter and
 * return-parameter infos are built lazily and cached. invoke checks arity, replaces nulls for
 * system-typed parameters with defaults, and wraps any reflection failure.
 */
package a.a.a.x5.b.a.reflection;
import a.a.a.x5.b.a.array.StringUtils2;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;

import java.lang.reflect.Modifier;

final class MethodProperty extends MethodMember {

	private MethodMember fallback;

	/**
	 * Lazily built return parameter; getOwner reads its type, which CompositeProperty uses as the
	 * property type.
	 */
	private ParameterInfo methodInfo;

	/**
	 * Cached on first use; getParameters hands out copies while getParameterList returns this
	 * array itself.
	 */
	private ParameterInfo[] parameters;

	private int modifiers;

	boolean isSetter;

	boolean isGetter;

	private boolean isAdd;

	private boolean isRemove;

	final java.lang.reflect.Method method;

	private String name;

	/**
	 * Set by the prefix checks: 4 for get_ and set_, 3 for get, has and set (and the default), 2
	 * for is. CompositeProperty passes it along with the name when deriving the property name.
	 */
	int kind;

	final int index;

	MethodProperty(final java.lang.reflect.Method m, final int index) {
		super();
		this.fallback = null;
		this.isRemove = false;
		this.kind = 3;
		this.method = m;
		String name = m.getName();

		// The tag step runs before the MethodName step, so the latter sees the already tagged
		// name. An empty tag value leaves the name untouched.
		a.a.a.x5.b.a.convert.MethodTag tag = m.getAnnotation(a.a.a.x5.b.a.convert.MethodTag.class);

		if (tag != null) {
			String tagValue = tag.value();
			if (!tagValue.isEmpty()) {
				name = a.a.a.x5.b.a.array.StringUtils2.replaceString(name, tagValue, '_' + tagValue);
			}
		}

		a.a.a.x5.b.a.convert.MethodName methodNameAnnotation = m.getAnnotation(a.a.a.x5.b.a.convert.MethodName.class);

		if (methodNameAnnotation != null) {
			String methodNameValue = methodNameAnnotation.value();
			if (!methodNameValue.isEmpty()) {
				// Keeps whatever substringRange returns for 0 to 4 and appends the annotation
				// value.
				name = a.a.a.x5.b.a.array.StringUtils2.substringRange(name, 0, 4) + methodNameValue;
			}

		}

		this.name = name;
		this.index = index;
		int modifiers = m.getModifiers();
		// Access bits match FieldProperty's mapping. The property (2048), final (32) and abstract
		// (1024) bits are added after classification.
		int mod = 0;
		if (Modifier.isPublic(modifiers))
			mod = 6;
		if (Modifier.isPrivate(modifiers))
			mod |= 1;
		if (Modifier.isProtected(modifiers))
			mod |= 4;
		if (Modifier.isStatic(modifiers))
			mod |= 16;
		final String name5 = this.getName5();
		boolean is_property = false;
		// Names shorter than 5 are skipped, so isOk never qualifies. get_ and set_ are tested
		// before get and set, which makes them accessors with kind 4 whatever their arity.
		// getName() is a getter of kind 3, while getName(int) keeps kind 3 but is not a getter.
		// has needs an uppercase fourth letter, but is has no such check.
		propertyCheck:
		if (name5.length() >= 5 && !name5.equals("hashCode")) {
			if (name5.startsWith("get_")) {
				is_property = (this.isGetter = true);
				this.kind = 4;
			} else if (name5.startsWith("get")) {
				is_property = (this.isGetter = (m.getParameterTypes().length == 0));
				this.kind = 3;
			} else if (name5.startsWith("has")) {
				// Leaving the labelled block here also skips the add and remove checks below.
				if (!Character.isUpperCase(name5.charAt(3)))
					break propertyCheck;
				is_property = (this.isGetter = (m.getParameterTypes().length == 0));
				this.kind = 3;
			} else if (name5.startsWith("is")) {
				is_property = (this.isGetter = (m.getParameterTypes().length == 0));
				this.kind = 2;
			} else if (name5.startsWith("set_")) {
				is_property = (this.isSetter = true);
				this.kind = 4;
			} else if (name5.startsWith("set")) {
				is_property = (this.isSetter = (m.getParameterTypes().length == 1));
				this.kind = 3;
			}
			// An add or remove match marks the method as a property even when no prefix matched.
			this.isAdd = a.a.a.x5.b.a.array.StringUtils2.equalsCurrent(name5, "add");
			this.isRemove = a.a.a.x5.b.a.array.StringUtils2.equalsCurrent(name5, "remove");
			is_property |= this.isAdd;
			is_property |= this.isRemove;
		}
		if (is_property)
			mod |= 2048;
		if (Modifier.isFinal(modifiers))
			mod |= 32;
		if (Modifier.isAbstract(modifiers))
			mod |= 1024;
		this.modifiers = mod;
	}

	private ParameterInfo[] ensureParameters() {
		if (this.parameters == null)
			this.parameters = ParameterInfo.createParameters(this);
		return this.parameters;
	}

	/**
	 * Writes into the given array and returns it. A null argument whose parameter type is a system
	 * type is replaced by that type's default value, while other nulls stay null.
	 */
	private static Object[] fillDefaults(final Object[] arguments, final java.lang.reflect.Method method) {
		for (int i = 0; i < arguments.length; ++i) {
			final Class[] parameterTypes = method.getParameterTypes();
			if (arguments[i] == null
					&& a.a.a.x5.b.a.convert.ValueConverter.typeOf(parameterTypes[i]).isSystemType())
				arguments[i] = a.a.a.x5.b.a.convert.ValueConverter.newDefault(parameterTypes[i]);
		}
		return arguments;
	}

	/**
	 * Every exception from Method.invoke is rethrown as InvocationFailedException with the same
	 * message and the original as cause.
	 */
	private Object invokeMethod(final Object obj2, final Object[] objects) {
		try {
			return this.method.invoke(obj2, objects);
		} catch (final Exception ex) {
			throw new a.a.a.x5.b.a.a.reflection.InvocationFailedException(ex.getMessage(), ex);
		}
	}

	public final ParameterInfo getMethodInfo() {
		if (this.methodInfo == null)
			this.methodInfo = ParameterInfo.createReturnParameter(this);
		return this.methodInfo;
	}

	@Override
	public final String getName5() {
		return this.name;
	}

	@Override
	public final TypeInfo getOwnerType() {
		return null;
	}

	@Override
	public final boolean canAccess(final TypeInfo attributeType, final boolean inherit) {
		if (attributeType == null)
			throw new app.convert.NullArgumentException("attributeType");
		final a.a.a.x5.b.a.reflection.ReflectClass type = a.a.a.x5.b.a.convert.ValueConverter.coerce(attributeType.getCanonical(),
				a.a.a.x5.b.a.reflection.ReflectClass.class);
		if (type == null)
			throw new app.convert.ArgumentException("Argument must be a Type", "attributeType");
		return a.a.a.x5.b.a.reflection.MemberLookup.collectMethodAnnotations(this, type,
				inherit).length > 0;
	}

	@Override
	public final java.lang.annotation.Annotation[] getAnnotations() {
		return this.method.getAnnotations();
	}

	@Override
	public final TypeInfo getDeclaringType() {
		return a.a.a.x5.b.a.convert.ValueConverter.typeOf(this.method.getDeclaringClass());
	}

	/**
	 * A null argument array counts as zero arguments and must match the declared count exactly; a
	 * no-parameter method is called with null. Default substitution writes into the caller's
	 * array, so the caller sees the replaced values afterwards.
	 */
	@Override
	public final Object invoke(final Object obj2, final int options, final ArgumentBinder binder, final Object[] arguments,
			final Locale2 locale) {
		final Class[] elementData = this.method.getParameterTypes();
		final int length = elementData.length;
		final int length2 = (arguments != null) ? arguments.length : 0;
		if (length != length2)
			throw new a.a.a.x5.b.a.a.reflection.ParameterMismatchException("parameters do not match signature");
		if (length2 <= 0)
			return this.invokeMethod(obj2, null);
		final Object[] fillDefaults = fillDefaults(arguments, this.method);
		final Object retval = this.invokeMethod(obj2, fillDefaults);
		System.arraycopy(fillDefaults, 0, arguments, 0, length2);
		return retval;
	}

	/**
	 * A copy is returned so callers cannot change the cache; a zero-length array has nothing to
	 * change and is returned as is.
	 */
	@Override
	public final ParameterInfo[] getParameters() {
		this.ensureParameters();
		if (this.parameters.length == 0)
			return this.parameters;
		final ParameterInfo[] array = new ParameterInfo[this.parameters.length];
		a.a.a.x5.b.a.array.SystemArray.copyObjects(this.parameters, 0, array, 0, this.parameters.length);
		return array;
	}

	@Override
	final ParameterInfo[] getParameterList() {
		this.ensureParameters();
		return this.parameters;
	}

	@Override
	final java.lang.reflect.Type[] getParameterTypes() {
		return this.method.getGenericParameterTypes();
	}

	@Override
	final java.lang.reflect.Type getReturnType() {
		return this.method.getGenericReturnType();
	}

	@Override
	public final int getModifiers() {
		return this.modifiers;
	}

	/** Whether the name marked this method as a property accessor (modifier bit 2048). */
	final boolean isEligible() {
		return (this.modifiers & 2048) != 0;
	}

	@Override
	public final int getArity() {
		return super.getArity();
	}

	@Override
	public final java.lang.reflect.Method getMethod() {
		return this.method;
	}

	/**
	 * Property type taken from the method's return parameter, not from the declaring class.
	 */
	@Override
	public final TypeInfo getOwner() {
		return this.getMethodInfo().getType();
	}

	public final boolean isRequired() {
		return false;
	}

	public final boolean isOptional() {
		return false;
	}

	public final MethodMember getOwner2() {
		return null;
	}
}
