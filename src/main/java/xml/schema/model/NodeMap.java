/*
 * Maps qualified names to XmlNode values over a hash dictionary; put and set both overwrite any
 * existing entry for a key. Iteration goes through NodeMapIterator. It takes its enumerator from
 * the same dictionary and exposes the key, the value and the entry at the current position.
 */
package xml.schema.model;
import app.collections3.IDictionaryEnumerator;
import app.collections3.ICollection;
import app.collections3.DictionaryEntry;

public class NodeMap implements Iterable
{
	private app.collections4.HashDictionary<QualifiedName, XmlNode> map = new app.collections4.HashDictionary<QualifiedName, XmlNode> ();
	
	public boolean contains (QualifiedName key)
	{
		return map.containsKey (key);
	}
	
	NodeMap ()
	{
		super ();
	}
	
	final void put (QualifiedName k, XmlNode v)
	{
		map.set (k, v);
	}
	
	public void clear ()
	{
		map.clear ();
	}
	
	final void set (QualifiedName k, XmlNode v)
	{
		map.set (k, v);
	}
	
	@Override
	public app.collections3.IDictionaryEnumerator iterator ()
	{
		return new NodeMapIterator (this);
	}
	
	public app.collections4.Collection2<QualifiedName> keys ()
	{
		return map.getKeys ();
	}
	
	public app.collections4.Collection2<XmlNode> values ()
	{
		return map.getValues ();
	}
	
	public XmlNode get (QualifiedName key)
	{
		// tryGetValue writes into the one-slot array; if nothing is written, the slot keeps its
		// initial null, which get returns.
		XmlNode [] val = new XmlNode [1];
		map.tryGetValue (key, val);
		return val [0];
	}
    
    /**
     * Enumerates the owning map's dictionary. next returns the same DictionaryEntry that getEntry
     * gives, and remove throws NotImplementedException.
     */
    static final class NodeMapIterator implements app.collections3.IDictionaryEnumerator
	{
		private app.collections3.ICollection map;
		private app.collections3.IDictionaryEnumerator iterator;
		
		NodeMapIterator (NodeMap owner)
		{
			this.map = owner.map;
			// The dictionary's enumerator is cast to IDictionaryEnumerator so that the key and
			// value at the current entry can be read.
			this.iterator = (app.collections3.IDictionaryEnumerator) map.getEnumerator ();
		}
		
		@Override
		public final Object getKey ()
		{
			return (QualifiedName) iterator.getKey ();
		}
		
		@Override
		public final Object getValue ()
		{
			return (XmlNode) iterator.getValue ();
		}
		
		@Override
		public final boolean hasNext ()
		{
			return iterator.hasNext ();
		}
		
		@Override
		public final Object next ()
		{
			return iterator.getEntry ();
		}
		
		@Override
		public final app.collections3.DictionaryEntry getEntry ()
		{
			return iterator.getEntry ();
		}
		
		@Override
		public final void remove ()
		{
			throw new app.convert.NotImplementedException ();
		}
		
		@Override
		public final void reset ()
		{
			iterator.reset ();
		}
	}
}
