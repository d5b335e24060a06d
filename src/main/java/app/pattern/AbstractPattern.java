/*
 * Base for pattern objects stored as indirect objects: one constructor reuses an existing
 * reference's index and generation, the other allocates a new id at generation 0.
 */
package app.pattern;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

abstract class AbstractPattern extends IndirectObject implements Node2 {

	protected AbstractPattern(Node2 reference) {
		super(reference, reference.getIndex(), reference.getGeneration());
	}

	protected AbstractPattern(Context2 context) {
		super(context, context.getXRefTable().allocateId(), 0);
	}

	public PdfDictionary getDictionary() {
		return (PdfDictionary)this.getValue();
	}
}
