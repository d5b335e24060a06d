/*
 * Abstract constructor member of kind 0x01. Subclasses supply invokeRaw and the underlying
 * java.lang.reflect.Constructor, and invoke is a shortcut that calls invokeRaw with flag 0 and a
 * null resolver and culture.
 */
package a.a.a.x5.c.a.reflect;

import app.calendar.format.CultureInfo;
import app.convert.ClassType;
import app.convert.NotImplementedException;

import java.lang.reflect.Constructor;

public abstract class ConstructorMember extends ExecutableMember
{
    static public String constructorName = ".ctor";
    static public String staticConstructorName = ".cctor";

    protected ConstructorMember()
    {
    }

    @Override
    public int getKind()
    {
        return 0x01;
    }

    @Override
    public ClassType getReturnType()
    {
        // Always throws, so constructors expose no return type through this base class.
        throw new NotImplementedException();
    }

    public abstract Object invokeRaw(int flags, MemberResolver resolver, Object[] args, CultureInfo culture);

    public abstract Constructor getConstructor();

    public Object invoke(Object[] args)
    {
        return invokeRaw(0, null, args, null);
    }
}
