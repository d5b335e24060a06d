/*
 * Reads the appearance-characteristics dictionary stored under MK in an annotation's dictionary.
 * Two colour entries are converted with PdfUtil.toColor, and the rotation is mapped with
 * PageContentWriter.rotationToQuadrant; each getter falls back to null or 0 when MK or its entry
 * is absent. ensureCharacteristics adds an empty MK dictionary to a node that has none.
 */
package app.forms;

import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;

public final class AppearanceCharacteristics {

    private Annotation2 annotation;

    AppearanceCharacteristics(Annotation2 annotation) {
        this.annotation = annotation;
    }

    /**
     * Returns null when MK is missing, is not a dictionary, or lacks the entry; otherwise the
     * entry's array form is converted to a colour.
     */
    private Object getCharacteristic(String entryName)
    {
        if (annotation.getAnnotDict().asDictionary().hasName("MK"))
        {
            PdfObject obj = annotation.getAnnotDict().asDictionary().getItem("MK");
            PdfDictionary handler2 = obj.asDictionary();
            if (handler2!=null)
            {
                if (handler2.hasName(entryName))
                {
                    obj = handler2.getItem(entryName);
                    return PdfUtil.toColor(obj.toArray());
                }
            }
        }
        return null;
    }

    static void ensureCharacteristics(Node2 annotation)
    {
        if (!annotation.asDictionary().hasName("MK"))
        {
            // The new dictionary is bound to the context obtained by coercing the annotation node
            // to Context2.
            PdfDictionary2 dict = new PdfDictionary2(ValueConverter.coerceTo(annotation, Context2.class));
            annotation.asDictionary().putEntry("MK",dict);
        }
    }

    public final Object getBackgroundColor() {
        return getCharacteristic("BG");
    }

    public final Object getBorderColor() {
        return getCharacteristic("BC");
    }

    public final int getRotation() {
        if (annotation.getAnnotDict().asDictionary().hasName("MK"))
        {
            PdfObject obj = annotation.getAnnotDict().asDictionary().getItem("MK");
            PdfDictionary handler2 = obj.asDictionary();
            if (handler2.hasName("R"))
            {
                // R is read with a default of 0 and then mapped to a quadrant; without an R entry
                // the method returns 0 directly.
                return PageContentWriter.rotationToQuadrant(PdfUtil.getInt(handler2.asDictionary(), "R", 0));
            }
        }
        return 0;
    }
}
