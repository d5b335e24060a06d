/*
 * Holds a CID font width table as an ordered list of WidthEntry runs parsed from a W array. A
 * number followed by an array becomes an ArrayWidthRange starting at that code. Three numbers
 * (first code, last code, width) become a ConstantWidthRange. Lookups take the first entry that
 * covers a code, and toArray concatenates the entries' objects back into one array.
 */
package app.font.cid;

import app.collections3.GrowableArrayList;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Width table of a CID font.
 */
final class WidthTable2
{
    /**
     * Width reported by getWidth when no entry covers the code.
     */
    private static int DEFAULT_WIDTH = 1000;

    private GrowableArrayList entries = new GrowableArrayList();

    private Context2 font;

    /**
     * 初始化 <see cref="WidthTable"/> 类的新实例。
     */
    public WidthTable2(ObjectTree rootNode)
    {
        // The tree itself is kept as the context for later createArray calls, so it has to be a
        // Context2.
        this((Context2) rootNode);

        NumberObject num;
        int idx = 0;

        // For example, [1 [500 600] 10 20 300] yields ArrayWidthRange(1, [500 600]) and
        // ConstantWidthRange(10, 20, 300). A pair whose second item is neither array nor number is
        // skipped, since the index has already moved past it.
        while (idx < rootNode.getCount())
        {
            num = rootNode.getObjectAt(idx++).asNumber();
            PdfObject next = rootNode.getObjectAt(idx++);

            if (next.isArray())
            {
                entries.appendItem(
                        new ArrayWidthRange(num.getIntValue(), next.toArray()));
            }
            else if (next.isNumber())
            {
                NumberObject endNum = next.asNumber();
                // Despite its name, startNum holds the third item, the width shared by codes first
                // through last.
                NumberObject startNum = rootNode.getObjectAt(idx++).asNumber();
                entries.appendItem(
                        new ConstantWidthRange(num.getIntValue(), endNum.getIntValue(),
                                startNum.getRealValue()));
            }
        }
    }

    private WidthTable2(Context2 font)
    {
        this.font = font;
    }

    public final boolean hasWidth(int idx)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            WidthEntry tmp = (WidthEntry) entries.itemAt(i);

            if (tmp.covers(idx))
            {
                return true;
            }
        }

        return false;
    }

    public final double getWidth(int idx)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            WidthEntry tmp = (WidthEntry) entries.itemAt(i);

            if (tmp.covers(idx))
            {
                return tmp.getWidth(idx);
            }
        }

        return DEFAULT_WIDTH;
    }

    public final ObjectTree toArray()
    {
        ObjectTree result = PdfObjectFactory.createArray(font);

        for (int i = 0; i < entries.size(); i++)
        {
            WidthEntry entry = (WidthEntry) entries.itemAt(i);
            result.addObjects(entry.toObjects());
        }

        return result;
    }

    public final void setWidth(int code, double width)
    {
        boolean found = false;

        for (int i = 0; i < entries.size(); i++)
        {
            WidthEntry entry = (WidthEntry) entries.itemAt(i);

            // The first entry whose canSet accepts the code and width receives it; later entries
            // are not tried.
            if (entry.canSet(code, width))
            {
                entry.setWidth(code, width);
                found = true;
                break;
            }
        }

        if (!found)
        {
            // When no entry accepts the code, a new one-element run starting at that code is
            // appended, so a single code can end up with its own entry.
            entries.appendItem(
                    new ArrayWidthRange(code, PdfObjectFactory.createNumberArray(font,
                            new double[] {width})));
        }
    }
}
