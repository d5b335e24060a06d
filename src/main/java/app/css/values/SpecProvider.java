package app.css.values;

/**
 * Provides an {@link OffsetSource}.
 */
public interface SpecProvider
{
    /** Gets the source. */
    OffsetSource getSpec();
}
