/*
 * Serializes Curve nodes under the name PolyLine, storing a LineColor and one Point entry per
 * vertex, in order.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.stream.parse.DataNode;
import app.stream.parse.ParseContext;
import app.draw.style.Color2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable2;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;

final class PolyLineSerializer extends ElementSerializer
{
	@Override
	protected final Node2 createElement(ValueReader reader)
	{
		GrowableList pts = new GrowableList<>();
		Color2[] c = new Color2[1];
		c[0] = null;
		// LineColor is required, and without it createElement returns null and no points are read.
		boolean color = reader.getColor("LineColor", c);
		Color2 lineColor = c[0];
		if (color)
		{
			// Walks every data node found under Point, creating a ParseContext over each one and
			// disposing it in finally, even when a read fails.
			Enumerator<DataNode> enumerator = reader.lookup("Point").getEnumerator();
			try
			{
				while (enumerator.hasNext())
				{
					DataNode point = enumerator.next();
					ParseContext innerReader = new ParseContext(point);
					try
					{
						FloatPoint p = new FloatPoint();
						FloatPoint[] op = new FloatPoint[1];
						op[0] = p;
						boolean pt = reader.getPoint(op);
						op[0].copyTo(p);
						// Only points whose read succeeds are added, and failures are skipped
						// without error.
						if (pt)
						{
							pts.add3(p);
						}
					}
					finally
					{
						innerReader.dispose();
					}
				}
			}
			finally
			{
				if (ValueConverter.isIteratorOf(enumerator, Disposable2.class))
				{
					enumerator.dispose();
				}
			}
			// The collected points become a FloatPoint array passed with the color to the Curve.
			// An empty list gives a Curve with no points.
			return new Curve((FloatPoint[])pts.toArray(new FloatPoint[0]), lineColor);
		}
		return null;
	}

	@Override
	protected final String getElementName()
	{
		return "PolyLine";
	}

	@Override
	protected final void writeProperties(Node2 item, ElementContext ctx)
	{
		Curve node = ValueConverter.coerce(item, Curve.class);
		// The color is written first, then each point in enumeration order, all under the same key
		// Point.
		ctx.getWriter().writeColor("LineColor", node.getStroke());
		GrowableList.Enumerator<FloatPoint> enumerator = node.getPoints().getEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				FloatPoint point = enumerator.next();
				ctx.getWriter().writePoint("Point", point);
			}
		}
		finally
		{
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class))
			{
				enumerator.dispose();
			}
		}
	}

	@Override
	public final boolean matches(Node2 item)
	{
		return ValueConverter.isInstanceOfType(item, Curve.class);
	}
}
