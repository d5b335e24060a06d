/*
 * Wraps a PDF array of four or five entries whose first entry is the name for kind 2048. The
 * component count equals the number of colorant names read from the array's second entry. Both the
 * name list and the count are computed on first request and then cached, without synchronization.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.core.model.structure.ColorSpaceNames;
import app.colorcache.ColorCache;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.collections3.GrowableArrayList;

public final class DeviceNColorSpace extends ColorSpaceBase
{
    /**
     * Integer.MIN_VALUE marks the count as not yet computed; a real count is an array length and
     * is never negative.
     */
    private int cachedCount = Integer.MIN_VALUE;
    private ColorCache converter = null;
    private String[] colorantNames;
    private ObjectTree array;

    private DeviceNColorSpace(ObjectTree array)
    {
        if (array == null)
        {
            throw new ArgumentNullException("model");
        }
        if ((array.getCount() != 4) && (array.getCount() != 5))
        {
            throw new ArgumentException();
        }
        // Unlike CalColorSpace, this checks isName before calling asNamed, so a first entry that
        // is not a name is rejected with ArgumentException.
        if ((!array.getObjectAt(0).isName())
                || (!(array.getObjectAt(0).asNamed().getName()
                        .equals(ColorSpaceNames
                                .toColorSpaceName(2048)))))
        {
            throw new ArgumentException();
        }
        this.array = array;
    }

    public DeviceNColorSpace(ObjectTree array, Named colorName)
    {
        this(array);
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
        if (cachedCount == Integer.MIN_VALUE)
        {
            cachedCount = getColorantNames().length;
        }
        return cachedCount;
    }

    @Override
    public final int getKind()
    {
        return 2048;
    }

    // names listed in the second entry of the array
    public final String[] getColorantNames()
    {
        if (colorantNames == null)
        {
            a.a.a.x5.collections.GrowableList<String> resultNames = new a.a.a.x5.collections.GrowableList<String>();
            for (Object item : array.getObjectAt(1).toArray())
            {
                PdfObject obj = (PdfObject) item;
                // Entries that are not names are skipped, so [/Cyan /Magenta 5] yields two names
                // and a component count of 2.
                if (obj.isName())
                {
                    resultNames.add(obj.asNamed().getName());
                }
            }
            // The names are copied into a plain array in list order.
            colorantNames = new String[resultNames.size()];
            int index = 0;
            for (String name : resultNames)
            {
                colorantNames[index] = name;
                index++;
            }
        }
        return colorantNames;
    }
}
