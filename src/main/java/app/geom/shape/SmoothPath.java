/*
 * A Path whose only addition is a tension fixed at 0.5 with no setter.
 */
package app.geom.shape;

import app.fax.tasks.Annotation2;

@Annotation2
public final class SmoothPath extends Path
{
    private float tension = 0.5f;

    public final float getTension()
    {
        return tension;
    }
}
