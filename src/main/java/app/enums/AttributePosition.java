package app.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an enumeration type (a BitFlags class with its table of names); it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AttributePosition {
}
