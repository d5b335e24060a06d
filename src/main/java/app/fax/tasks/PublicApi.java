package app.fax.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that belongs to the public API; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PublicApi {
}
