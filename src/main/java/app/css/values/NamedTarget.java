package app.css.values;

/**
 * Provides an accessor for names.
 */

public interface NamedTarget extends TextKind
{
    /** Gets the names. */
    StringEnumerable getNames();
}
