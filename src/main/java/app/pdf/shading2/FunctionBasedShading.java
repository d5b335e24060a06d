/*
 * Shading dictionary that either wraps an existing PDF dictionary or builds a new one from a color
 * space, an optional background function and one or more functions. The building constructor
 * writes ColorSpace, then Background if one is given, then Function. A single function is stored
 * directly, and several go into a new array. getShadingType reads the ShadingType entry back from
 * the dictionary, so it relies on a subclass or the source dictionary having written it.
 */
package app.pdf.shading2;

import app.pdf.shading.FunctionBase;
import app.color.colorspace.ColorSpace2;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import pdf.function.PdfFunction;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;

public class FunctionBasedShading extends PdfDictionary2 implements Shading {
    public FunctionBasedShading(PdfDictionary sourceDict) {
        super(sourceDict);
    }

    private PdfFunction[] functions;

    public FunctionBasedShading(Context2 context, ColorSpace2 colorSpace,
                                FunctionBase background, PdfFunction[] functions) {
        super(context);
        if (colorSpace == null)
            throw new ArgumentNullException("colorSpace");
        // A background must take as many inputs as the color space's kind value, so a kind of 3
        // needs a three-input background.
        if ((background != null) && (colorSpace.getKind() != background.getInputCount()))
            throw new ArgumentException("Invalid background");
        putEntry("ColorSpace", colorSpace.getObject());
        if (background != null) {
            ObjectTree backgroundObject = PdfObjectFactory.collectObjects(context, background.toPdfFunction());
            putEntry("Background", backgroundObject);
        }
        this.functions = functions;
        // A null functions array fails at this length read, before any Function entry is written.
        if (this.functions.length == 1) {
            // The single function must be present and take one or two inputs, the same rule the
            // array branch applies to each element.
            if ((this.functions[0] == null) || ((this.functions[0].getInputCount() != 1)
                    && (this.functions[0].getInputCount() != 2)))
                throw new ArgumentException("Invalid function");
            putEntry("Function", this.functions[0]);
        } else {
            ObjectTree f = PdfObjectFactory.createArray(context);
            for (int n = 0; n < this.functions.length; n++) {
                // every function has to take one or two inputs
                if ((this.functions[n] == null) || ((this.functions[n].getInputCount() != 1)
                        && (this.functions[n].getInputCount() != 2)))
                    throw new ArgumentException("Invalid function");
                f.addObject(this.functions[n]);
            }
            putEntry("Function", f);
        }
    }

    @Override
    public final int getShadingType() {
        return getEntryByName("ShadingType").asNumber().getIntValue();
    }
}
