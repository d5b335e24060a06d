/*
 * Describes a stream node in the object tree, covering reading and replacing its data and filter,
 * compressing it, and reaching related objects such as its parent, cross-reference holder, page
 * tree, and its own or a copied names dictionary.
 */
package app.page;

import app.context.ContextHolder;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfStream;
import app.pdf.tree.XmpMetadata;

/** Stream object with its filter, metadata and dictionary access.
 *
 */
public interface StreamObject extends Node2
{
	@Override
	ParseContext getContext();
	PdfStream getMetadata();
	Node2 getParentObject();
	XmpMetadata getStreamFilter();
	void compress();
	void setData(byte[] data, boolean clearFilter);
	void setStreamFilter(XmpMetadata streamFilter, boolean markChanged);
	void addChild(Named child);
	ContextHolder getCrossReferences();
	PdfDictionary getPageTree();

 	CatalogNames getOwnDictionary();
 	CatalogNames getDictionaryCopy(boolean valuesOnly);
}
