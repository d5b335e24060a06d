/*
 * Device gray space with kind 1 and one component, whose PDF object is the name from getColorName
 * rather than an array.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.PdfObject;

public final class DeviceGrayColorSpace extends ColorSpaceBase
{
    @Override
    public final PdfObject getObject()
    {
        return super.getColorName();
    }

    @Override
    public final int getComponentCount()
    {
        return 1;
    }

    @Override
    public final int getKind()
    {
        return 1;
    }
}
