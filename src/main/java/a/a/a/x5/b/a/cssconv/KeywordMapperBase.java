package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

/**
 * Base for keyword mappers; the value type is read from the subclass's generic superclass.
 */
public abstract class KeywordMapperBase<T extends BitFlags> implements KeywordMapper<T>
{
    // First type argument of the given class's generic superclass.
    public static Class<? extends BitFlags> elementType(Class type)
    {
        // This works only when the given class directly extends KeywordMapperBase with a concrete
        // class argument. Otherwise the cast to ParameterizedType throws ClassCastException.
        return (Class) ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T parse(String token)
    {
        // A one-slot array serves as the out parameter for parseInto.
        T[] ref = newArray(getClass(), 1);

        if (!parseInto(token, ref))
        {
            throw new ArgumentException("value");
        }

        return ref[0];
    }

    public T[] newArray(Class type, int length)
    {
        return (T[]) Array.newInstance(elementType(type), length);
    }
}
