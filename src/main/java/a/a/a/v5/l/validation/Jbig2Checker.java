/*
 * After the base setup, re-encodes every JBIG2Decode stream with Flate and strips the catalog's
 * tagging. MarkInfo is removed, the objects reached from the catalog's parent object through K
 * links are released, and StructTreeRoot is deleted. Unlike the filter conversion, these removals
 * also happen in read-only runs. The method always returns true.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import app.value.ValueConverter;

public class Jbig2Checker extends EncryptionChecker
{
    /**
     * Releases a node and, depth first, every Node2 in its K array; a K that is a single Node2 is
     * released directly without recursing. Nodes that fail to resolve to a dictionary are neither
     * followed nor released.
     */
    private void walkStructTree(Node2 node)
    {
        PdfDictionary dictionary = null;

        try {
            dictionary = node.asDictionary();
        } catch (Exception e) {
            // a node that cannot be resolved is skipped
        }

        if (dictionary != null) {
            if (dictionary.getItem("K") instanceof PdfArray) {
                ObjectTree kids = dictionary.getItem("K").toArray();

                for (int index = 0; index < kids.getCount(); index++) {
                    if (kids.getObjectAt(index) instanceof Node2) {
                        this.walkStructTree(ValueConverter.coerceTo(kids.getObjectAt(index), Node2.class));
                    }
                }
            } else if (dictionary.getItem("K") instanceof Node2) {
                this.getObjectStore().releaseObject(ValueConverter.coerceTo(dictionary.getItem("K"), Node2.class));
            }

            this.getObjectStore().releaseObject(node);
        }
    }

    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber)
    {
        super.matches(writer, format, source, readOnly, pageNumber);
        this.convertFilters(this.document.getXRefTable(), "JBIG2Decode");
        if (this.document.getCatalog().asDictionary().getItem("MarkInfo") != null) {
            this.document.getCatalog().asDictionary().remove("MarkInfo");
        }

        // The walk and the StructTreeRoot removal run only when the catalog has a parent object.
        if (this.document.getCatalog().getParentObject() != null) {
            this.walkStructTree(this.document.getCatalog().getParentObject());
            this.document.getCatalog().asDictionary().remove("StructTreeRoot");
        }

        return true;
    }
}
