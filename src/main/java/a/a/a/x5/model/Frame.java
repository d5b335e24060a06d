/*
 * Groups three references for one frame: a Transform2D source, a Geometry texture and a ScaleState
 * meta. Each setter keeps the object it is given, so later changes to that object show through the
 * getters.
 */
package a.a.a.x5.model;

import app.imaging.Transform2D;

public final class Frame extends Value
{
	private Transform2D source;
	private Geometry texture;
	private ScaleState meta;
	public final void setMeta(ScaleState value)
	{
		meta = value;
	} 
	public final void setTexture(Geometry value)
	{
		texture = value;
	}
	public final void setSource(Transform2D value)
	{
		source = value;
	}
	public final Transform2D getSource()
	{
		return source;
	}
	public final Geometry getTexture()
	{
		return texture;
	}
	public final ScaleState getMeta()
	{
		return meta;
	}
}
