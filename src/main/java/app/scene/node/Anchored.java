/*
 * A read-only view of a kind code, a Color2 value and a location.
 */
package app.scene.node;

import app.imaging.Color2;

public interface Anchored
{
    int getKind();

    Color2 getTransform();

    int getLocation();
}
