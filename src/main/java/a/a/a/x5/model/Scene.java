/*
 * Unit subtype for a scene, with int width, height, depth and flags, a Layer and a canvas
 * rectangle. The constructor allocates the canvas once, and drawCanvas copies a given rectangle
 * into it. The canvas object therefore stays the same for the scene's whole life.
 */
package a.a.a.x5.model;

import app.imaging.FloatRect;

public final class Scene extends Unit
{
	private FloatRect canvas;
	private int flags;
	private int width;
	private int height; 
	private int depth;
	private Layer layer;
	public Scene()
	{
		super();
		canvas = new FloatRect();
	}	
	public final int getFlags()
	{
		return flags;
	}
	public final void setLayer(Layer value)
	{
		layer = value;
	}
	public final void drawCanvas(FloatRect value)
	{
		// Despite its name, this only copies value into the owned canvas and draws nothing; a null
		// value throws NullPointerException.
		value.copyTo(canvas);
	}
	public final int getWidth()
	{
		return width;
	}
	public final int getHeight()
	{
		return height;
	}
	public final Layer getLayer()
	{
		return layer;
	}
	public final FloatRect getCanvas()
	{
		// Returns the owned rectangle, so a caller who edits it changes this Scene's canvas.
		return canvas;
	}
	public final int getDepth()
	{
		return depth;
	}
	public final void setWidth(int value)
	{
		width = value;
	}
	public final void setHeight(int value)
	{
		height = value;
	}	
	public final void setDepth(int value)
	{
		depth = value;
	}
	public final void setFlags(int value)
	{
		flags = value;
	}
}
