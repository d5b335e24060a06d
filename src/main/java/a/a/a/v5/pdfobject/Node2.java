/*
 * Declares an object with an index, a generation, a child object, a cross-reference entry, and
 * dirty and deleted flags.
 */
package a.a.a.v5.pdfobject;

import pdf.xref.registry.XRefEntry;

public interface Node2 extends PdfObject, Context2 {
	public void setDirty(boolean dirty);

	public int getIndex();

	public int getGeneration();

	public PdfObject getChild();

	@Override
	public ParseContext getContext();

	public boolean isDeleted();

	public XRefEntry getXRefEntry();
}
