/*
 * Base for color spaces described by a PDF array: the constructor rejects a null array, and
 * getObject returns that same array, while subclasses give the component count and kind.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.convert.ArgumentNullException;

public abstract class ArrayColorSpaceBase extends ColorSpaceBase
{
    private static Object lock = new Object();
    private ObjectTree array;

    protected ArrayColorSpaceBase(ObjectTree array)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        this.array = array;
    }

    @Override
    public final PdfObject getObject()
    {
        return array;
    }

}
