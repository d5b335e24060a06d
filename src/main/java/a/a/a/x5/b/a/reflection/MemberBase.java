/*
 * Root of the member model. Subclasses give the name, kind and declaring type, and the attribute
 * queries here all filter getAnnotations by the type they are asked for.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;

import java.lang.annotation.Annotation;

/**
 * A member of a type (the type itself, a property, a field): its name, its kind, the type that
 * declares it and the annotations it carries.
 */
public abstract class MemberBase {
    protected MemberBase() {
    }

    /** The member's own name. */
    public abstract String getName5();

    public String getName() {
        // Delegates to getName5, so subclasses override that one rather than this.
        return getName5();
    }

    public abstract int getKind();

    public abstract TypeInfo getDeclaringType();

    /** The type the member was looked up through; by default the declaring type. */
    public TypeInfo getOwnerType() {
        return getDeclaringType();
    }

    public Annotation[] getAnnotations() {
        // No annotations by default, so every attribute query finds none unless a subclass
        // overrides this.
        return new Annotation[0];
    }

    /** The annotations that are instances of the given type. */
    public Object[] getAttributeValues(TypeInfo type, boolean inherit) {
        // Matches by isInstance against the type's native class, keeping the annotations in their
        // order.
        java.util.List<Object> found = new java.util.ArrayList<Object>();
        for (Annotation a : getAnnotations()) {
            if (type.getNativeClass().isInstance(a)) {
                found.add(a);
            }
        }
        return found.toArray();
    }

    public Object[] getValues(TypeInfo type, boolean inherit) {
        return getAttributeValues(type, inherit);
    }

    public boolean isDefined(TypeInfo type, boolean inherit) {
        // True as soon as at least one annotation matches.
        return getAttributeValues(type, inherit).length > 0;
    }
}
