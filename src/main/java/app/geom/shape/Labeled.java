/*
 * A Quad built from a rectangle that also carries a name, a FontDescriptor and a StringFormat. It
 * counts as active only when the name is non-empty and the corners span a non-zero width and
 * height. It rejects any transform.
 */
package app.geom.shape;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NotSupportedException;
import app.fax.tasks.Annotation2;
import app.imaging.FloatRect;
import app.imaging.FontDescriptor;
import app.imaging.StringFormat;
import app.imaging.Transform2D;

@Annotation2
public final class Labeled extends Quad
{
    private FontDescriptor fill;
    private StringFormat stroke;
    private String name;

    public Labeled()
    {
    }


    public Labeled(final String name, final FloatRect rect, FontDescriptor fill, StringFormat stroke)
    {
        // The rect must not be null, because copy() is called on it before Quad lays out the four
        // corners.
        super(rect.copy());
        this.name = name;
        this.fill = fill;
        this.stroke = stroke;
    }


    @Override
    public final void apply(final Transform2D transform)
    {
        // Any call throws, so the corners keep the axis-aligned layout set at construction.
        throw new NotSupportedException();
    }


    @Override
    public final boolean isActive()
    {
        // The name check comes first, so an unnamed label is inactive whatever its corner
        // distances.
        return !StringUtils2.isNullOrEmpty(this.name) && super.isActive();
    }


    public final FontDescriptor getFill()
    {
        return this.fill;
    }


    public final String getName()
    {
        return this.name;
    }


    public final StringFormat getStroke()
    {
        return this.stroke;
    }
}
