package app.fax.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that is exported to callers outside the library; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Exported {
}
