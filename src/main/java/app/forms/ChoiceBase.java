/*
 * Manages the option list of a choice form field, stored in the /Opt array of the field
 * dictionary. Options added before a dictionary exists are queued in pending; setDict supplies the
 * dictionary and flushPending then replays the queue into /Opt, so setDict must come first. Plain
 * options become PdfStrings, and paired options become two-element arrays of export value and
 * display text. Subclasses expose the options through FieldDescriptor objects.
 */
package app.forms;

import static app.value.ValueConverter.coerceTo;

import app.collections3.GrowableArrayList;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;

 abstract class ChoiceBase {

    /**
     * Queued options are two-slot String arrays: [0] holds the display text and [1] holds the
     * export value, or null for a plain option.
     */
    private GrowableArrayList pending;

    protected PdfDictionary fieldDict;

    protected FormField2 owner;



    public abstract FieldDescriptor getOption(int i);

    public abstract FieldDescriptor createOption(String value);

    public abstract int getOptionCount();

    ChoiceBase(PdfDictionary dict, FormField2 fFormField) {
        this.pending = null;
        this.fieldDict = dict;
        this.owner = fFormField;
    }


    /**
     * Resolves an indirect /Opt reference to its target. Returns null when /Opt is absent or is
     * not an array.
     */
    static ObjectTree optionsOf(PdfDictionary d) {
        if (d.hasName("Opt")) {
            PdfObject temp = d.getItem("Opt");
            if (temp.isIndirectObject()) {
                temp = temp.asIndirectObject().getChild();
            }

            if (temp.isArray()) {
                return temp.toArray();
            }
        }
        return null;
    }

    private GrowableArrayList ensurePending()
    {
        if (this.pending == null) {
            this.pending = new GrowableArrayList();
        }
        return this.pending;
    }

    final void addOption(String value) {
        if (this.fieldDict == null) {
            ensurePending().appendItem(new String[] { value, null });
        }
        else
        {
            // Creates an empty /Opt array on first use, then looks it up again so the append goes
            // to the array now stored in the dictionary.
            if (optionsOf(this.fieldDict) == null) {
                PdfArray a = new PdfArray(coerceTo(this.fieldDict, Context2.class));
                this.fieldDict.putEntry("Opt", a);
            }
            optionsOf(this.fieldDict).addObject(new PdfString(this.fieldDict, value));
        }
    }

    final void addOptionPair(String value, String text) {
        if (this.fieldDict == null) {
            ensurePending().appendItem(new String[] { text, value });
        }
        else
        {
            if (optionsOf(this.fieldDict) == null) {
                PdfArray a = new PdfArray(coerceTo(this.fieldDict, Context2.class));
                this.fieldDict.putEntry("Opt", a);
            }

            // The pair layout is [value, text]; for example, addOptionPair("1", "One") appends an
            // array holding "1" then "One".
            PdfArray o = new PdfArray(this.fieldDict);
            o.addObject(new PdfString(this.fieldDict, value));
            o.addObject(new PdfString(this.fieldDict, text));
            optionsOf(this.fieldDict).addObject(o);
        }
    }

    final void setDict(PdfDictionary fieldDict) {
        this.fieldDict = fieldDict;
    }

    protected final ObjectTree getOptions() {
        return optionsOf(this.fieldDict);
    }

    final void flushPending() {
        if (this.fieldDict != null && pending != null) {
            for (String[] item : (Iterable<String[]>)this.pending) {
                if (item[1] == null) {
                    this.addOption(item[0]);
                }
                else
                {
                    // Swaps the slots back, because pending holds {text, value} while
                    // addOptionPair takes (value, text).
                    this.addOptionPair(item[1], item[0]);
                }
            }
        }
    }



}
