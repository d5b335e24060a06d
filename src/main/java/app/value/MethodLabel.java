/*
 * Marks a method with an optional string label, empty by default, kept at runtime so reflection
 * can read it.
 */
package app.value;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface MethodLabel {
    String value() default "";
}
