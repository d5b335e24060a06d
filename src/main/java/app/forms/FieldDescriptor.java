/*
 * Abstract handle on one option of a form field, bound when constructed to the field dictionary,
 * its index and the owning FormField2.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

abstract class FieldDescriptor
{
    protected PdfDictionary dictionary;

    protected int index;

    protected FormField2 owner;


    FieldDescriptor(PdfDictionary dict, int index, FormField2 formField)
    {
        this.dictionary = dict;
        this.index = index;
        this.owner = formField;
    }



    public abstract int getPosition();

    public abstract String getName();

    public abstract boolean isSelected();
}
