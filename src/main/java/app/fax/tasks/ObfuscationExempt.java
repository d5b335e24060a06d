package app.fax.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose names must be kept as written; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscationExempt {
}
