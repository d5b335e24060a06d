/*
 * Tests reflected members against parameter types: an exact, ordered match for a Method, or an
 * argument-by-argument assignability check for an ExecutableMember.
 */
package a.a.a.x5.b.a.binding;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.reflection.ExecutableMember;
import a.a.a.x5.b.a.reflection.ParameterInfo;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Compares parameter lists of reflected members.
 */
public final class ParameterMatcher {
    private ParameterMatcher() {
    }

    /** Whether the method declares exactly these parameter types, in this order. */
    public static boolean hasParameterTypes(Method method, Class<?>[] parameterTypes) {
        // Class objects are compared element by element with equals, so a subtype or a boxed type
        // never matches, and two empty arrays match.
        return Arrays.equals(method.getParameterTypes(), parameterTypes);
    }

    /** Whether the member takes one argument of each given type (same count, each assignable). */
    public static boolean isApplicable(ExecutableMember member, TypeInfo[] argumentTypes) {
        ParameterInfo[] parameters = member.getParameters();
        if (parameters.length != argumentTypes.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            // Each parameter type must be the argument type or a supertype of it: a parameter of
            // Object accepts a String argument, but not the reverse.
            if (!parameters[i].getType().getNativeClass().isAssignableFrom(argumentTypes[i].getNativeClass())) {
                return false;
            }
        }
        return true;
    }
}
