/*
 * Binds an event handler to a document node.
 */
package xml.schema.model;

import app.value.EventHandler;

final class SessionBinding extends EventHandler<DocumentEvent> {
    private DocumentNode owner;

    SessionBinding(DocumentNode owner) {
        this.owner = owner;
        // Replaces the owner's current action with one built around this binding.
        owner.action = new CompositeAction(this);
    }
}
