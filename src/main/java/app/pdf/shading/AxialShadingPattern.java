/*
 * Axial shading pattern, shading type 2. It is either bound to an existing named pattern on a page
 * or created from a color space, functions and coordinates.
 */
package app.pdf.shading;

import app.color.colorspace.ColorSpace2;
import app.page.PageOwner;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Named;
import pdf.function.PdfFunction;

public final class AxialShadingPattern extends ShadingPattern {
    public AxialShadingPattern(PageOwner page, Named patternName) {
        super(page, patternName);
    }

    /**
     * Uses the no-argument base constructor, so patternName is still null when it seeds the array.
     * The factory builds the shading dictionary from the page resources, and the name it writes
     * back becomes the field.
     */
    public AxialShadingPattern(PageOwner page, ColorSpace2 colorSpace,
                               FunctionBase function, PdfFunction pdfFunction, double[] coords) {
        // the factory hands back the created pattern name through this array
        Named[] patternName = new Named[]{this.patternName};
        this.setShadingDict(PdfObjectFactory.createShadingPattern(
                page.getPage().getResources(),
                colorSpace,
                function,
                pdfFunction,
                coords,
                patternName));
        this.patternName = patternName[0];
    }

    @Override
    public final int getShadingType() {
        return 2;
    }
}
