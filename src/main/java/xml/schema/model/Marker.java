/*
 * Declares an empty marker interface with no methods to implement.
 */
package xml.schema.model;

public interface Marker {
}
