package app.fax.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type for the runtime's type registry; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAttribute {
}
