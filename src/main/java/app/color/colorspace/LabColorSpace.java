/*
 * Lab space kept as its PDF array, with kind 64 and three components; the base rejects a null
 * array before the given name is stored.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;

public final class LabColorSpace extends ArrayColorSpaceBase
{
    private LabColorSpace(ObjectTree array)
    {
        super(array);
    }

    public LabColorSpace(ObjectTree array, Named colorName)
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
        return 64;
    }
}
