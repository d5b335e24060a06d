/*
 * Method-only annotation kept at run time, so it can be read by reflection, that holds a single
 * property-name string.
 */
package app.core.common.compat.runtime.value;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the property an accessor method stands for: RuntimeMethod reads it by reflection and
 * builds the method name from the accessor prefix and this value (get_Name with "Title" becomes
 * get_Title).
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface TypedRecord {
    // A use that gives no value gets the default.
    String value() default "";
}
