/*
 * Builds a transform holding only the reciprocal of another's scale; for scales 2 and 4 it scales
 * by 0.5 and 0.25.
 */
package app.emf.player;

import app.draw.style.Transform;

final public class ScaleInverter
{
    public static Transform invertScale(Transform drawScale)
    {
        Transform transform = new Transform();
        float scaleX = drawScale.getScaleX();
        float scaleY = drawScale.getScaleY();
        transform.scale(1.0f / scaleX, 1.0f / scaleY, 0);
        return transform;
    }
}
