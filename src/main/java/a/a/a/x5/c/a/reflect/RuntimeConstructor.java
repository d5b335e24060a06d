/*
 * Wraps a reflected Constructor as a ConstructorMember, turns its Java modifiers into this layer's
 * access bits and caches its parameter descriptions. invokeRaw checks the argument count and then
 * the argument types before createInstance calls newInstance. Any reflective failure surfaces as
 * InvocationException.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.ClassType;
import app.calendar.format.CultureInfo;
import app.util.support.TypeUtils;
import app.value.ValueConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class RuntimeConstructor extends ConstructorMember {
    private final Constructor constructor;
    private final int index;
    private ParameterInfo[] paramCache;
    private int modifiers;

    /**
     * Access bits: public gives 2|4 = 6, private adds 1, protected adds 4, and 4096 is always set.
     * So a public constructor reports 4102 and a package-private one reports 4096.
     */
    RuntimeConstructor(Constructor constructor, int index) {
        this.constructor = constructor;
        this.index = index;
        int mods = constructor.getModifiers();
        int flags = 0;
        if (Modifier.isPublic(mods)) {
            flags = 2 | 4;
        }
        if (Modifier.isPrivate(mods)) {
            flags |= 1;
        }
        if (Modifier.isProtected(mods)) {
            flags |= 4;
        }
        flags |= 4096;
        this.modifiers = flags;
    }

    private Object createInstance(Object[] args) {
        try {
            // setAccessible lets private and protected constructors run too. Every exception from
            // newInstance is wrapped, including one thrown by the constructor body.
            this.constructor.setAccessible(true);
            return this.constructor.newInstance(args);
        } catch (Exception ex) {
            throw new InvocationException(ex);
        }
    }

    private static Object[] checkArgs(Object[] args, Constructor ctor) {
        if (!TypeUtils.matchesConstructor(ctor, args)) {
            throw new ArgumentException();
        }
        return args;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final ClassType getDeclaringType() {
        return ValueConverter.getTypeInfo(this.constructor.getDeclaringClass());
    }

    @Override
    public final String getName() {
        return this.isStatic() ? staticConstructorName : constructorName;
    }

    @Override
    public final int getAccessFlags() {
        return this.modifiers;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        // Returns a fresh copy so callers cannot alter the cached array; an empty array is
        // returned as-is.
        ParameterInfo[] info = this.getParameterInfos();
        int size;
        if ((size = info.length) == 0) {
            return info;
        } else {
            ParameterInfo[] dest = new ParameterInfo[size];
            ArrayView.copyRange(ArrayView.wrap(info), 0, ArrayView.wrap(dest), 0, info.length);
            return dest;
        }
    }

    @Override
    final ParameterInfo[] getParameterInfos() {
        // Built once on first use and then shared by getParameters and getParameterInfos.
        if (this.paramCache == null) {
            this.paramCache = ParameterInfo.createParameters(this);
        }
        return this.paramCache;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return this.constructor.getGenericParameterTypes();
    }

    @Override
    final Type getGenericReturnType() {
        return null;
    }

    @Override
    public final Constructor getConstructor() {
        return this.constructor;
    }

    @Override
    public final Object invokeRaw(int options, MemberResolver resolver, Object[] args, CultureInfo culture) {
        // A null args counts as zero arguments, so a no-argument constructor accepts null or an
        // empty array. Any other count mismatch raises ParameterCountException before reflection
        // is touched.
        int n = this.constructor.getParameterTypes().length;
        if (n != ((args != null) ? args.length : 0)) {
            throw new ParameterCountException("parameters do not match signature");
        }
        if (n > 0) {
            // TypeUtils.matchesConstructor rejects mismatched argument types with
            // ArgumentException.
            Object[] checkedArgs = checkArgs(args, this.constructor);
            Object innerResult = this.createInstance(checkedArgs);
            System.arraycopy(checkedArgs, 0, args, 0, n);
            return innerResult;
        }
        // Here args may be null, which Constructor.newInstance accepts for a constructor without
        // parameters.
        return this.createInstance(args);
    }
}
