/*
 * Serializes Drawing nodes under the name Page, storing Width, Height and PaperTray.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.convert.ValueConverter;

final class PageSerializer extends ElementSerializer
{
	@Override
	protected final Node2 createElement(ValueReader reader)
	{
		float[] wd = new float[1];
		wd[0] = 0.0f;
		float[] ht = new float[1];
		ht[0] = 0.0f;
		// Width and Height are both required, and null is returned if either is missing.
		boolean width = reader.getFloat("Width", wd) && reader.getFloat("Height", ht);
		if (width)
		{
			int[] p = new int[1];
			p[0] = 0;
			boolean paper = reader.getInt("PaperTray", p);
			// PaperTray is optional. When it is present, the FloatSize and tray constructor is
			// used, otherwise the width and height one.
			return paper ? new Drawing(new FloatSize(wd[0], ht[0]), p[0]) : new Drawing(wd[0], ht[0]);
		}
		return null;
	}

	@Override
	protected final String getElementName()
	{
		return "Page";
	}

	@Override
	protected final void writeProperties(Node2 item, ElementContext ctx)
	{
		Drawing page = ValueConverter.coerce(item, Drawing.class);
		ctx.getWriter().writeFloat("Width", page.getSize().getWidth());
		ctx.getWriter().writeFloat("Height", page.getSize().getHeight());
		// PaperTray is always written, so a page written here reads back through the tray
		// constructor.
		ctx.getWriter().writeInt("PaperTray", page.getPaperTray());
	}

	@Override
	public final boolean matches(Node2 item)
	{
		return ValueConverter.isInstanceOfType(item, Drawing.class);
	}
}
