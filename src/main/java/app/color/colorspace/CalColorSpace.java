/*
 * Wraps a four-entry PDF array for color space kind 1024, checks its shape at construction,
 * returns the array as its PDF object and reports one component. The public constructor runs the
 * private validating one first and then stores the given name, so a null name leaves getColorName
 * to fall back to the standard name for the kind.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.core.model.structure.ColorSpaceNames;
import app.colorcache.ColorCache;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;

public class CalColorSpace extends ColorSpaceBase
{
    private ObjectTree array;
    private ColorCache converter = null;

    private CalColorSpace(ObjectTree model)
    {
        if (model == null)
        {
            throw new ArgumentNullException("model");
        }
        // Any other length, such as a three-entry array, is rejected before any entry is read.
        if (model.getCount() != 4)
        {
            throw new ArgumentException();
        }
        // the first entry must be the name of this color space kind
        if ((model.getObjectAt(0).asNamed() == null)
                || (!(model.getObjectAt(0).asNamed().getName()
                        .equals(ColorSpaceNames
                                .toColorSpaceName(1024)))))
        {
            throw new ArgumentException();
        }
        this.array = model;
    }

    public CalColorSpace(ObjectTree model, Named colorName)
    {
        this(model);
        this.colorName = colorName;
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
        return 1024;
    }
}
