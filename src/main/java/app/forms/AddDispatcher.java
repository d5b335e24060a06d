/*
 * Fans a segment event out to every listener in the owning AddListeners set, in the set's
 * iteration order, passing the original sender and event unchanged.
 */
package app.forms;

import java.util.Iterator;

final class AddDispatcher extends TextSegmentList.SegmentListener {
	@Override
	public void onSegment(Object sender, TextSegmentList.SegmentEvent e)
	{
		for (Iterator iterator = owner.listeners.iterator(); iterator.hasNext();)
		{
			TextSegmentList.SegmentListener listener = (TextSegmentList.SegmentListener) iterator.next();
			listener.onSegment(sender, e);
		}
	}
	
	private AddListeners owner;
	
	public AddDispatcher(AddListeners owner)
	{
		super();
		this.owner = owner;
	}
}
