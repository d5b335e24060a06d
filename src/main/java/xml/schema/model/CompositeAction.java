/*
 * Fans one dispatch out to every action in the owning SessionBinding's action list, in list order.
 */
package xml.schema.model;

import java.util.Iterator;

final class CompositeAction extends DocumentEvent {
	private SessionBinding owner;

	CompositeAction(SessionBinding owner) {
		this.owner = owner;
	}

	@Override
	public final void dispatch(Object o, NodeEvent elem) {
		// The list is read afresh at each dispatch, so actions added later are included.
		Iterator iterator = this.owner.actions.iterator();

		while (iterator.hasNext()) {
			DocumentEvent action = (DocumentEvent) iterator.next();
			action.dispatch(o, elem);
		}

	}
}
