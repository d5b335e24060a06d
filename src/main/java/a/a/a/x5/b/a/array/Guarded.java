package a.a.a.x5.b.a.array;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member whose state is guarded (shared and changed under a lock); it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Guarded {
}
