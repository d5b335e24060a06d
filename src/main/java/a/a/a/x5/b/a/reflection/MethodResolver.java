/*
 * Chooses one member from a set of overload candidates. bind first looks for a single exact match
 * by parameter types and otherwise ranks the candidates that accept the arguments. resolve keeps
 * the candidates whose leading parameters match exactly and breaks ties with findMostSpecific,
 * which prefers the deepest declaring class. A choice that can't be made throws
 * AmbiguousMatchException, and finding nothing gives null.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.codec.EmptyMarker;
import a.a.a.x5.c.a.reflect.AmbiguousMatchException;
import app.convert.NullArgumentException;

/**
 * The default binder (TypeInfo.getFactory) and the overload selection used without one: by
 * leading parameter types, by equal signatures and by the most derived declaring type.
 */
public class MethodResolver extends ArgumentBinder {
    public MethodResolver() {
    }

    /**
     * An exact match of all parameter types wins (two exact matches fall through). Otherwise,
     * unless mode has bit 0x10000, the candidates whose parameters accept the argument types
     * (a null argument type accepts any) are ranked: pairwise more specific parameter types win,
     * then the more derived declaring type, then the one without a variable argument list;
     * anything else is ambiguous.
     */
    @Override
    public ExecutableMember bind(int mode, ExecutableMember[] available, TypeInfo[] argumentTypes, EmptyMarker[] modifiers) {
        if (available == null) {
            throw new NullArgumentException("match");
        }
        ExecutableMember exact = null;
        for (ExecutableMember m : available) {
            ParameterInfo[] params = m.getParameters();
            if (params.length != argumentTypes.length) {
                continue;
            }
            int p = 0;
            // A null argument type stops the scan, so a member counts as exact only when every
            // argument type is known and the same.
            while (p < params.length && argumentTypes[p] != null && params[p].getType().isSameType(argumentTypes[p])) {
                p++;
            }
            if (p == params.length) {
                // A second exact match clears the first and ends the search, so the ranking below
                // decides between them.
                if (exact != null) {
                    exact = null;
                    break;
                }
                exact = m;
            }
        }
        if (exact != null) {
            return exact;
        }
        // Bit 0x10000 allows exact matches only; with it set and no exact match, the result is
        // null.
        if ((mode & 0x10000) != 0) {
            return null;
        }
        ExecutableMember best = null;
        for (ExecutableMember m : available) {
            ParameterInfo[] params = m.getParameters();
            if (params.length != argumentTypes.length) {
                continue;
            }
            int p = 0;
            while (p < params.length && isAssignable(argumentTypes[p], params[p].getType())) {
                p++;
            }
            if (p != params.length) {
                continue;
            }
            if (best == null) {
                best = m;
                continue;
            }
            ParameterInfo[] bestParams = best.getParameters();
            int cmp = 0;
            // Compares parameter by parameter, and all non-zero results must agree. For best
            // (Object, String) and m (String, String) the only result is 1, so m wins; (Object,
            // String) against (String, Object) gives 1 then -1 and is ambiguous.
            for (p = 0; p < bestParams.length; p++) {
                int x = compare(bestParams[p].getType(), params[p].getType());
                if (x != 0) {
                    if (cmp != 0 && cmp != x) {
                        throw new AmbiguousMatchException("Ambiguous match found.");
                    }
                    cmp = x;
                }
            }
            if (cmp > 0) {
                best = m;
            } else if (cmp == 0) {
                // On equal specificity, a member from a more derived class wins, and one from a
                // base class of best's class is dropped.
                Class<?> t1 = best.getDeclaringType().getNativeClass();
                Class<?> t2 = m.getDeclaringType().getNativeClass();
                if (t1 != t2 && t1.isAssignableFrom(t2)) {
                    best = m;
                } else if (t1 != t2 && t2.isAssignableFrom(t1)) {
                    continue;
                } else if (best.isVarArgs() && !m.isVarArgs()) {
                    best = m;
                } else if (best.isVarArgs() == m.isVarArgs()) {
                    throw new AmbiguousMatchException("Ambiguous match found.");
                }
            }
        }
        return best;
    }

    private static boolean isAssignable(TypeInfo from, TypeInfo to) {
        if (from == null) {
            return true;
        }
        // Primitives are boxed on both sides, so an int argument fits an Integer parameter and the
        // reverse.
        return PrimitiveMapper.toBoxedClass(to.getNativeClass())
                .isAssignableFrom(PrimitiveMapper.toBoxedClass(from.getNativeClass()));
    }

    /** 1 when second is the more specific type, -1 when first is, 0 when neither. */
    private static int compare(TypeInfo first, TypeInfo second) {
        Class<?> c1 = PrimitiveMapper.toBoxedClass(first.getNativeClass());
        Class<?> c2 = PrimitiveMapper.toBoxedClass(second.getNativeClass());
        if (c1 == c2) {
            return 0;
        }
        if (c1.isAssignableFrom(c2)) {
            return 1;
        }
        // Unrelated classes such as String and Integer give 0, which counts as no preference.
        return c2.isAssignableFrom(c1) ? -1 : 0;
    }

    /**
     * Keeps the candidates whose leading parameters have exactly the given types (members without
     * parameters are skipped); none gives null, one gives it, several the most specific.
     */
    static ExecutableMember resolve(ExecutableMember[] candidates, TypeInfo[] types, EmptyMarker[] modifiers) {
        if (candidates == null) {
            throw new NullArgumentException("match");
        }
        ExecutableMember[] kept = new ExecutableMember[candidates.length];
        int count = 0;
        for (ExecutableMember m : candidates) {
            ParameterInfo[] params = m.getParameterList();
            // Drops members with fewer parameters than the given types, and parameterless ones
            // even when types is empty; extra trailing parameters are allowed.
            if (params.length == 0 || params.length < types.length) {
                continue;
            }
            int p = 0;
            while (p < types.length && params[p].getType().isSameType(types[p])) {
                p++;
            }
            if (p == types.length) {
                kept[count++] = m;
            }
        }
        if (count == 0) {
            return null;
        }
        // With several candidates left, only the depth of the declaring class decides, not the
        // parameter types.
        return count == 1 ? kept[0] : findMostSpecific(kept, count);
    }

    /** Same parameter count and pairwise the same parameter types. */
    static boolean hasSameSignature(ExecutableMember p, ExecutableMember q) {
        ParameterInfo[] p1 = p.getParameterList();
        ParameterInfo[] p2 = q.getParameterList();
        if (p1.length != p2.length) {
            return false;
        }
        for (int i = 0; i < p1.length; i++) {
            if (!p1[i].getType().isSameType(p2[i].getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first count candidates' member declared deepest in the class hierarchy; two at the
     * deepest level are ambiguous.
     */
    static <T extends ExecutableMember> T findMostSpecific(T[] candidates, int count) {
        T best = null;
        int bestDepth = 0;
        boolean ambiguous = false;
        for (int i = 0; i < count; i++) {
            int depth = 0;
            // Depth counts the declaring type and each base above it, so a type with two bases
            // above it gives 3.
            for (TypeInfo t = candidates[i].getDeclaringType(); t != null; t = t.getBaseClass()) {
                depth++;
            }
            // A tie at the deepest level so far sets ambiguous, and a later, deeper member clears
            // it; ties below the best depth are ignored. Depths 2, 2, 3 pick the third, while 3, 3
            // throws.
            if (depth == bestDepth) {
                ambiguous = true;
            } else if (depth > bestDepth) {
                best = candidates[i];
                bestDepth = depth;
                ambiguous = false;
            }
        }
        if (ambiguous) {
            throw new AmbiguousMatchException("Ambiguous match found.");
        }
        return best;
    }
}
