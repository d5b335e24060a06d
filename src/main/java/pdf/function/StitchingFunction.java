/*
 * Stitching function whose constructor checks its Domain and Bounds. Domain must hold exactly one
 * min/max pair. When the Functions array has more than one entry, the Bounds must also fall
 * between the two Domain values.
 */
package pdf.function;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.convert.ArgumentException;

public final class StitchingFunction extends PdfFunctionBase {
    private double[] bounds;

    public StitchingFunction(Node2 handler2) {
        super(handler2);
        if (super.getDomain().length != 2) {
            throw new ArgumentException("Domain shall be of size 2 (that is, m\ufffd=\ufffd1), and Domain0 shall be strictly less than Domain1 unless k\ufffd=\ufffd1.");
        }

        int functions = handler2.asDictionary().getEntryByName("Functions").toArray().getCount();
        double lastBound = super.getDomain()[0];
        double m = super.getDomain()[1];

        // With a single function, Bounds is never read or checked.
        if (functions > 1) {
            double firstBound = this.getBounds()[0];
            // Domain0 equal to Bounds0 passes, because only a larger Domain0 is rejected.
            if (lastBound > firstBound) {
                throw new ArgumentException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
            }

            // every later bound is compared with the first one
            for (int i = 1; i < this.getBounds().length; i++) {
                lastBound = this.getBounds()[i];
                if (firstBound >= lastBound) {
                    throw new ArgumentException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
                }
            }

            // Example: Domain [0 1] with Bounds [0.3 0.6] passes, since 0 ≤ 0.3, 0.6 > 0.3 and 0.6
            // < 1.
            if (lastBound >= m) {
                throw new ArgumentException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
            }
        }

    }

    private double[] getBounds() {
        // Bounds is parsed once into doubles and cached. The result is null when there is no
        // Bounds entry.
        if (bounds == null && this.getFunctionDict().hasName("Bounds")) {
            ObjectTree array = this.getFunctionDict().getEntryByName("Bounds").toArray();
            this.bounds = new double[array.getCount()];
            int i = 0;

            for (PdfObject child : (Iterable<PdfObject>) array) {
                this.bounds[i] = child.asNumber().getRealValue();
                i++;
            }
        }

        return this.bounds;
    }
}
