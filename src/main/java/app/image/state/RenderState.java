/*
 * Mutable render state extending CopyableState, with an integer position and a ResponseFrame
 * palette that are set and read through plain accessors without checks.
 */
package app.image.state;

import app.protocol.records.ResponseFrame;
import document.render.CopyableState;

public class RenderState extends CopyableState
{
	/**
	* Initializes a new <code>RenderState</code> instance.
	*/
	public RenderState()
	{
		super();
	}
	
	private int position;
	
	public int getPosition()
	{
		return position;
	}
	
	public void setPosition(int value)
	{
		position = value;
	}
	private ResponseFrame palette;
	
	public void setPalette(ResponseFrame value)
	{
		palette = value;
	}
	
	public ResponseFrame getPalette()
	{
		return palette;
	}
}
