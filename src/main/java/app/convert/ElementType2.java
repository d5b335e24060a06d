/*
 * Extends MemberInfo with two abstract class checks against a ClassType, so type queries can ask
 * about identity and assignability without knowing the concrete subclass.
 */
package app.convert;

import a.a.a.x5.c.a.reflect.MemberInfo;

/**
 * A runtime type as format providers and type queries see it; ClassType is the one kind there is.
 */
public abstract class ElementType2 extends MemberInfo {
    protected ElementType2() {
    }

    /** True when both stand for the same Java class. */
    public abstract boolean hasSameClass(ClassType classtype);

    /** True when a value of classtype can be assigned to this type. */
    public abstract boolean isAssignableFrom(ClassType classtype);
}
