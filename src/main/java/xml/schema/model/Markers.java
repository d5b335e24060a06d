/*
 * Holds only an empty nested marker interface for elements.
 */
package xml.schema.model;

final class Markers
{
	public interface ElementMarker {}
}
