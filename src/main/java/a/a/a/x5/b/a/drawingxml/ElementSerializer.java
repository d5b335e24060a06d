/*
 * Base class for serializers that turn one kind of scene node into a named writer entry and back.
 * Subclasses supply the element name, node construction from a ValueReader, property writing and a
 * type test. The base class handles the shared Id and Attributes parts on both sides. On read, a
 * null from createElement skips Id and attributes and is returned as is. On write, the entry
 * opened with the element name is left open, and ElementWriter closes it after the node's
 * children.
 */
package a.a.a.x5.b.a.drawingxml;

import app.collections.Attributes;
import app.collections.EntryCursor;
import app.collections.MapEntry;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;

public abstract class ElementSerializer
{
	protected abstract Node2 createElement(ValueReader valueReader);

	protected abstract String getElementName();

	protected abstract void writeProperties(Node2 item, ElementContext ctx);

	public abstract boolean matches(Node2 item);

	public boolean matchesName(String name)
	{
		return StringUtils2.equalsNullSafe(name, this.getElementName());
	}

	/**
	 * Reads the subclass node first, then lays the optional Id and attribute pairs onto it.
	 */
	public Node2 readElement(ValueReader reader)
	{
		Node2 result = this.createElement(reader);
		if (result != null)
		{
			String[] id = new String[1];
			id[0] = null;
			// An Id is set only when the reader reports one and it is non-empty, matching
			// writeElement, which skips empty ids.
			boolean ans = reader.getString("Id", id) && !StringUtils2.isNullOrEmpty(id[0]);
			if (ans)
			{
				result.setId(id[0]);
			}
			HashDictionary[] values = new HashDictionary[1];
			values[0] = null;
			// Every key and value of the read dictionary is cast to String and set on the node's
			// attributes.
			boolean has_attributes = reader.getNameValuePairs("Attributes", values);
			if (has_attributes)
			{
				HashDictionary.HashEnumerator iterator = values[0].getEnumerator();
				try
				{
					while (iterator.hasNext())
					{
						KeyValuePair pair = iterator.next();
						result.getAttributes().set((String)pair.getKey(), (String)pair.getValue());
					}
				}
				finally
				{
					// The enumerator is disposed only if it implements Disposable2.
					if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
					{
						iterator.dispose();
					}
				}
			}
		}
		return result;
	}

	public void writeElement(Node2 item, ElementContext ctx)
	{
		ctx.getWriter().begin(this.getElementName());
		if (!StringUtils2.isNullOrEmpty(item.getId()))
		{
			ctx.getWriter().writeEntry("Id", item.getId());
		}
		// Subclass properties land between Id and the Attributes block.
		this.writeProperties(item, ctx);
		ObjectWriter writer = ctx.getWriter();
		Attributes attrs = item.getAttributes();
		// The Attributes block is written only for a non-zero count, with each pair as an
		// Attribute child holding Name and Value entries.
		if (attrs.getCount() != 0)
		{
			writer.begin("Attributes");
			EntryCursor enumerator = attrs.getEnumerator();
			try
			{
				while (enumerator.hasNext())
				{
					MapEntry entry = (MapEntry) enumerator.next();
					writer.begin("Attribute");
					writer.writeEntry("Name", (String) entry.getKey());
					writer.writeEntry("Value", (String) entry.getValue());
					writer.end();
				}
			}
			finally
			{
				if (ValueConverter.isIteratorOf(enumerator, Disposable2.class))
				{
					((Disposable2) enumerator).dispose();
				}
			}
			writer.end();
		}
	}
}
