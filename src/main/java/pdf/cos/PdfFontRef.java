/*
 * Font reference value made of a name and an int array, with value-style equality and copying.
 * clone and getValue4 both return a new object built by duplicate, which copies the name and the
 * array reference into it.
 */
package pdf.cos;

import app.convert.ObjectHelper;
import app.value.TypedValue;

public class PdfFontRef extends TypedValue<PdfFontRef> {
    public String name;
    public int[] values;

    public PdfFontRef() {
    }

    public PdfFontRef(String ref) {
        name = ref;
        values = null;
    }

    private void copyTo(PdfFontRef fontRef) {
        fontRef.name = this.name;
        // Only the reference is assigned, so the copy and the original share one int array, and a
        // change to its elements shows through both.
        fontRef.values = values;
    }

    private PdfFontRef duplicate() {
        PdfFontRef fontRef = new PdfFontRef();
        copyTo(fontRef);
        return fontRef;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is unequal and the same instance is equal, both decided before any field
        // is compared.
        if (ObjectHelper.isSameRef(null, obj))
            return false;
        if (ObjectHelper.isSameRef(this, obj))
            return true;
        if (obj instanceof PdfFontRef) {
            PdfFontRef pdfFonts = ((PdfFontRef) obj);
            return ObjectHelper.equalsNullSafe(pdfFonts.name, name) && ObjectHelper.equalsNullSafe(pdfFonts.values, this.values);
        }
        return false;
    }

    @Override
    public Object getValue4() {
        return duplicate();
    }
}
