/*
 * Holds the observers of one LayerModel. Constructing it installs a ForwardingListener over itself
 * into the model's `listener` field, which links the model's fireChanged to this list.
 */
package view.layer;

import app.fax.tasks.ObjectList;
import app.core.array.ChangeObserver;

final class ListenerBinder
	extends ObjectList<ChangeObserver>
{
	private LayerModel model;
	
	ListenerBinder(LayerModel _model)
	{
		model = _model;
		model.listener = new ForwardingListener(this);
	}
}
