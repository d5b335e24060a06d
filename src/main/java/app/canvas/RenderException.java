/*
 * Checked exception that carries no message or cause.
 */
package app.canvas;

final class RenderException extends Exception
{
	public RenderException()
	{
	}
}
