package app.scene.node;

import app.imaging.ParseContext;

/**
 * Item with a kind, a transform and an integer location, as Fill provides.
 */
public interface Anchored
{
    int getKind();

    ParseContext getTransform();

    int getLocation();
}
