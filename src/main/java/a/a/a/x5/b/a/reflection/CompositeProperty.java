/*
 * Joins a getter and a setter MethodProperty into one property. Its name, declaring type and
 * parameters come from the getter when there is one, and from the setter otherwise. Reads go
 * through getValue, which calls the getter with the index arguments. Writes go through setValue,
 * which appends the new value to those arguments before calling the setter. Both accessors are
 * fixed at construction, and findGetter and findSetter return them whatever flag is passed.
 */
package a.a.a.x5.b.a.reflection;
import a.a.a.x5.b.a.array.StringUtils2;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;

final class CompositeProperty extends AbstractProperty {
	private final int modifiers;

	private MethodProperty getter;

	private MethodProperty setter;

	private String propertyName;

	/**
	 * At least one accessor must be non-null, because a null getter sends the name lookup to
	 * setter.getName5(). The name comes from the accessor's name and its kind, which
	 * MethodProperty sets to 2, 3 or 4, the lengths of the prefixes is, get and get_.
	 */
	public CompositeProperty(final MethodProperty getter, final MethodProperty setter, final int options) {
		super();
		this.getter = getter;
		this.setter = setter;
		this.modifiers = options;
		this.propertyName = ((getter != null)
				? a.a.a.x5.b.a.array.StringUtils2.substringFrom(getter.getName5(), getter.kind)
				: a.a.a.x5.b.a.array.StringUtils2.substringFrom(setter.getName5(), setter.kind));
	}

	@Override
	public final String getName5() {
		return this.propertyName;
	}

	@Override
	public final TypeInfo getOwnerType() {
		return null;
	}

	@Override
	public final TypeInfo getDeclaringType() {
		if (this.getter != null) {
			return this.getter.getDeclaringType();
		}
		return this.setter.getDeclaringType();
	}

	@Override
	public final Object invoke(final Object obj2, final Object[] objects) {
		return this.getValue(obj2, 60, null, objects, null);
	}

	@Override
	public final void setValue(final Object obj2, final Object value, final Object[] objects) {
		this.setValue(obj2, value, 60, null, objects, null);
	}

	@Override
	public final ParameterInfo[] getParameters() {
		if (this.getter != null) {
			return this.getter.getParameters();
		}
		return this.setter.getParameters();
	}

	@Override
	public final MethodMember findGetter(final boolean publicOnly) {
		return this.getter;
	}

	@Override
	public final MethodMember findSetter(final boolean publicOnly) {
		return this.setter;
	}

	@Override
	public final boolean hasGetter() {
		return this.getter != null;
	}

	/**
	 * The setter's last parameter gives the type because setValue passes the value last. With a
	 * getter, or a setter that has no parameters, the accessor's owner is used, which is the type
	 * of its return parameter.
	 */
	@Override
	public final TypeInfo getType() {
		if (this.getter != null) {
			return this.getter.getOwner();
		}
		final ParameterInfo[] parameters = this.setter.getParameters();
		if (parameters.length > 0)
			return parameters[parameters.length - 1].getType();
		return this.setter.getOwner();
	}

	public final Object getValue(final Object obj, final int options, final ArgumentBinder binder,
			final Object[] parameters, final Locale2 locale) {
		// findGetter ignores its flag here, so this is the stored getter, and a property built
		// with only a setter fails with ArgumentException.
		final ExecutableMember getter = this.findGetter(true);
		if (getter == null)
			throw new app.convert.ArgumentException("Property Get method was not found.");
		return getter.invoke(obj, options, binder, parameters, null);
	}

	/**
	 * The value goes after the index arguments, so index {2} and value v become {2, v}, and null
	 * arguments give {v}. MethodProperty.invoke rejects the call unless the setter declares
	 * exactly that many parameters.
	 */
	public final void setValue(final Object obj, final Object value, final int options, final ArgumentBinder binder,
			final Object[] arguments, final Locale2 locale) {
		final ExecutableMember setter = this.findSetter(true);
		if (setter == null)
			throw new app.convert.ArgumentException("Property set method not found.");

		Object[] aArguments;

		if(arguments != null){
			aArguments = new Object[arguments.length + 1];
			for(int i = 0 ; i < arguments.length ; ++i)
				aArguments[i] = arguments[i];

			aArguments[arguments.length] = value;
		}
		else
			aArguments = new Object[] { value };
		setter.invoke(obj, options, binder, aArguments, locale);
	}

	public final int getModifiers() {
		return this.modifiers;
	}
}
