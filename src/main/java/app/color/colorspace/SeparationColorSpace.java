/*
 * Wraps a PDF array with kind 512 and one component; the alternate color space is taken by name
 * from the array's second entry when the array has one.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.core.model.structure.ColorSpaceNames;
import app.pdf.objects2.PdfObjectFactory;

public final class SeparationColorSpace extends ColorSpaceBase
{
    private ObjectTree array;
    private ColorSpace2 colorSpace;

    /**
     * Leaves the array and the alternate null, so getObject returns null for an instance built
     * this way.
     */
    public SeparationColorSpace()
    {

    }

    public SeparationColorSpace(ObjectTree array, Named colorName)
    {
        this();
        this.array = array;
        this.colorName = colorName;

        // the second entry names the alternate color space
        if (array.getCount() > 1)
        {
            this.colorSpace = PdfObjectFactory
                    .createNamedColorSpace(ColorSpaceNames
                            .toColorSpaceId(array.getObjectAt(1).asNamed()));
        }
    }

    @Override
    public final PdfObject getObject()
    {
        return array;
    }

    @Override
    public final int getComponentCount()
    {
        return 1;
    }

    @Override
    public final int getKind()
    {
        return 512;
    }
}
