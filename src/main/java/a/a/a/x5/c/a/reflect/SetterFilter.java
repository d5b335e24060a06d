package a.a.a.x5.c.a.reflect;

import app.convert.Filter;

/**
 * Accepts a candidate only when it is a public RuntimeMethod whose name was classified as a "set_"
 * accessor.
 */
final class SetterFilter extends Filter<RuntimeMethod> {
    SetterFilter(MemberLookup lookup) {
    }

    @Override
    public final boolean accepts(Object arg) {
        RuntimeMethod candidate = (RuntimeMethod) arg;
        return candidate.isPublic() && candidate.setter;
    }
}
