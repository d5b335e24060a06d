/*
 * Shared base for PDF function objects. It reads the function dictionary's Domain and Range arrays
 * on first use and caches them as doubles. Input and output counts are half the lengths of those
 * arrays, since each array holds a min/max pair per dimension.
 */
package pdf.function;

import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.ValueConverter;

abstract class PdfFunctionBase extends IndirectObject implements PdfFunction {
    private double[] range;
    private double[] domain;

    protected PdfFunctionBase(Node2 handler) {
        super(handler, handler.getIndex(), handler.getGeneration(), handler.getChild());
    }

    @Override
    public int getOutputCount() {
        // Range is optional, so -1 means no output count is known. E.g. Range [0 1 0 1 0 1] gives
        // 6/2 = 3 outputs.
        if (this.getRange() != null) {
            return this.getRange().length / 2;
        } else {
            return -1;
        }
    }

    @Override
    public int getInputCount() {
        // There is no null check here, unlike getOutputCount, so this expects the dictionary to
        // have a Domain entry.
        return this.getDomain().length / 2;
    }

    protected final PdfDictionary getFunctionDict() {
        return ValueConverter.coerceTo(this.getValue(), PdfDictionary.class);
    }

    public double[] getRange() {
        // The array is parsed only while the cache is empty, so later changes to the dictionary
        // are not seen. Without a Range entry the result stays null.
        if (range == null && this.getFunctionDict().hasName("Range")) {
            ObjectTree array = this.getFunctionDict().getEntryByName("Range").toArray();
            range = new double[array.getCount()];
            int i = 0;

            for (PdfObject child : (Iterable<PdfObject>) array) {
                this.range[i] = child.asNumber().getRealValue();
                i++;
            }
        }
        return range;
    }

    @Override
    public double[] getDomain() {
        if (this.domain == null && this.getFunctionDict().hasName("Domain")) {
            ObjectTree array = this.getFunctionDict().getEntryByName("Domain").toArray();
            this.domain = new double[array.getCount()];
            int i = 0;

            for (PdfObject child : (Iterable<PdfObject>) array) {
                this.domain[i] = child.asNumber().getRealValue();
                i++;
            }
        }

        return this.domain;
    }
}
