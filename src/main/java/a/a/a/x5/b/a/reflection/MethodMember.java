/*
 * Adds the method side of the member model: kind 8, the Java Method as the executable, the raw
 * parameter and return types, and invokeSimple as a shortcut to invoke with default options.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;

/**
 * A reflected method: its parameters, return type, modifier bits (this package's layout) and the
 * call itself.
 */
public abstract class MethodMember extends ExecutableMember {

    protected MethodMember() {
    }

    /** Member kind of a method. */
    @Override
    public int getKind() {
        return 8;
    }

    public abstract boolean canAccess(TypeInfo attributeType, boolean inherit);

    /** Calls the method on obj (null for a static method) with the arguments. */
    public abstract Object invoke(Object obj, int options, ArgumentBinder binder, Object[] arguments, Locale2 locale);

    /** Calls the method with default options, binder and culture. */
    public Object invokeSimple(Object obj, Object[] arguments) {
        // Passes 0 options and a null binder and locale; what those mean is left to the subclass's
        // invoke.
        return invoke(obj, 0, null, arguments, null);
    }

    /** A copy of the parameters. */
    public abstract ParameterInfo[] getParameters();

    /** The cached parameters themselves. */
    abstract ParameterInfo[] getParameterList();

    abstract java.lang.reflect.Type[] getParameterTypes();

    abstract java.lang.reflect.Type getReturnType();

    public abstract int getModifiers();


    public abstract java.lang.reflect.Method getMethod();

    @Override
    final java.lang.reflect.Executable getExecutable() {
        // getMethod also serves as the executable, so a subclass supplies its Method only once.
        return getMethod();
    }

    /** The method's return type. */
    public abstract TypeInfo getOwner();
}
