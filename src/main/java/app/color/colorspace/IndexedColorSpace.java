/*
 * Wraps a PDF array whose second entry is the base color space, given as a name or an array; it
 * has kind 256 and one component. The constructor resolves the base eagerly and sizes its value
 * buffer to the base's component count, so a base that cannot be resolved makes construction fail.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.colorcache.Slot;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentNullException;

public final class IndexedColorSpace extends ColorSpaceBase
{
    private Slot buffer3;
    private ColorSpace2 colorSpace;
    private ObjectTree array;
    private double[] values;

    private int count;

    private IndexedColorSpace(ObjectTree array)
    {
        buffer3 = new Slot(3);
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        // This must be stored before the calls below, because getColorSpace reads entry 1 of this
        // array.
        this.array = array;
        values = new double[getColorSpace().getComponentCount()];
        count = getColorSpace().getComponentCount();
    }

    public IndexedColorSpace(ObjectTree array, Named colorName)
    {
        this(array);
        this.colorName = colorName;
    }

    // base color space: given either by name or as an array
    private ColorSpace2 getColorSpace()
    {
        if (colorSpace == null)
        {
            PdfObject obj = array.getObjectAt(1);
            // The result is cached, so the two calls in the constructor build the base only once.
            colorSpace = obj.isName()
                    ? PdfObjectFactory.createColorSpaceByName(obj.asNamed())
                    : PdfObjectFactory.createColorSpaceFromArray(
                            obj.toArray(), null);
        }
        return colorSpace;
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
        return 256;
    }
}
