package app.page;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;

/** This is the table in the document to manage named entries of certain entries, such as
 * embedded files, JavaScripts, etc.
 *
 */
public interface CatalogNames extends PdfDictionary
{
	/**
	 * Each getter returns the named tree, or null when the dictionary lacks that key.
	 */
	NameTreeNode getEmbeddedFiles();
	NameTreeNode getDests();
	NameTreeNode getJavaScript();
	@Override
	ParseContext getContext();
}
