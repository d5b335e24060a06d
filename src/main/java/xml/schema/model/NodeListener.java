/*
 * Receives the sender and a NodeEvent whenever a document reports a change.
 */
package xml.schema.model;

/** Told of a change in a document (see DocumentNode's event lists). */
public interface NodeListener {
	void onNode(Object sender, NodeEvent ev);
}
