/*
 * Collects the Form XObjects among the named entries of a resource dictionary. Each entry that
 * resolves to a stream with /Subtype Form is kept in the ordered forms list and also, by name, in
 * formsByName. getForm wraps the raw object in a FormXObject on first request and caches the
 * wrapper in the map only. Deleting a form also deletes annotations matched by its name when the
 * owning document has a parent, then removes the dictionary entry.
 */
package app.forms;

import static app.value.ValueConverter.coerceTo;
import static app.value.ValueConverter.getTypeInfo;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections4.ObjectList;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FormCollection implements ElementCollection
{
    private ResourceCache document;

    private ObjectList<Object> forms;

    private HashMap formsByName;

    private PdfDictionary fields;

    private Object lock;

    FormCollection(ResourceCache document, PdfDictionary fields) {
        this.lock = new Object();
        this.document = document;
        this.fields = fields;
        this.forms = new ObjectList<Object>();
        this.formsByName = new HashMap();
        if (fields != null) {
            // Entries that are not streams or lack /Subtype are skipped; an image stream, for
            // example, is also skipped because its subtype is Image.
            for (String f : (ElementCollection<String>) fields.getValues()) {
                PdfDictionary d = this.fields.getEntryByName(f).asStream();
                if (d == null) {
                    continue;
                }
                PdfObject t = d.getEntryByName("Subtype");
                if (t == null) {
                    continue;
                }
                if ("Form".equals(t.asNamed().getName())) {
                    this.forms.add2(fields.getItem(f));
                    // The map holds the same object just added to the list, so identity checks
                    // between them hold until getForm replaces the map value.
                    this.formsByName.put(f, this.forms.get2(this.forms.size() - 1));
                }
            }
        }
    }


    public final FormXObject getForm(String name)
    {
        if (formsByName.get(name) == null) {
            return null;
        }

        // A null result means the map still holds the raw object. DocumentCore.syncFormIndex runs
        // before the wrapper is built and cached.
        FormXObject x = ValueConverter.coerceTo(formsByName.get(name), FormXObject.class);
        if (x == null) {
            DocumentCore.syncFormIndex(coerceTo(this.fields, Context2.class), formsByName);
            x = new FormXObject(coerceTo(formsByName.get(name), Node2.class));
            formsByName.put(name, x);
        }
        return x;
    }

    public final void delete()
    {

    }

    public final void delete(int pos) {
        // Positions are 1-based, as the message states, and the list is read at pos - 1.
        if (pos < 0 || pos > this.size()) {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the images count");
        }
        String key = null;
        // Finds the name by identity against the dictionary item, which is why the list keeps the
        // raw objects.
        for (String keyTmp :(Set<String>) formsByName.keySet()) {
            if (this.fields.getItem(keyTmp) == forms.get2(pos - 1)) {
                key = keyTmp;
                break;
            }
        }
        if(key == null) {
            throw new ArgumentException("Form to delete can't be found.");
        }

        // Annotations that refer to the form by name are collected first and deleted afterwards,
        // so the annotation list is not changed while it is being visited.
        if (this.document.parent != null) {
        AnnotationFilterVisitor annotsFilter = new AnnotationFilterVisitor(new Annotation3.NameFilter(key));
        this.document.parent.applyTo(annotsFilter);

        for (Annotation3 annotation: (List<Annotation3>)annotsFilter.getItems()) {
            this.document.parent.delete(annotation.getIndex());
        }
        }

        // Releases the cross-reference object before removing the key, because the key is needed
        // to look that object up.
        Node2 dictObj = coerceTo(this.fields.getItem(key), Node2.class);
        this.fields.getXRefTable().releaseObject(dictObj);
        this.fields.remove(key);
        this.forms.removeAt(pos - 1);
        this.formsByName.remove(key);

    }

    public final void delete(String name) {
        for (int i = 0; i < this.forms.size(); i++) {
            if (this.forms.get2(i) == this.fields.getItem(name)) {
                this.forms.removeAt(i);
                break;
            }
        }
        this.formsByName.remove(name);
        if(this.document.parent != null) {
            AnnotationFilterVisitor annotsFilter = new AnnotationFilterVisitor(new Annotation3.NameFilter(name));
            this.document.parent.applyTo(annotsFilter);
            for (Annotation3 annotation: (List<Annotation3>) annotsFilter.getItems()) {
                this.document.parent.delete(annotation.getIndex());
            }
        }
        this.fields.remove(name);
    }

    @Override
    public final void copyTo(ArrayView array, int startIndex)
    {
        // Accepts only arrays whose type info matches Object[] or FormXObject[]. Forms are written
        // from startIndex in enumeration order.
        if (getTypeInfo(array
                .getClass()) == getTypeInfo(Object[].class)
                || getTypeInfo(array
                .getClass()) == getTypeInfo(FormXObject[].class))
        {
            for (Object form : this)
            {

                array.setValue(form, startIndex);
                startIndex++;
            }

            DocumentCore.trimOperatorsOf(fields, array);

            return;
        }

        throw new ArgumentException("Array can be only Object[] or XForm[].");
    }

    @Override
    public final int size() {
        return this.forms.size();
    }

    @Override
    public final ElementEnumerator enumerator()
    {
        return new FormIterator(this, this.forms);
    }

    @Override
    public final Iterator iterator() {
        return this.enumerator();
    }

    @Override
    public final Object getSyncRoot()
    {
        return this.lock;
    }

    static final class FormIterator implements ElementEnumerator {
        private ObjectList<Object> forms;

        private FormCollection owner;

        public FormIterator(FormCollection f, ObjectList<Object> forms) {
            this.index = -1;
            this.forms = forms;
            this.owner = f;
        }

        private int index;



        @Override
        public final boolean hasNext() {
            // index + 2 is the 1-based count of the next item, because index starts at -1: the
            // first call checks 1 and moves index to 0.
            if (DocumentCore.exceedsPageLimit(this.owner.fields, this.index + 2))
                return false;
            else
                this.index++;

            return this.index < this.forms.size();
        }

        @Override
        public final Object next() {
            // Enforces the limit for the current 1-based position. Returns the FormXObject already
            // in the list if there is one; otherwise it returns a new wrapper that is not stored.
            DocumentCore.enforcePageLimit(this.owner.fields, this.index + 1);

            FormXObject x = coerceTo(this.forms.get2(this.index), FormXObject.class);
            return x == null ? new FormXObject(coerceTo(this.forms.get2(this.index), Node2.class)) : x;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            this.index = -1;
        }
    }
}
