/*
 * Holds one BoundsSource region. setRegion replaces null with an empty BoundsSource, so getRegion
 * never returns null.
 */
package app.handles;

import app.layer.Layer;
import a.a.a.x5.b.a.paint.BoundsSource;

/**
 * An EMF+ Region object, combined from its nodes into one region when it is read.
 */
public class BoundsHandle extends Layer {
    private BoundsSource region = new BoundsSource();

    public BoundsSource getRegion() { return region; }
    public void setRegion(BoundsSource value) { region = (value != null) ? value : new BoundsSource(); }
}
