package a.a.a.x5.b.a.array;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an enumeration-like class whose values are bit flags that combine; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FlagsHolder {
}
