/*
 * Keeps TextSegment objects in a growable array and addresses them with 1-based indexes. add and
 * delete update the array first and then notify the single addListener or removeListener hook.
 * AddListeners and RemoveListeners install those hooks at construction, so every registered
 * listener hears the event. Indexed reads and the iterator run DocumentCore's page-limit checks
 * with the 1-based position for segments that have a field dictionary.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.EmptyValue;
import app.convert.IndexOutOfRangeException;
import app.convert.ObjectHelper;
import app.convert.TypeBase;
import a.a.a.v5.pdfobject.Context2;
import app.value.ListenerSet;
import app.value.ValueConverter;
import java.util.Iterator;

public final class TextSegmentList implements ElementCollection {
	private GrowableArrayList segments = new GrowableArrayList();
	
	TextSegmentList()
	{
	}
	
	public void add(TextSegment segment)
	{
		segments.appendItem(segment);
		SegmentListener listener = addListener;
		if (listener != null)
			listener.onSegment(this, new SegmentEvent(segment));
	}
	
	/**
	 * index is 1-based. The segment's element is deleted before the segment leaves the array, then
	 * removeListener receives the removed segment.
	 */
	public void delete(int index)
	{
		((TextSegment) segments.itemAt(index - 1)).removeWidget();
		TextSegment segment = (TextSegment) segments.itemAt(index - 1);
		segments.removeItem(segment);
		SegmentListener listener = removeListener;
		if (listener != null)
			listener.onSegment(this, new SegmentEvent(segment));
	}
	
	@Override
	public void copyTo(ArrayView array, int arrayIndex)
	{
		// Only Object[] and TextSegment[] targets are accepted; any other type throws
		// ArgumentException.
		if (ObjectHelper.getType(array) == ValueConverter.getTypeInfo(Object[].class) ||
		    ObjectHelper.getType(array) == ValueConverter.getTypeInfo(TextSegment[].class))
		{
			Context2 fieldDict = null;
			// Copies through this list's own iterator, so the page-limit checks apply, and
			// remembers the last non-null field dictionary seen for the trim step.
			for (TextSegment item : (Iterable<TextSegment>) this)
			{
				array.setValue(item, arrayIndex++);
				if (item.getFieldDict()!= null)
					fieldDict = item.getFieldDict();
			}
			if (fieldDict != null)
				DocumentCore.trimOperatorsOf(fieldDict, array);
		}
		else
		{
			throw new ArgumentException("Array can be only Object[] or FileSpecification[].");
		}
	}
	
	// Returns an enumerator over the segments.
	@Override
	public ElementEnumerator elementIterator()
	{
		return new SegmentIterator(segments);
	}
	
	@Override
	public Iterator iterator()
	{
		return elementIterator();
	}
	
	/**
	 * Single hooks called by add and delete; the AddListeners and RemoveListeners initializers
	 * below set them.
	 */
	SegmentListener addListener;
	
	SegmentListener removeListener;
	
	final ListenerSet<SegmentListener> addDispatcher = new AddListeners(this);
	
	final ListenerSet<SegmentListener> removeDispatcher = new RemoveListeners(this);
	
	// Allows to get the text segment from the collection
	// for modifications.
	public TextSegment getAt(int index)
	{
		// Valid indexes are 1..size: with three segments, 0 and 4 throw and 3 returns the last
		// one.
		if (index <= 0 || index > segments.size())
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
		// The page-limit check runs only for segments bound to a field dictionary.
		if (((TextSegment) segments.itemAt(index - 1)).getFieldDict() != null)
			DocumentCore.enforcePageLimit(((TextSegment) segments.itemAt(index - 1)).getFieldDict(), index);
		return (TextSegment) segments.itemAt(index - 1);
	}
	
	@Override
	public Object getSyncRoot()
	{
		return lockObject;
	}
	
	private Object lockObject = new Object();
	
	static final class SegmentIterator implements ElementEnumerator {
		private int position = 0;
		private ElementEnumerator delegate;
		
		public SegmentIterator(GrowableArrayList segments)
		{
			delegate = segments.elementIterator();
		}
		
		@Override
		public boolean hasNext()
		{
			if (position > 0)
			{
				TextSegment segment = ValueConverter.coerceTo(delegate.next(), TextSegment.class);
				if (segment.getFieldDict() != null && DocumentCore.exceedsPageLimit(segment.getFieldDict(), position + 1))
					return false;
			}
			// position becomes 1 on the first hasNext call and is the value next passes to the
			// page-limit check.
			position++;
			return delegate.hasNext();
		}
		
		@Override
		public Object next()
		{
			TextSegment segment = ValueConverter.coerceTo(delegate.next(), TextSegment.class);
			if (segment.getFieldDict() != null)
				DocumentCore.enforcePageLimit(segment.getFieldDict(), position);
			return segment;
		}
		
		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * Rewinds the delegate and the position counter together so positions restart from the
		 * first hasNext.
		 */
		@Override
		public void reset()
		{
			delegate.reset();
			position = 0;
		}
	}
	
	/**
	  Returns the count of items within the collection.
	  
	  <value>The count.</value>
	*/
	@Override
	public int size()
	{
		return segments.size();
	}
	
	/**
	 * Same range check as getAt, but with no page-limit check.
	 */
	final TextSegment getSegment(int index)
	{
		if (index <= 0 || index > segments.size())
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
		return (TextSegment) segments.itemAt(index - 1);
	}
	
	/**
	 * Carries the segment that was added or removed.
	 */
	static final class SegmentEvent extends EmptyValue {
		public final TextSegment segment;
		
		public SegmentEvent(TextSegment segment)
		{
			this.segment = segment;
		}
	}
	
	/**
	 * Callback type for add and remove notifications; the dispatchers subclass it to fan events
	 * out to listener sets.
	 */
	static abstract class SegmentListener extends TypeBase {
		public abstract void onSegment(Object sender, SegmentEvent e);
	}
}
