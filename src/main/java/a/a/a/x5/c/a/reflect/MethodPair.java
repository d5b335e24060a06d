/*
 * Pairs an optional getter and setter RuntimeMethod into one property member. Name, declaring
 * type, parameters and value type come from whichever accessor is present, and the getter is
 * preferred when both exist. At least one accessor must be non-null, or the constructor fails on
 * the null setter.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class MethodPair extends PropertyMember {
    private RuntimeMethod getter;
    private RuntimeMethod setter;
    private String name;
    private final int modifiers;

    public MethodPair(RuntimeMethod getter, RuntimeMethod setter, int modifiers) {
        this.getter = getter;
        this.setter = setter;
        this.modifiers = modifiers;
        // The getter's name wins when both exist, and StringUtil.removePrefix is given 4, the
        // length of prefixes such as "get_" and "set_".
        String nm = getter != null ? getter.getName() : setter.getName();
        this.name = StringUtil.removePrefix(nm, 4);
    }

    @Override
    public final ClassType getDeclaringType() {
        return this.getter != null ? this.getter.getDeclaringType() : this.setter.getDeclaringType();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final ClassType getReturnType() {
        return null;
    }

    @Override
    public final MethodMember findMethod(boolean includeNonPublic) {
        return this.getter;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        if (this.getter != null) {
            return this.getter.getParameters();
        } else {
            return this.setter.getParameters();
        }
    }

    @Override
    public final ClassType getType() {
        if (this.getter != null) {
            return this.getter.getOwnerType();
        } else {
            ParameterInfo[] p = this.setter.getParameters();
            // Without a getter, the property type is the setter's last parameter type, e.g.
            // set_Item(int, String) gives String. A setter with no parameters falls back to its
            // return parameter's type.
            return p.length > 0 ? p[p.length - 1].getType() : this.setter.getOwnerType();
        }
    }

    @Override
    public final MethodMember findSetter(boolean includeNonPublic) {
        return this.setter;
    }

    public final int getModifiers() {
        return this.modifiers;
    }
}
