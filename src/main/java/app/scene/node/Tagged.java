package app.scene.node;

/**
 * Adds nothing to Indexed. Composite2 implements it as a marker.
 */
public interface Tagged extends Indexed
{
}
