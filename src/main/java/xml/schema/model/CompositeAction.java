package xml.schema.model;
import a.a.a.x5.b.a.array.Action;

import java.util.Iterator;

/**
 * Dispatches to every action of the owner in list order. owner.actions is read at each call, so
 * changes to that list take effect on the next dispatch.
 */
final class CompositeAction extends Action {
	private SessionBinding owner;

	CompositeAction(SessionBinding owner) {
		this.owner = owner;
	}

	@Override
	public final void dispatch(Object o, ActionContext elem) {
		Iterator iterator = this.owner.actions.iterator();

		while (iterator.hasNext()) {
			Action action = (Action) iterator.next();
			action.dispatch(o, elem);
		}

	}
}
