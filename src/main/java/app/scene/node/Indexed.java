package app.scene.node;

/**
 * Exposes only an int kind code. Panel implements it, and Renderable and Tagged extend it.
 */
public interface Indexed
{
    int getKind();
}
