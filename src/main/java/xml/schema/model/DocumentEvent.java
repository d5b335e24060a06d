/*
 * Adapts a listener to one abstract method: onNode is final and passes sender and event straight
 * to dispatch, so subclasses implement only dispatch.
 */
package xml.schema.model;

/**
 * A handler of a document's change events: dispatch is called with the document that changed
 * and the change. A handler may stand in a DocumentNode's event lists, where it is told through
 * onNode.
 */
abstract class DocumentEvent implements NodeListener {
	public abstract void dispatch(Object sender, NodeEvent e);

	@Override
	public final void onNode(Object sender, NodeEvent ev) {
		dispatch(sender, ev);
	}
}
