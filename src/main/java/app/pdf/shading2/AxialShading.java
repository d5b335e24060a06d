/*
 * Axial shading dictionary, built either by wrapping an existing dictionary or from coordinates,
 * one function, a color space, an optional background and a two-value domain. The public building
 * constructor wraps its function in a one-element array and chains to the private domain
 * constructor. That constructor first calls the private coords constructor, which runs the base
 * checks and writes ShadingType 2 and Coords. After that it checks Domain and writes it.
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

public final class AxialShading extends FunctionBasedShading {
    private double[] domain;
    private ObjectTree coords;

    public AxialShading(PdfDictionary sourceDict) {
        super(sourceDict);
    }

    public AxialShading(Context2 context, ObjectTree coords, PdfFunction function,
                        ColorSpace2 colorSpace, FunctionBase background, double[] domain) {
        this(context, coords, new PdfFunction[]{
                function
        }, colorSpace, background, domain);
    }

    private AxialShading(Context2 context, ObjectTree coords, PdfFunction[] func,
                         ColorSpace2 colorSpace, FunctionBase background) {
        super(context, colorSpace, background, func);
        if (coords == null)
            throw new ArgumentNullException("coords");
        if (func == null)
            throw new ArgumentNullException("functions");
        // An axial shading in PDF takes its axis from four numbers, the start and end points, so
        // any other count is rejected.
        if (coords.getCount() != 4)
            throw new ArgumentException("coords");
        putEntry("ShadingType", PdfObjectFactory.createIntNumber(2));
        this.coords = coords;
        putEntry("Coords", coords);
    }

    private AxialShading(Context2 context, ObjectTree coords, PdfFunction[] func,
                         ColorSpace2 colorSpace, FunctionBase background, double[] domain) {
        this(context, coords, func, colorSpace, background);
        // Domain is checked only after ShadingType and Coords are already in the dictionary, so a
        // bad domain throws from a half-filled object.
        if (domain == null)
            throw new ArgumentNullException("domain");
        if (domain.length != 2)
            throw new ArgumentException("Invalid domain");
        this.domain = domain;
        ObjectTree domainObject = PdfObjectFactory.createArray(context);
        // Each bound becomes a double number in a new array, so {0.0, 1.0} is written as a
        // two-element Domain array.
        for (int n = 0; n < domain.length; n++) {
            domainObject.addObject(PdfObjectFactory.createDoubleNumber(domain[n]));
        }
        putEntry("Domain", domainObject);
    }
}
