/*
 * Abstract root of the member model: a name, a declaring type, a return type and an integer kind
 * code.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;

public abstract class MemberInfo
{
    protected MemberInfo()
    {
    }

    public abstract String getName();

    public abstract ClassType getDeclaringType();

    public abstract ClassType getReturnType();

    public abstract int getKind();
}
