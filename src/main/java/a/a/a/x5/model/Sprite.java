/*
 * Value subtype pairing a Transform2D texture with a Tag style; both references are kept as given
 * and read back unchanged.
 */
package a.a.a.x5.model;

import app.imaging.Transform2D;

public final class Sprite extends Value
{
	private Transform2D texture;
	private Tag style;	
	public final void setStyle(Tag value)
	{
		style = value;
	}
	public final void setTexture(Transform2D value)
	{
		texture = value;
	}
	public final Transform2D getTexture()
	{
		return texture;
	}
	public final Tag getStyle()
	{
		return style;
	}
}
