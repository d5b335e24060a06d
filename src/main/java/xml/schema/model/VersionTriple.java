/*
 * Gives readers default line information of none: isAvailable is false and getPosition is 0 unless
 * an implementation overrides them. The second name of each pair delegates to the first, so
 * overriding isAvailable or getPosition changes both names. getAttributeCount has no default and
 * must be supplied by every implementer.
 */
package xml.schema.model;

/**
 * Line information of a reader (IXmlLineInfo): whether it has any, and the position of the current
 * node. The readers name these members in two ways; the second name of each pair calls the first.
 */
public interface VersionTriple
{
    /** True when the reader keeps line information (EntityReader's name). */
    default boolean isAvailable()
    {
        return false;
    }

    /** The same as isAvailable (ValidatingReader's name). */
    default boolean isWrapped()
    {
        return isAvailable();
    }

    /** The column of the current node, 1-based; 0 without line information. */
    default int getPosition()
    {
        return 0;
    }

    /** The same as getPosition (ValidatingReader's name). */
    default int getColumn()
    {
        return getPosition();
    }

    /** The line number as ValidatingReader reads it. */
    int getAttributeCount();
}
