package app.scene.node;

import app.imaging.Color2;

/**
 * An Indexed type whose Color2 value can be set. Group implements it.
 */
public interface Renderable extends Indexed
{
    void setTransform(Color2 value);
}
