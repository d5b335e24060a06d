/*
 * Serializes Anchor nodes under the name OutlineItem, storing Title, Level and Origin.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Anchor;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.convert.ValueConverter;

final class OutlineItemSerializer extends ElementSerializer
{
	@Override
	protected final Node2 createElement(ValueReader reader)
	{
		FloatPoint defaultValue = new FloatPoint();
		String[] titel = new String[1];
		titel[0] = null;
		FloatPoint[] pos = new FloatPoint[1];
		pos[0] = defaultValue;
		int[] level = new int[1];
		level[0] = 0;
		// The reads short-circuit left to right, so a missing Title or Level makes createElement
		// return null. pos is preset to a new FloatPoint before getPointOrDefault reads Origin.
		boolean success = reader.getString("Title", titel)
			&& reader.getPointOrDefault("Origin", pos)
			&& reader.getInt("Level", level);
		return success ? new Anchor(pos[0], level[0], titel[0]) : null;
	}

	@Override
	protected final String getElementName()
	{
		return "OutlineItem";
	}

	@Override
	protected final void writeProperties(Node2 item, ElementContext ctx)
	{
		// The coercion relies on matches having routed only Anchor nodes here.
		Anchor anchor = ValueConverter.coerce(item, Anchor.class);
		ObjectWriter writer = ctx.getWriter();
		writer.writeEntry("Title", anchor.getTitle());
		writer.writeInt("Level", anchor.getLevel());
		writer.writePoint("Origin", anchor.getOrigin());
	}

	@Override
	public final boolean matches(Node2 element)
	{
		return ValueConverter.isInstanceOfType(element, Anchor.class);
	}
}
