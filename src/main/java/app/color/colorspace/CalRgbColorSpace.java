/*
 * Same shape as the gray variant but with kind 32 and three components; the base checks that the
 * array is not null before the name is stored.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;

public final class CalRgbColorSpace extends ArrayColorSpaceBase
{
    private CalRgbColorSpace(ObjectTree array)
    {
        super(array);
    }

    public CalRgbColorSpace(ObjectTree array, Named colorName)
    {
        this(array);
        this.colorName = colorName;
    }

    @Override
    public final int getComponentCount()
    {
        return 3;
    }

    @Override
    public final int getKind()
    {
        return 32;
    }
}
