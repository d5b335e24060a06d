/*
 * Shared base of methods and constructors. Subclasses supply the modifier bits, the parameters and
 * the call, and the flag queries here test fixed bits of getModifiers and getArity.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.calendar.Locale2;

/**
 * A reflected method or constructor: its parameters, its modifier bits (this package's layout:
 * private 1, protected 4, public 6, static 0x10, final 0x20, abstract 0x400) and the call.
 */
public abstract class ExecutableMember extends MemberBase {

    protected ExecutableMember() {
    }

    /** Calls the member on obj (null for a static member or a constructor) with the arguments. */
    public abstract Object invoke(Object obj, int options, ArgumentBinder binder, Object[] arguments, Locale2 locale);

    /** A copy of the parameters. */
    public abstract ParameterInfo[] getParameters();

    /** The cached parameters themselves. */
    abstract ParameterInfo[] getParameterList();

    /** The underlying Java method or constructor. */
    abstract java.lang.reflect.Executable getExecutable();

    public abstract int getModifiers();

    /** The calling convention: 1 standard; bit 0x2 marks a variable argument list. */
    public int getArity() {
        // Standard unless a subclass overrides it, so isVarArgs is false by default.
        return 1;
    }

    public boolean isVarArgs() {
        return (getArity() & 0x2) != 0;
    }

    public boolean isStatic() {
        // 0x10 marks static; modifiers 0x16, public and static, give true.
        return (getModifiers() & 0x10) != 0;
    }

    public boolean isAbstract() {
        // Tests 0x400, so 0x26, public and final, is not abstract.
        return (getModifiers() & 0x400) != 0;
    }
}
