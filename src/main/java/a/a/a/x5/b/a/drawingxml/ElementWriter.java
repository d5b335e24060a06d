/*
 * Writes a scene tree as nested entries inside an array named Aps, then the context's resources,
 * then finishes the writer.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ElementWriter
{
	private ElementContext context;

	public void writeRoot(Node2 root)
	{
		this.context.getWriter().beginArray("Aps"
			);
		this.writeElementTree(root
			);
		this.context.getResources(
			).writeResources(
				);
		this.context.getWriter().finish(
			);
	}

	public void writeElementTree(Node2 root)
	{
		// Each node is written by the serializer the context finds for it, and Group children are
		// then written recursively.
		this.context.findConverter(root
			).writeElement(root, this.context
				);
		Group node = ValueConverter.coerce(root, Group.class
			);
		if (node != null)
		{
			for (int i = 0; i < node.getChildCount(
				); ++i)
			{
				this.writeElementTree(node.getChild(i
					));
			}
		}
		// Closes the entry opened by writeElement only after the children, so they nest inside it.
		this.context.getWriter().end(
			);
	}

	public ElementWriter(ElementContext context)
	{

		this.context = context;
	}
}
