/*
 * Fans out one change notification to every observer held by a ListenerBinder, in list order,
 * passing the same source and data to each.
 */
package view.layer;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ForwardingListener
	extends ChangeObserver
{
	private ListenerBinder binder;
	
	ForwardingListener(ListenerBinder _binder)
	{
		binder = _binder;
	}
	
	@Override
	public final void onChange(Object _source, DefaultHolder _data)
	{
		for(ChangeObserver listener: binder.items)
			listener.onChange(_source, _data);
	}
}
