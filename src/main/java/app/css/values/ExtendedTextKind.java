package app.css.values;

/**
 * Adds no members to TextKind.
 */
public interface ExtendedTextKind extends TextKind
{
    
}
