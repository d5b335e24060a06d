/*
 * Calibrated gray space kept as its PDF array, with kind 16 and one component; the public
 * constructor validates through the base and then records the given name.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;

public final class CalGrayColorSpace extends ArrayColorSpaceBase
{
    private CalGrayColorSpace(ObjectTree array)
    {
        super(array);
    }

    public CalGrayColorSpace(ObjectTree array, Named colorName)
    {
        this(array);
        this.colorName = colorName;
    }

    @Override
    public final int getComponentCount()
    {
        return 1;
    }

    @Override
    public final int getKind()
    {
        return 16;
    }
}
