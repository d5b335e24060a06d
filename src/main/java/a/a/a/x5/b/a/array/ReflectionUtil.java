/*
 * Creates instances and invokes delegates on a TypeInfo. It uses either a no-argument constructor
 * made accessible, or a delegate looked up by argument types that are given or taken from the
 * arguments' runtime classes.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.reflection.ConstructorBase;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Helper functions for the reflection module.
 */
public class ReflectionUtil
{
    public static Object constructNoArg(TypeInfo targetType)
    {
        final ConstructorBase crtDeclaring = targetType.declareDelegateFull(52, null, new TypeInfo[]{}, null);
        // Switches off access checks so the constructor can be invoked even when it is not public.
        crtDeclaring.getConstructor().setAccessible(true);
        Object newObject = crtDeclaring.invokeWithArgs(new Object[]{});
        return newObject;
    }
    
    public static Object invokeVarargs(TypeInfo targetType, Object... args)
    {
        TypeInfo[] types = new TypeInfo[args.length];
        for(int i = 0; i < args.length; i++)
        {
            // A null argument is typed as Object, so ("a", null) yields String and Object.
            types[i] = args[i] != null?ValueConverter.typeOf(args[i].getClass()):ValueConverter.typeOf(Object.class);
        }
        
        return targetType.declareDelegateWithTypes(types).invokeWithArgs(args);
    }
    
    public static Object invokeWith(TypeInfo targetType, Object[] args, TypeInfo[] types)
    {
        return targetType.declareDelegateWithTypes(types).invokeWithArgs(args);
    }
}
