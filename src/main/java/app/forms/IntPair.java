/*
 * Holds a pair of integers and writes it as a two-element PDF array, [x y].
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.Context2;

public final class IntPair {
	private int x;
	private int y;

	public IntPair(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getY() {
		return this.y;

	}

	public final int getX() {
		return this.x;
	}

	final ObjectTree toPdfArray(Context2 page) {
		ObjectTree result = new PdfArray(page);

		result.addObjects(new PdfNumber(this.x), new PdfNumber(this.y));

		return result;
	}
}
