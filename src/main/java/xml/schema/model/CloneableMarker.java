/*
 * An empty final class whose only trait is that it implements Cloneable.
 */
package xml.schema.model;

public final class CloneableMarker implements Cloneable
{
}
