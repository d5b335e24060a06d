/*
 * Wraps a pattern dictionary whose Shading entry is turned, on first request, into a shading
 * object chosen by its ShadingType; the result is cached for later calls.
 */
package app.pattern;

import app.value.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.shading2.AxialShading;
import app.pdf.shading2.CoonsPatchShading;
import app.pdf.shading2.FunctionShading;
import app.pdf.shading2.LatticeShading;
import app.pdf.shading2.MeshShading;
import app.pdf.shading2.PlainShading;
import app.pdf.shading2.Shading;
import app.pdf.shading2.TensorPatchShading;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfStream;

public final class ShadingPattern extends AbstractPattern {

	private Shading shader;
	
	public ShadingPattern(Node2 reference) {
		super(reference);
	}

	/**
	 * Builds a new pattern dictionary of PatternType 2 that holds the given shading dictionary
	 * under Shading.
	 */
	public ShadingPattern(Context2 context, PdfDictionary dictionary) {
		super(context);
		
		PdfDictionary val = PdfObjectFactory.createDictionary(context);
		val.putEntry("Type", PdfObjectFactory.createNameFrom("Pattern"));
		val.putEntry("PatternType", PdfObjectFactory.createIntNumber(2));
		val.putEntry("Shading", dictionary);
		this.setValue(val);
	}

	public final Shading getShader() {
		// Once a shader exists, later edits to the Shading dictionary are not reflected here.
		if (this.shader == null) {
			PdfDictionary dict = this.getDictionary().getEntryByName("Shading").asDictionary();
			switch (dict.getEntryByName("ShadingType").asNumber().getIntValue()) {
				// Types 1 to 3 wrap the dictionary itself; types 4 to 7 coerce it to a stream
				// first.
				case 1: 
					this.shader = new FunctionShading(dict);
					break;
				case 2: 
					this.shader = new AxialShading(dict);
					break;
				case 3: 
					this.shader = new PlainShading(dict);
					break;
				case 4:
					this.shader = new MeshShading(ValueConverter.coerceTo(dict,PdfStream.class));
					break;
				case 5:
					this.shader = new LatticeShading(ValueConverter.coerceTo(dict,PdfStream.class));
					break;
				case 6:
					this.shader = new CoonsPatchShading(ValueConverter.coerceTo(dict,PdfStream.class));
					break;
				case 7:
					this.shader = new TensorPatchShading(ValueConverter.coerceTo(dict,PdfStream.class));
					break;
				default:
					// Any other type, such as 0 or 8, throws and leaves the shader unset, so the
					// next call tries again.
					throw new ArgumentOutOfRangeException();
			}
		}
		return this.shader;
	}
}
