/*
 * Checks whether a parameter matches an element type: a null parameter throws, and otherwise the
 * parameter is matched against the cached type for the element type's native class.
 */
package a.a.a.x5.b.a.array;

import app.fax.tasks.ClassMarker;
import app.convert.NullArgumentException;
import a.a.a.x5.c.a.reflect.ParameterInfo;

@ClassMarker
public abstract class Elements
{
    public static boolean hasElement(ParameterInfo element, TypeInfo elementType) {
        if (element == null) {
            throw new NullArgumentException("element");
        }
        return element.matches(a.a.a.x5.c.a.reflect.TypeCache.forClass(elementType.getNativeClass()), true);
    }
}
