/*
 * Base for property members. It reports member kind 16 and throws NotSupportedException from
 * invoke and setValue unless a subclass overrides them. getGetter and getSetter call the abstract
 * findGetter and findSetter with false, and subclasses supply parameters, type and getter
 * presence.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;

public abstract class AbstractProperty extends MemberBase {

	protected AbstractProperty() {
	}

	// member kind of a property
	@Override
	public int getKind() {
		return 16;
	}

	public Object invoke(Object obj, Object[] index) {
		throw new app.convert.NotSupportedException();
	}

	public void setValue(Object obj, Object value, Object[] index) {
		throw new app.convert.NotSupportedException();
	}

	public MethodMember getGetter() {
		return this.findGetter(false);
	}

	public abstract ParameterInfo[] getParameters();

	public MethodMember getSetter() {
		return this.findSetter(false);
	}

	public abstract MethodMember findGetter(boolean flag);

	public abstract MethodMember findSetter(boolean flag);

	public abstract boolean hasGetter();
	public abstract TypeInfo getType();
}
