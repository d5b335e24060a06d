package a.a.a.x5.model;

import app.imaging.FloatPoint;

/**
 * Node with a short flag, an array of points and a list of tokens; both arrays are held as given.
 */
public final class Binding extends Node2
{
	private short flag;
	private FloatPoint[] faces;
	private Token[] subs;
	public final void setSubs(Token[] value)
	{
		subs = value;
	}
	public final FloatPoint[] getFaces()
	{
		return faces;
	}	
	public final short getFlag()
	{
		return flag;
	}
	public final Token[] getSubs()
	{
		return subs;
	}
	public final void setFlag(short value)
	{
		flag = value;
	}
	public final void setFaces(FloatPoint[] value)
	{
		faces = value;
	}
	/** The player's name for getParent: the version header the path carries. */
	public final Header getType()
	{
		return getParent();
	}

	/** The player's name for setParent. */
	public final void setType(Header value)
	{
		setParent(value);
	}
}
