/*
 * A Placeable backed by EffectSettings. create stores size as the delegate's distance and color as
 * its location, and sets blend mode 50. The getters read kind, scale and location back from the
 * delegate.
 */
package app.scene.node;

import a.a.a.x5.b.a.effects.EffectSettings;

public final class Dot implements Placeable
{
    private EffectSettings delegate = new EffectSettings();

    public Dot()
    {
        delegate.setBlendMode(50);
    }

    /**
     * Because color is stored as the location, getLocation on the result returns the color
     * argument.
     */
    public static Dot create(double size, int color, int value)
    {
        Dot mark = new Dot();
        mark.delegate.setDistance(size);
        mark.delegate.setLocation(color);
        mark.delegate.setBlendMode(50);
        return mark;
    }

    @Override
    public final int getKind()
    {
        return delegate.getKind();
    }

    @Override
    public final double getScale()
    {
        // Scale comes from the delegate, and create does not set it.
        return delegate.getScale();
    }

    @Override
    public final int getLocation()
    {
        return delegate.getLocation();
    }

}
