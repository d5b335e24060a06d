/*
 * Mutable set of style attributes: left, right and top offsets, opacity, stroke, an int mode, a
 * fill SettingsNode, a bold flag, a font Record and a visibility flag. Each accessor reads or
 * writes one field with no checks.
 */
package app.model;

import font.codec.ObjectDescriber;
import xfa.geometry.Record;
import xmp.model2.SettingsNode;

public class Style
{
	private float			left;
	private float			right;
	private float			top;
	/**
	 * Like every float here it starts at 0, so opacity reads as 0 until setOpacity is called.
	 */
	private float			opacity;
	private float			stroke;
	private int				mode;
	private SettingsNode	fill;
	/**
	 * bold and visible both default to false until their setters run.
	 */
	private boolean			bold;
	private Record			font;
	private boolean			visible;

	public final boolean isBold()
	{
		return bold;
	}

	public final void setFill(SettingsNode fill)
	{
		this.fill = fill;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final void setFont(Record font)
	{
		this.font = font;
	}

	public final Record getFont()
	{
		return font;
	}

	public final SettingsNode getFill()
	{
		return fill;
	}

	public final float getLeft()
	{
		return left;
	}

	public final float getTop()
	{
		return top;
	}

	public final float getRight()
	{
		return right;
	}

	public final int getMode()
	{
		return mode;
	}

	public final float getOpacity()
	{
		return opacity;
	}

	public final float getStroke()
	{
		return stroke;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final void setLeft(float left)
	{
		this.left = left;
	}

	public final void setTop(float top)
	{
		this.top = top;
	}

	public final void setRight(float right)
	{
		this.right = right;
	}

	public final void setOpacity(float opacity)
	{
		this.opacity = opacity;
	}

	public final void setStroke(float stroke)
	{
		this.stroke = stroke;
	}

	public final void setBold(boolean bold)
	{
		this.bold = bold;
	}

	@Override
	public String toString()
	{
		// The description comes from ObjectDescriber, not from a field list kept here.
		return ObjectDescriber.describe(this);
	}
}
