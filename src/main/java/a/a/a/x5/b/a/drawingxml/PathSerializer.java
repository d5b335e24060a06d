/*
 * Serializes TextGroup nodes under the name Path. Six optional keys map onto setters with other
 * names: RenderTransform to setCache, Clip to setClip, Hyperlink to setTransform, Pen to setFill,
 * Brush to setPaint and FillMode to setDepth. createElement never returns null, and a missing key
 * leaves that property at the node's default.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.paint2.FillRuleProperty;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import a.a.a.x5.b.a.convert.ValueConverter;

final class PathSerializer extends ElementSerializer
{
	@Override
	protected final Node2 createElement(ValueReader reader)
	{
		TextGroup node = new TextGroup();
		Transform[] transforms = new Transform[1];
		transforms[0] = null;
		// Each read fills a one-element array and returns whether the key was present. The setter
		// runs only when it was.
		boolean hasTransform = reader.getMatrix("RenderTransform", transforms);
		Transform transform = transforms[0];
		if (hasTransform)
		{
			node.setCache(transform);
		}
		TextGroup[] clips = new TextGroup[1];
		clips[0] = null;
		boolean hasClip = reader.getLink("Clip", clips);
		TextGroup clip = clips[0];
		if (hasClip)
		{
			node.setClip(clip);
		}
		Clip[] jumps = new Clip[1];
		jumps[0] = null;
		boolean hasJump = reader.getJump("Hyperlink", jumps);
		Clip jump = jumps[0];
		if (hasJump)
		{
			node.setTransform(jump);
		}
		DashedStroke[] pens = new DashedStroke[1];
		pens[0] = null;
		boolean hasPen = reader.getStrokeStyle("Pen", pens);
		DashedStroke pen = pens[0];
		if (hasPen)
		{
			node.setFill(pen);
		}
		Brush[] brushes = new Brush[1];
		brushes[0] = null;
		boolean hasBrush = reader.getBrush("Brush", brushes);
		Brush brush = brushes[0];
		if (hasBrush)
		{
			node.setPaint(brush);
		}
		int[] modes = new int[1];
		modes[0] = 0;
		// FillMode is read as a FillRuleProperty enum value into an int, which becomes the node's
		// depth.
		boolean b = reader.getEnum("FillMode", FillRuleProperty.class, modes);
		int fill = modes[0];
		if (b)
		{
			node.setDepth(fill);
		}
		return node;
	}

	@Override
	protected final String getElementName()
	{
		return "Path";
	}

	@Override
	protected final void writeProperties(Node2 item, ElementContext ctx)
	{
		TextGroup node = ValueConverter.coerce(item, TextGroup.class);
		// FillMode is always written. The other five are written only when non-null, so a null one
		// reads back as unset.
		ctx.getWriter().writeEnum("FillMode", FillRuleProperty.class, node.getDepth());
		if (node.getCache() != null)
		{
			ctx.getWriter().writeMatrix("RenderTransform", node.getCache());
		}
		if (node.getPaint() != null)
		{
			ctx.getWriter().writeBrush("Brush", node.getPaint());
		}
		if (node.getClip() != null)
		{
			// Clip is written with writeAction and read with getLink. Hyperlink is written with
			// writeDestination and read with getJump.
			ctx.getWriter().writeAction("Clip", node.getClip());
		}
		if (node.getFill() != null)
		{
			ctx.getWriter().writeStrokeStyle("Pen", node.getFill());
		}
		if (node.getTransform() != null)
		{
			ctx.getWriter().writeDestination("Hyperlink", node.getTransform());
		}
	}

	@Override
	public final boolean matches(Node2 item)
	{
		return ValueConverter.isInstanceOfType(item, TextGroup.class);
	}
}
