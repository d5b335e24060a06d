/*
 * Common base that supplies a color name on demand: a null name is replaced by one built from the
 * subclass's kind and then kept, so later calls return that same object.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import app.pdf.core.model.structure.ColorSpaceNames;
import app.pdf.objects2.PdfObjectFactory;

abstract class ColorSpaceBase implements ColorSpace2
{
    private double[] buffer;
    protected Named colorName;

    ColorSpaceBase()
    {
        this.buffer = new double[3];
    }

    // falls back to the standard name of this color space kind
    @Override
    public Named getColorName()
    {
        if (this.colorName == null)
        {
            this.colorName = PdfObjectFactory
                    .createNameFrom(ColorSpaceNames.toColorSpaceName(getKind()));
        }
        return colorName;
    }

    @Override
    public abstract int getKind();
}
