/*
 * Stores a function's values and validates each one against the domain a subclass supplies before
 * storing it. toPdfFunction turns the values into an array of PDF numbers. Subclasses must install
 * the array through setValues before calling setValue; otherwise the range check fails and
 * setValue throws.
 */
package app.pdf.shading;

import app.collections3.ICollection;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.NumberObject;

public abstract class FunctionBase {
    private double[] values;

    /**
     * The parameter named domain is the value being stored. With domain {0, 1}, 1.5 fails the
     * check and throws.
     */
    protected void setValue(double domain, int index) {
        if (!isInRange(index, domain)) {
            throw new ArgumentOutOfRangeException();
        }
        getValues()[index] = domain;
    }

    protected abstract double[] getDomain();

    public abstract int getInputCount();

    public ICollection toPdfFunction() {
        NumberObject[] values = new NumberObject[getValues().length];
        for (int i = 0; i < getValues().length; i++) {
            values[i] = PdfObjectFactory.createDoubleNumber(getValues()[i]);
        }
        return ArrayView.wrap(values);
    }

    public double[] getValues() {
        return values;
    }

    /**
     * A domain with twice as many entries as values gives each value its own pair. Length 2 means
     * one pair shared by all values, and length 0 means no limit.
     */
    protected boolean isConfigured() {
        if (getDomain() == null) {
            return false;
        }

        if (getValues() == null) {
            return false;
        }
        return getDomain().length == (getValues().length << 1) ||
                getDomain().length == 2 ||
                getDomain().length == 0;
    }

    /**
     * With no domain entries, every value is accepted. Otherwise the value is compared against the
     * pair at 2*dIndex and 2*dIndex+1.
     */
    protected boolean isInRange(int index, double value) {
        if (!isConfigured()) {
            return false;
        }
        if (index >= 0 && index <= getValues().length) {
            int dIndex = index;
            // a two-entry domain applies to every value
            if (getDomain().length == 2) {
                dIndex = 0;
            }

            if (getDomain().length == 0) {
                return true;
            }

            return value >= getDomain()[dIndex << 1]
                    && value >= getDomain()[dIndex << 1]
                    && value <= getDomain()[(dIndex << 1) + 1];
        }
        return false;
    }

    void setValues(double[] value) {
        values = value;
    }
}
