/*
 * Adapts a Java Constructor to the member model. Subclasses supply getConstructor, which also
 * serves as the executable, and invokeWithArgs goes through invoke with no target object.
 */
package a.a.a.x5.b.a.reflection;

import java.lang.reflect.Constructor;

/**
 * A reflected constructor.
 */
public abstract class ConstructorBase extends ExecutableMember {
    /** Names of instance and static constructors. */
    public static final String constructorName = ".ctor";
    public static final String staticConstructorName = ".cctor";

    protected ConstructorBase() {
    }

    /** Member kind of a constructor. */
    @Override
    public int getKind() {
        // The kind number tells members apart; methods report 8, fields 4 and events 2.
        return 1;
    }

    public abstract Constructor getConstructor();

    @Override
    final java.lang.reflect.Executable getExecutable() {
        return getConstructor();
    }

    /** Creates an instance with default options, binder and culture. */
    public Object invokeWithArgs(Object[] arguments) {
        return invoke(null, 0, null, arguments, null);
    }
}
