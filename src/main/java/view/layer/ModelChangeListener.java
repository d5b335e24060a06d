/*
 * Turns a notification from a stop settings object bound by MutableLayerModel into a change
 * notification of that owning model.
 */
package view.layer;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ModelChangeListener
	extends ChangeObserver
{
	private MutableLayerModel owner;
	
	ModelChangeListener(MutableLayerModel _owner)
	{
		owner = _owner;
	}
	
	@Override
	public final void handle(Object _source, DefaultHolder _data)
	{
		owner.fireChanged();
	}
}
