/*
 * Lets the caller choose, per exception, between continuing and failing the render.
 */
package pdf.writer;

/**
 * Decides about an error met while a page is rendered: true when the error is accepted and
 * rendering goes on, false when it is to be thrown.
 */
public interface RenderErrorHandler
{
	boolean handle(Exception error);
}
