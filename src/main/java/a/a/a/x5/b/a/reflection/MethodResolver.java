package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.codec.EmptyMarker;
import a.a.a.x5.c.a.reflect.AmbiguousMatchException;
import app.convert.NullArgumentException;

/**
 * Overload selection without a binder: by leading parameter types, by equal signatures and by
 * the most derived declaring type.
 */
final class MethodResolver {
    private MethodResolver() {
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
        for (int i = 0; i < count; i++) {
            int depth = 0;
            for (TypeInfo t = candidates[i].getDeclaringType(); t != null; t = t.getBaseClass()) {
                depth++;
            }
            if (depth == bestDepth) {
                throw new AmbiguousMatchException("Ambiguous match found.");
            } else if (depth > bestDepth) {
                best = candidates[i];
                bestDepth = depth;
            }
        }
        return best;
    }
}
