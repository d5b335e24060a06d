package app.gif.block;

import image.gif.block.BlockHandler;
import app.imaging.ImageFilter;
import state.Source;

/**
* A parser of gif blocks.
*/
public abstract class ExtensionBlockParser implements Source, BlockHandler
{
	/**
	* Initializes a new <code>ExtensionBlockParser</code> instance.
	*/
	public ExtensionBlockParser()
	{
		super();
	}
	
	private ImageFilter context;
	
	@Override
	public final ImageFilter getSettings()
	{
		return context;
	}
}
