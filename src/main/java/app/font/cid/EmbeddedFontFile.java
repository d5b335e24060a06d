/*
 * Type1Font variant whose setFontFile installs the given node under the descriptor's FontFile key.
 * If an indirect object was already referenced there, it is removed from the xref table first.
 * Without a descriptor the call changes nothing.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Handles FontFile font embeddings within a document.
 */
public final class EmbeddedFontFile extends Type1Font
{
    /**
     * 初始化 <see cref="EmbeddedFontFile"/> 类的新实例。
     */
    public EmbeddedFontFile(Node2 parent)
    {
        super(parent);
    }

    /**
     * 设置嵌入的字体程序。
     *
     * @param point 字体定义。
     */
    @Override
    public final void setFontFile(Node2 point)
    {
        if (getDescriptor() != null)
        {
            PdfDictionary descriptor = getDescriptor().asDictionary();

            if (descriptor.hasName("FontFile"))
            {
                Node2 child = descriptor.getEntryByName("FontFile").asIndirectObject();

                if (child != null)
                {
                    // Drops the previously referenced font program from the xref table before the
                    // entry is replaced.
                    getXRefTable().remove(child);
                }

                descriptor.replaceEntry("FontFile", point);
            }
            else
            {
                descriptor.putEntry("FontFile", point);
            }
        }
    }
}
