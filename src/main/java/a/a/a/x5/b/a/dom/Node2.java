/*
 * Node that can report the document it belongs to.
 */
package a.a.a.x5.b.a.dom;

public interface Node2 {
	Document getDocument();
}
