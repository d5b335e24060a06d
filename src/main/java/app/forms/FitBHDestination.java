/*
 * Explicit destination of the FitBH kind whose bounding value is read from index 2 of the
 * destination array.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import a.a.a.v5.pdfobject.ObjectTree;

public final class FitBHDestination extends ExplicitDestination {

    FitBHDestination(ObjectTree obj) {

        super(obj);
    }

    /** 
     Gets the third entry of the destination array, or 0 when it cannot be read.
     
    */
    public double getBoundingHeight()
    {
        try {
            return getTree().getObjectAt(2).asNumber().getRealValue();
        } catch (SystemException2 ex) {
            return 0.0;
        }
    }

    @Override
    public String toString() {

        // Formats with the shared culture as the getIndex() value, then FitBH, then the bounding
        // value, for example "2 FitBH 720".
        return StringUtil.format(culture, "{0} FitBH {1}", getIndex(), getBoundingHeight());
    }
}
