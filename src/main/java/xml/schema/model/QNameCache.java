/*
 * Interns name keys and prefixed names. getOrCreateName probes the table with one reused lookup
 * key and stores a fresh NameKey only on a miss, so equal ns, local and prefix triples map to one
 * instance. buildQualifiedName joins prefix and local in a growing char buffer and hands that
 * buffer to the name table.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class QNameCache
{
	private char [] buffer;
	private app.collections3.DoubleHashTable table = new app.collections3.DoubleHashTable ();
	private xml.schema.model.NameTable names;
	private xml.schema.model.NameKey lookup = new xml.schema.model.NameKey (app.core.lib.runtime.compat.system.array.StringUtil.EMPTY, app.core.lib.runtime.compat.system.array.StringUtil.EMPTY, app.core.lib.runtime.compat.system.array.StringUtil.EMPTY);
	
	public QNameCache (NameTable names)
	{
		this.names = names;
	}
	
	public final NameKey getOrCreateName (String ns, String local, String prefix, boolean caseSensitive)
	{
		// Reusing one probe key means a hit allocates nothing; a new NameKey is built only when
		// the table holds none for this triple.
		lookup.init (ns, local, prefix);
		xml.schema.model.NameKey key = ((table.get (lookup)) instanceof xml.schema.model.NameKey) ? (xml.schema.model.NameKey) table.get (lookup) : null;
		if (key == null) table.put (key = new xml.schema.model.NameKey (ns, local, prefix), key);
		return key;
	}
	
	public final NameKey create (String prefix, String local, String ns, boolean caseSensitive)
	{
		// The argument order differs between the two methods: prefix, local, ns here, but ns,
		// local, prefix in getOrCreateName.
		return getOrCreateName (ns, local, prefix, caseSensitive);
	}
	// builds "prefix:local" in a reused buffer and interns it in the name table
	public final String buildQualifiedName (String prefix, String local)
	{
		// A null or empty prefix returns local as is, without going through the name table.
		if (prefix == null || prefix.length () == 0)
			return local;
		if (buffer == null)
			buffer = new char [20];
		// The buffer grows to the larger of the needed length and twice its size. Example: a
		// 20-char buffer with prefix "xs" and a 20-char local needs 23, so it becomes 40.
		if (buffer.length <= (prefix.length () + local.length () + 1))
			buffer = new char [Math.max (prefix.length () + local.length () + 1, buffer.length << 1)];
		app.core.lib.runtime.compat.system.array.StringUtil.copyChars (prefix, 0, buffer, 0, prefix.length ());
		buffer [prefix.length ()] = ':';
		app.core.lib.runtime.compat.system.array.StringUtil.copyChars (local, 0, buffer, prefix.length () + 1, local.length ());
		return names.add (buffer, 0, prefix.length () + local.length () + 1);
	}
}
