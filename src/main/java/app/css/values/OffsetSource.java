package app.css.values;

import a.a.a.x5.collections.Enumerable;

/**
 * A collection of {@link TextKind} values with an offset.
 */
public interface OffsetSource extends Enumerable<TextKind>
{
    /** Gets the offset. */
    long getOffset();
}
