/*
 * Abstract property member of kind 0x10. getGetter and getSetter call findMethod and findSetter,
 * which subclasses implement, with allowPrivate set to false.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;

public abstract class PropertyMember extends MemberInfo
{
    protected PropertyMember()
    {
    }

    @Override
    public int getKind()
    {
        return 0x10;
    }

        public abstract ClassType getType();

        public MethodMember getGetter()
        {
            return findMethod(false);
        }

        public abstract ParameterInfo[] getParameters();

    public MethodMember getSetter()
    {
        return findSetter(false);
    }

    public abstract MethodMember findMethod(boolean allowPrivate);

    public abstract MethodMember findSetter(boolean allowPrivate);
}
