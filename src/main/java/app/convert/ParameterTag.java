/*
 * Marker annotation with no members that can be placed only on parameters.
 */
package app.convert;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
public @interface ParameterTag {}
