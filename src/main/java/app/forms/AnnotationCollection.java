package app.forms;

import app.collections4.Enumerable;
import app.collections4.Enumerator;
import app.collections4.ObjectList;
import java.util.Iterator;

/**
 * Public indices are 1-based. Each access passes index - 1 to the backing list.
 */
public class AnnotationCollection extends OpList implements Enumerable<Annotation3> {
	public AnnotationCollection()
	{
		items = new ObjectList<Annotation3>();
	}
	
	private ObjectList<Annotation3> items;
	
	public ObjectList<Annotation3> getItems()
	{
		return items;
	}
	
	@Override
	public void add(Annotation3 op)
	{
		items.add2(op);
	}
	
	@Override
	public void insert(int index, Annotation3 op)
	{
		// Passes index - 1 to set2, the same 1-based rule as get and removeAt.
		items.set2(index - 1, op);
	}
	
	@Override
	public void cancelUpdate()
	{
	}
	
	@Override
	public void removeAt(int index)
	{
		items.removeAt(index - 1);
	}
	
	/**
	  Returns enumerator.
	  
	  <returns>List enumerator.</returns>
	*/
	@Override
	public Enumerator<Annotation3> enumerator()
	{
		return items.enumerator();
	}
	
	@Override
	public Iterator iterator()
	{
		return elementIterator();
	}
	
	/**
	  Returns operation at specified index.
	  
	  <param name="index">The index</param>
	  
	  <returns>PDF operation .</returns>
	*/
	@Override
	public Annotation3 get(int index)
	{
		// get and peek read the same slot, index - 1.
		return items.get2(index - 1);
	}
	
	/**
	  Returns operations count.
	  
	  <returns>Operations count.</returns>
	*/
	@Override
	public int size()
	{
		return items.size();
	}
	
	@Override
	public Annotation3 peek(int index)
	{
		return items.get2(index - 1);
	}
	
	@Override
	public void endUpdate()
	{
	}
	
	@Override
	public void beginUpdate()
	{
	}
	
	@Override
	public void writeContents()
	{
	}
}
