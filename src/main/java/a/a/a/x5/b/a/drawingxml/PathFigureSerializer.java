/*
 * Serializes Polyline nodes under the name PathFigure, with IsClosed as the only property.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.convert.ValueConverter;

final class PathFigureSerializer extends ElementSerializer
{
	@Override
	protected final Node2 createElement(ValueReader reader)
	{
		// This never returns null. When IsClosed is missing, the new Polyline keeps the closed
		// state its constructor gives it.
		Polyline node = new Polyline();
		boolean[] val = new boolean[1];
		val[0] = false;
		boolean ans = reader.getBoolean("IsClosed", val);
		if (ans)
		{
			node.setClosed(val[0]);
		}
		return node;
	}

	@Override
	protected final String getElementName()
	{
		return "PathFigure";
	}

	@Override
	protected final void writeProperties(Node2 item, ElementContext ctx)
	{
		Polyline node = ValueConverter.coerce(item, Polyline.class);
		ctx.getWriter().writeBoolean("IsClosed", node.isClosed());
	}

	@Override
	public final boolean matches(Node2 item)
	{
		return ValueConverter.isInstanceOfType(item, Polyline.class);
	}
}
