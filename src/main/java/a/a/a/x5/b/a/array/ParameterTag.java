/*
 * Marker annotation without elements, applicable only to parameters.
 */
package a.a.a.x5.b.a.array;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParameterTag {
}
