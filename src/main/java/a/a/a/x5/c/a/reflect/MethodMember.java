/*
 * Abstract method member of kind 0x08 that exposes its java.lang.reflect.Method; getOwnerType
 * returns null unless a subclass overrides it.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;

import java.lang.reflect.Method;

public abstract class MethodMember extends ExecutableMember
{
    protected MethodMember()
    {
    }

    @Override
    public int getKind()
    {
        return 0x08;

    }

    public abstract Method getMethod();

    public ClassType getOwnerType()
    {
        return null;
    }
}
