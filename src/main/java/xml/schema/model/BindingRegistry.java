/*
 * Keeps one NodeBinding per name for a single SourceDocument, and gives each newly registered
 * binding that document as its owner.
 */
package xml.schema.model;

final class BindingRegistry
{
	private app.collections3.DoubleHashTable bindings = new app.collections3.DoubleHashTable ();
	private SourceDocument owner;
	
	public BindingRegistry (SourceDocument owner)
	{
		this.owner = owner;
	}
	
	public final void register (String name, xml.schema.model.NodeBinding binding)
	{
		// A name already present keeps its first binding; the later binding is dropped without
		// being given an owner.
		if (null != bindings.get (name)) return;
		binding.setOwner (owner);
		bindings.add (name, binding);
	}
	
	public final xml.schema.model.NodeBinding lookup (String name)
	{
		Object o = bindings.get (name);
		return o instanceof xml.schema.model.NodeBinding ? (xml.schema.model.NodeBinding) o : null;
	}
}
