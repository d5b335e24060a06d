/*
 * Marker type with no members, returned by Document.getFragment.
 */
package a.a.a.x5.b.a.dom;

public interface Fragment2 {
}
