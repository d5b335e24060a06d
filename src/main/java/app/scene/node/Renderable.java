package app.scene.node;

import app.imaging.ParseContext;

/**
 * Indexed item whose transform can be set.
 */
public interface Renderable extends Indexed
{
    void setTransform(ParseContext value);
}
