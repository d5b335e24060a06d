/*
 * An Anchored implementation backed by LayerColorSettings. create stores a Color2 as the
 * delegate's bounds and keeps the given location, with opacity 50. The getters read kind,
 * transform and location from the delegate.
 */
package app.scene.node;

import a.a.a.x5.b.a.effects.LayerColorSettings;
import app.imaging.Color2;

public final class Fill implements Anchored
{ private LayerColorSettings delegate = new LayerColorSettings();

    public Fill()
    {
        delegate.setOpacity(50);
    }

    public static Fill create(Color2 transform, int location, int kind)
    {
        Fill fill = new Fill();
        // The transform must be non-null, since copy() is called on it. It is stored through
        // setBounds but read back through getTransform.
        fill.delegate.setBounds(transform.copy());
        // The location passed to create is what getLocation later returns.
        fill.delegate.setLocation(location);
        fill.delegate.setOpacity(50);
        return fill;
    }

    @Override
    public final int getKind()
    {
        return delegate.getKind();
    }


    @Override
    public final Color2 getTransform()
    {
        return delegate.getTransform();
    }


    @Override
    public final int getLocation()
    {
        return delegate.getLocation();
    }


}
