package a.a.a.x5.b.a.array;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class that stands for a value type (a struct): it is copied, not shared; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueType {
}
