/*
 * Wraps the catalog's Names dictionary and builds name-tree nodes for its EmbeddedFiles, Dests and
 * JavaScript entries, storing each in a field after the first successful lookup. A getter returns
 * null when its key is absent, and because the field then stays null, later calls repeat the
 * lookup.
 */
package app.page;

import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;

/** Catalog names dictionary
**/
public class CatalogNamesImpl extends PdfDictionary2 implements CatalogNames
{
	public CatalogNamesImpl(PdfDictionary dictionary)
	{
		super(dictionary);
	}

	public CatalogNamesImpl(Context2 context)
	{
		super(context);
	}

	private NameTreeNode embeddedFiles;
	private NameTreeNode dests;
	private NameTreeNode javaScript;

	@Override
	public NameTreeNode getEmbeddedFiles()
	{
		// The cached field is tested first, so once a node is built, later changes to the
		// dictionary entry are not seen by this getter.
		if (this.embeddedFiles == null && this.hasName("EmbeddedFiles"))
		{
			PdfObject emffiles = this.getEntryByName("EmbeddedFiles");
			this.embeddedFiles = PdfObjectFactory.createPageContent(emffiles.asIndirectObject());
		}
		return this.embeddedFiles;
	}

	@Override
	public NameTreeNode getDests()
	{
		if (this.dests == null && this.hasName("Dests"))
		{
			PdfObject destes = this.getEntryByName("Dests");
			this.dests = PdfObjectFactory.createPageContent(destes.asIndirectObject());
		}
		return this.dests;
	}

	@Override
	public NameTreeNode getJavaScript()
	{
		if (this.javaScript == null && this.hasName("JavaScript"))
		{
			PdfObject jsobject = this.getEntryByName("JavaScript");
			// When isIndirectObject is false, the entry is wrapped in a new reference numbered by
			// allocateId, with 0, before the tree is built.
			if (jsobject.isIndirectObject())
			{
				this.javaScript = PdfObjectFactory.createPageContent(jsobject.asIndirectObject());
			}
			else
			{
				this.javaScript = PdfObjectFactory.createPageContent(PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, jsobject));
			}
		}
		return this.javaScript;
	}
}
