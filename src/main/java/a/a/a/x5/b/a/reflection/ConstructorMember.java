/*
 * Wraps one java.lang.reflect.Constructor. It turns the Java access modifiers into this package's
 * bits once, builds the parameter list on first request, and creates instances through newInstance
 * after forcing access. Failures are rethrown as this package's reflection exceptions.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.lang.reflect.Constructor;

/**
 * A constructor of a runtime class, as MemberLookup lists them; attributes are the lookup flags.
 */
final class ConstructorMember extends ConstructorBase {
    private final Constructor constructor;
    private final int attributes;
    private final int modifiers;
    private ParameterInfo[] parameters;

    ConstructorMember(Constructor constructor, int attributes) {
        this.constructor = constructor;
        this.attributes = attributes;
        int mods = constructor.getModifiers();
        // Public gives 6, private adds 1, protected adds 4, and package-private gives 0; only
        // these three Java modifiers are read.
        int mod = java.lang.reflect.Modifier.isPublic(mods) ? 6 : 0;
        if (java.lang.reflect.Modifier.isPrivate(mods)) {
            mod |= 1;
        }
        if (java.lang.reflect.Modifier.isProtected(mods)) {
            mod |= 4;
        }
        this.modifiers = mod;
    }

    public int getAttributes() {
        return this.attributes;
    }

    @Override
    public int getModifiers() {
        return this.modifiers;
    }

    @Override
    public String getName5() {
        // The modifiers never hold 0x10, so isStatic is false and this gives constructorName.
        return isStatic() ? staticConstructorName : constructorName;
    }

    @Override
    public TypeInfo getDeclaringType() {
        return ValueConverter.typeOf(this.constructor.getDeclaringClass());
    }

    @Override
    public java.lang.annotation.Annotation[] getAnnotations() {
        return this.constructor.getAnnotations();
    }

    @Override
    public Constructor getConstructor() {
        return this.constructor;
    }

    @Override
    ParameterInfo[] getParameterList() {
        // The list is built on first use and reused after that; getParameters hands out a clone,
        // so callers can't replace entries in the cache.
        if (this.parameters == null) {
            this.parameters = ParameterInfo.createParameters(this);
        }
        return this.parameters;
    }

    @Override
    public ParameterInfo[] getParameters() {
        return getParameterList().clone();
    }

    /** obj is ignored; the argument count must match the parameter count. */
    @Override
    public Object invoke(Object obj, int options, ArgumentBinder binder, Object[] arguments, Locale2 locale) {
        int count = arguments == null ? 0 : arguments.length;
        // A null argument array counts as zero arguments, so it matches only a constructor without
        // parameters.
        if (count != this.constructor.getParameterTypes().length) {
            throw new a.a.a.x5.b.a.a.reflection.ParameterMismatchException("parameters do not match signature");
        }
        try {
            // Access is forced so that private and protected constructors can be called too. Any
            // failure, including an exception thrown by the constructor itself, becomes
            // InvocationFailedException with its message.
            this.constructor.setAccessible(true);
            return this.constructor.newInstance(arguments);
        } catch (Exception ex) {
            throw new a.a.a.x5.b.a.a.reflection.InvocationFailedException(ex.getMessage(), ex);
        }
    }
}
