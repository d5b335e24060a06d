/*
 * Wraps a PDF dictionary holding the Registry, Ordering and Supplement entries as an indirect
 * object. One constructor adopts an existing node. The other builds a fresh dictionary under a new
 * object id. The getters read those entries through lookupEntry: getFontFile returns Registry,
 * getFontProgram returns Ordering and getWidthArray returns Supplement.
 */
package app.font.cid;

import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectHelper;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;

public final class CidSystemInfo2 extends IndirectObject implements CidSystemInfo
{
    /**
     * 初始化 <see cref="CidSystemInfo" /> 类的新实例。
     */
    public CidSystemInfo2(Node2 node)
    {
        // Reuses the node's own index, generation and the child of its indirect form, so the
        // wrapper stands for the same object instead of allocating another id.
        super(node, node.getIndex(), node.getGeneration(), node.asIndirectObject().getChild());
    }

    /**
     * 初始化 <see cref="CidSystemInfo"/> 类的新实例。
     *
     * @param param1 Root document
     */
    public CidSystemInfo2(Context2 param1)
    {
        this(param1, "Adobe", "Identity", 0);
    }

    private CidSystemInfo2(Context2 param1, String registry, String ordering, int supplement)
    {
        // Takes a fresh object id from getXRefTable().nextId(), with generation 0.
        super(param1, param1.getXRefTable().nextId(), 0);

        // The dictionary has to be installed first, because each following put casts getValue() to
        // PdfDictionary.
        setValue(PdfObjectFactory.createDictionary(param1));
        ((PdfDictionary) getValue()).putEntry("Registry", PdfObjectFactory.createNamedString(registry, param1));
        ((PdfDictionary) getValue()).putEntry("Ordering", PdfObjectFactory.createNamedString(ordering, param1));
        ((PdfDictionary) getValue()).putEntry("Supplement", PdfObjectFactory.createIntNumber(0));
    }

    /**
     * Unwraps the stored entry through ObjectHelper.unwrap and yields null when the name is
     * absent; the getters call a method on the result directly, so they require the entry to
     * exist.
     */
    private PdfObject lookupEntry(String name)
    {
        if (((PdfDictionary) getValue()).hasName(name))
        {
            return ObjectHelper.unwrap(((PdfDictionary) getValue()).getEntryByName(name));
        }

        return null;
    }

    @Override
    public final TextObject getFontFile()
    {
        return lookupEntry("Registry").asStringObject();
    }

    @Override
    public final NumberObject getWidthArray()
    {
        return lookupEntry("Supplement").asNumber();
    }

    @Override
    public final TextObject getFontProgram()
    {
        return lookupEntry("Ordering").asStringObject();
    }
}
