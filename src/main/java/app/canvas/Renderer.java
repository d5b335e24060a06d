/*
 * Abstract base for objects that draw onto a VectorCanvas through render.
 */
package app.canvas;

abstract class Renderer
{
	abstract void render(VectorCanvas canvas);

	Renderer()
	{
	}
}
