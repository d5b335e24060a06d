/*
 * Contract for a renderer that draws its content into a ContentRenderer.
 */
package app.render.model;

public interface ElementRenderer
{
	void render(ContentRenderer contentRenderer);
}
