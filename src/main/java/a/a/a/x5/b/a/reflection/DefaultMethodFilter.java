/*
 * Accepts a MethodProperty only when isEligible() holds and isGetter is set; getMethodOverrides
 * uses it to gather getters.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.ObjectFilter;

final class DefaultMethodFilter extends ObjectFilter<MethodProperty> {
    DefaultMethodFilter(MemberLookup memberLookup) {
    }

    @Override
    public final boolean matches(Object item) {
        MethodProperty property = (MethodProperty) item;
        return property.isEligible() && property.isGetter;
    }
}
