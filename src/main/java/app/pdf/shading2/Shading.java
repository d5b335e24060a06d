package app.pdf.shading2;

import app.lib.core.model.objects.ObjectContext;
import a.a.a.v5.pdfobject.PdfDictionary;

public interface Shading extends PdfDictionary {
    /**
     * Implementations either read the ShadingType entry or return a fixed number.
     */
    int getShadingType();
    @Override
    ObjectContext getContext();
}
