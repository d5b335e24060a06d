/*
 * Shading pattern treated as a function whose only PDF form is its pattern name. It binds to an
 * entry in the page's pattern resources and wraps that entry in an app.pattern.ShadingPattern. The
 * wrapped shading type must match the subclass's getShadingType.
 */
package app.pdf.shading;

import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.convert.ArgumentException;
import app.page.PageOwner;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

public abstract class ShadingPattern extends FunctionBase {
    private app.pattern.ShadingPattern shadingDict;
    protected Named patternName;

    protected ShadingPattern() {
    }

    /**
     * Throws if the pattern resources lack the name. A direct value is turned into an indirect
     * reference with a newly allocated id and generation 0. getShadingType runs here, before
     * subclass fields are set, so overrides must not depend on those fields.
     */
    protected ShadingPattern(PageOwner page, Named patternName) {
        PdfDictionary patternDict = page.getPage().getResources().getPatternResources();
        if (patternDict == null || !patternDict.hasEntry(patternName)) {
            throw new ArgumentException("patternName: Unknown pattern");
        }
        Node2 patternRef = patternDict.getEntry(patternName).asIndirectObject();
        if (patternRef == null) {
            patternRef = PdfObjectFactory.createReferenceFromValue(page,
                    page.getXRefTable().allocateId(),
                    0,
                    patternDict.getEntry(patternName));
        }

        shadingDict = new app.pattern.ShadingPattern(patternRef);
        if (shadingDict.getShader().getShadingType() != getShadingType()) {
            throw new ArgumentException("patternName: invalid shading type");
        }
        this.patternName = patternName;
    }

    /**
     * An empty domain makes isInRange accept any value.
     */
    @Override
    protected final double[] getDomain() {
        return new double[0];
    }

    @Override
    public final int getInputCount() {
        return 0x200;
    }

    @Override
    public final ICollection toPdfFunction() {
        GrowableArrayList array = new GrowableArrayList();
        array.appendItem(patternName);
        return array;
    }

    final void setShadingDict(app.pattern.ShadingPattern value) {
        shadingDict = value;
    }

    public abstract int getShadingType();

    public final Named getPatternName() {
        return patternName;
    }
}
