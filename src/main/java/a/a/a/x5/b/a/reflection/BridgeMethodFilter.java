/*
 * Accepts a MethodProperty only when isEligible() holds and isSetter is set; getMethodOverrides
 * uses it to gather setters.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.ObjectFilter;

final class BridgeMethodFilter extends ObjectFilter<MethodProperty> {
    BridgeMethodFilter(MemberLookup lookup) {
    }

    @Override
    public final boolean matches(Object item) {
        MethodProperty method = (MethodProperty) item;
        return method.isEligible() && method.isSetter;
    }
}
