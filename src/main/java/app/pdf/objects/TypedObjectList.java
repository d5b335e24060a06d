/*
 * Builds a typed view of a raw GrowableList. Each source element is passed, together with the
 * TypeInfo of dictionaryClass, to ReflectionUtil.invokeVarargs, and the results are kept in source
 * order.
 */
package app.pdf.objects;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;

public class TypedObjectList<T extends PdfDictionary> extends ObservableObject {
    private GrowableList<Object> source;
    private GrowableList<T> items;

    public TypedObjectList(Class<? extends PdfDictionary> dictionaryClass, GrowableList<Object> pagesList) {
        this.source = pagesList;
        this.items = new GrowableList<>();
        GrowableList.Enumerator<Object> it = this.source.openEnumerator();
        TypeInfo member = ValueConverter.typeOf(dictionaryClass);
        try {
            while (it.hasNext()) {
                // A result that is not a PdfDictionary throws ClassCastException here. The cast to
                // T is unchecked, so a mismatch with T shows up only when an item is later used as
                // T.
                PdfDictionary pdfDictionary = (PdfDictionary) ReflectionUtil.invokeVarargs(member, it.next());
                this.items.add((T) pdfDictionary);
            }
        } finally {
            if (ValueConverter.isIteratorOf(it, Disposable2.class)) {
                it.dispose();
            }
        }
    }
}
