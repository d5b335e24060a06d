/*
 * A StateHolder whose createTransform supplies a new Transform. ContentRenderer uses it as its
 * state with a null context.
 */
package app.render.model;

import app.draw.style.Transform;
import app.engine.drawing.StateHolder;

public class GraphicsStack extends StateHolder
{
	public GraphicsStack(StateHolder.Context context)
	{
		super(context);
	}

	@Override
	protected final Transform createTransform()
	{
		return new Transform();
	}
}
