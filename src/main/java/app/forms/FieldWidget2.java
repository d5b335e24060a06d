/*
 * Reads the selection of a choice-style form field from its V entry and maps option names to
 * positions using a lazily built ChoiceOptionList. V may hold one string or an array of strings,
 * and both selection methods accept either form.
 */
package app.forms;

import app.collections3.ExtendedList;
import app.convert.ArrayView;
import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;

public abstract class FieldWidget2 extends FormField2 {

    private ChoiceOptionList cache = null;

    FieldWidget2(Node2 annotation, DocumentContext reader) {

        super(annotation, reader);
    }

    @Override
    public String getFieldValue() {

        return super.getFieldValue();
    }

    public boolean isMultiSelect() {

        int flags = WidgetAnnotation.readFlags(getAnnotDict());
        return ((flags & 0x00200000) != 0); // MultiSelect
    }

    public ChoiceOptionList getCache() {

        // Built once per instance from the field dictionary and then reused, because nothing in
        // this class ever resets the cache.
        if (cache == null)
            cache = new ChoiceOptionList(new FieldLookup(getDictionary(), this));
        return cache;
    }

    public int getSelectedIndex() {

        String value = PdfUtil.getStringValue(getDictionary(), "V");
        if (value == null) {

            ExtendedList list = PdfUtil.getArrayValue(getDictionary(), "V");
            if (list != null && list.size() > 0) { value = ValueConverter.coerceTo(list.itemAt(0), String.class); }
        }

        SourceInfo info = getCache().getOptionByName(value);
        // Returns -1 when V is missing or names no known option.
        if (value == null || info == null) { return -1; }

        return info.getPosition();
    }

    /**
     * Example: V = [(Red) (Blue)] with Red at position 0 and Blue not among the options gives {0,
     * -1}. A multi-select field with no V returns null, while a single-select field always returns
     * a one-element array.
     */
    public int[] getSelectedIndices() {

        if (isMultiSelect()) {
            String value = PdfUtil.getStringValue(getDictionary(), "V");
            ExtendedList list;
            if (value != null) {
                list = ArrayView.wrap(new String[] {value});
            }
            else {

                list = PdfUtil.getArrayValue(getDictionary(), "V");
            }

            int[] ret = null;
            if (list != null) {
                ret = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {

                    String item = list.itemAt(i).toString();
                    SourceInfo info = getCache().getOptionByName(item);
                    ret[i] = (info == null) ? -1 : info.getPosition();
                }
            }

            return ret;
        }
        else {
            int[] ret = new int[1];
            ret[0] = getSelectedIndex();
            return ret;
        }
    }
}
