package app.fax.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose instances may be copied as plain data (serializable); it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Marker {
}
