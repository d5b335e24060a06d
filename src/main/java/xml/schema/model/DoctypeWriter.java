/*
 * Writes a DOCTYPE declaration to the underlying text writer, with optional public and system ids
 * and an internal subset, and advances the writer's node and write states.
 */
package xml.schema.model;

final class DoctypeWriter extends XmlTextWriter
{
	DoctypeWriter (app.io4.TextWriter w, XmlWriterSettings settings, boolean closeOutput)
	{
		super (w, settings, closeOutput);
	}
	
	@Override
	public final void writeDocType (String name, String pubid, String sysid, String subset)
	{
		if (name == null)
			throw argumentError ("name");
		else if (!XmlChars.isName (name))
			throw argumentError ("name");
		// Any nodeState other than 0 throws, and setting it to 10 just below makes a second call
		// fail here as well.
		if (nodeState != 0)
			throw stateError ("DocType");
		nodeState = 10;
		if (declState == 2)
			outputAutoStartDocument ();
		writeIndent ();
		writer.write ("<!DOCTYPE ");
		writer.write (name);
		
		if (pubid != null)
		{
			writer.write (" PUBLIC ");
			writer.write (quoteChar);
			writer.write (pubid);
			writer.write (quoteChar);
			writer.write (' ');
			writer.write (quoteChar);
			// With a public id the system literal is always written, as empty quotes when sysid is
			// null.
			if (sysid != null)
				writer.write (sysid);
			writer.write (quoteChar);
		}
		else
		{
			if (sysid != null)
			{
				writer.write (" SYSTEM ");
				writer.write (quoteChar);
				writer.write (sysid);
				writer.write (quoteChar);
			}
		}
		if (subset != null)
		{
			// With no external ids, separatorChar sits between the name and the opening bracket of
			// the internal subset.
			if (pubid == null && sysid == null)
				writer.write (separatorChar);
			writer.write ("[");
			writer.write (subset);
			writer.write ("]");
		}
		writer.write ('>');
		writeState = 1;
	}
}
