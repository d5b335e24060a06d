/*
 * Declares an empty marker interface with no members, so implementing it adds no behaviour.
 */
package a.a.a.x5.marker;

public interface Marker
{
}
