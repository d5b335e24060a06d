package app.forms;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;

/*package*/ final class ArrayEntryDestination extends FieldDescriptor {
    ArrayEntryDestination(PdfDictionary dic, int n, FormField2 fld) {
        super(dic, n, fld);
    }

    @Override
    public final int getPosition() {
        return index;
    }

    @Override
    public final String getName() {
        ObjectTree item;
        item = ChoiceBase.optionsOf(dictionary);
        if (item != null) {
            if (item.getObjectAt(index - 1).isArray()) {
                // An array entry is read as a pair, and its second element is returned as the
                // name.
                return item.getObjectAt(index - 1).toArray().getObjectAt(1).toString();
            } else {
                return item.getObjectAt(index - 1).toString();
            }
        } else {
            return null;
        }
    }

    @Override
    public final boolean isSelected() {
        if (dictionary.hasName("I") && dictionary.getItem("I").isArray()) {
            for (PdfObject value : (Iterable<PdfObject>) dictionary.getItem("I").toArray()) {
                if (value.isNumber()) {
                    if (value.asNumber().getIntValue() == index - 1)
                        return true;

                    if (value.asNumber().getIntValue() >= index)
                        return false;
                }
            }
        }
        return false;
    }
}
