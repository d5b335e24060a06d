/*
 * Exposes the options of a ChoiceBase as a 1-based list of SourceInfo wrappers, with lookups by
 * index and by export value and an enumerator. Each indexed access first runs the DocumentCore
 * page-limit check on the field dictionary, and the enumerator stops early where that check would
 * fail.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.convert.IndexOutOfRangeException;
import a.a.a.v5.pdfobject.PdfDictionary;

public final class ChoiceOptionList implements Iterable {

    private ChoiceBase options;
    private Object lock = new Object();

    ChoiceOptionList(ChoiceBase options) {
        this.options = options;
    }

    public final SourceInfo getOption(int index) {
        // Indices are 1-based: with 3 options, 1 to 3 are accepted, and 0 or 4 throw.
        if (index <= 0 || index > size())
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the options count.");
        DocumentCore.enforcePageLimit(this.options.fieldDict, index);
        return new SourceInfo(this.options.getOption(index));
    }

    @Override
    public final ElementEnumerator iterator() {
        return new OptionIterator(this.options);
    }

    public final SourceInfo findOption(String exportValue) {
        // A null from createOption means no option has that export value, so null is returned
        // instead of a wrapper.
        FieldDescriptor option = options.createOption(exportValue);
        if (option == null)
            return null;
        else return new SourceInfo(option);
    }

    public final SourceInfo getOptionAt(int item) {
        return this.getOption(item);
    }

    public final SourceInfo getOptionByName(String name) {
        return this.findOption(name);
    }

    public final int size() {
        return this.options.getOptionCount();
    }

    final void appendOption(PdfDictionary dict) {
        this.options.setDict(dict);
        this.options.flushPending();
    }

    static final class OptionIterator implements ElementEnumerator {

        /**
         * Starts at -1 and is advanced by each hasNext call, so hasNext must be called exactly
         * once before each next. next reads option cursor + 1 because options are 1-based, so the
         * first pair of calls reads option 1.
         */
        private int cursor = -1;
        private ChoiceBase options;


        public OptionIterator(ChoiceBase options) {
            this.options = options;
        }

        @Override
        public final boolean hasNext() {
            // cursor + 2 is the 1-based index that the following next call will read, and it is
            // checked before the cursor moves.
            if (DocumentCore.exceedsPageLimit(this.options.fieldDict, this.cursor + 2))
                return false;
            this.cursor++;
            return this.cursor < options.getOptionCount();
        }

        @Override
        public final Object next() {
            DocumentCore.enforcePageLimit(options.fieldDict, this.cursor + 1);
            return new SourceInfo(options.getOption(this.cursor + 1));
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            this.cursor = -1;
        }
    }
}
