/*
 * Owns the cross-reference writer and the document-wide objects, built in the constructor, which
 * also writes the file header at once. Callers alternate beginPage and endPage, or just call
 * beginPage again, and end with flush, which closes the last page before the catalog and trailer
 * are written.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatSize;
import app.io.files.Stream;
import app.util.DocumentInfo;

/**
 * One PDF document being written to a stream: the objects every page shares (catalog, page tree,
 * outlines, form, named and indexed destinations, document information) and the page being drawn.
 * Pages are written as soon as they end; flush writes the shared objects, the cross-reference
 * table and the trailer.
 */
public class ProcessingContext
{
	private final XrefWriter xref;
	private final PdfContext pdfContext;
	private final PdfCatalog catalog;
	private final PatternResources patternResources;
	private final DocumentInfo documentInfo;
	private final InfoDictionary infoDictionary;
	private PdfPage page;

	public ProcessingContext(Stream target, PdfWriterOptions options)
	{
		// Options are validated before the writer is created or anything is written here.
		options.validate();
		this.xref = new XrefWriter(target);
		this.documentInfo = new DocumentInfo();
		this.patternResources = new PatternResources();
		// The context receives this object, so it is made before the catalog and info dictionary
		// that take it.
		this.pdfContext = new PdfContext(this, options);
		this.catalog = new PdfCatalog(this.pdfContext);
		this.infoDictionary = new InfoDictionary(this.pdfContext);
		// The file header; soft masks and transparency groups need PDF 1.4, which PDF/A-1 is based
		// on too. The comment of four bytes above 127 marks the file as binary.
		this.xref.writeLine("%PDF-1.4");
		this.xref.writeLine("%\u00e2\u00e3\u00cf\u00d3");
	}

	public final PdfContext getPdfContext()
	{
		return this.pdfContext;
	}

	/** The page being drawn; null before the first page and after a page ends. */
	public final PdfPage getPage()
	{
		return this.page;
	}

	/** Form fields go to the document's interactive form. */
	public final AcroForm getShapeRenderer()
	{
		return this.catalog.getAcroForm();
	}

	public final DocumentInfo getDocumentInfo()
	{
		return this.documentInfo;
	}

	final PageTree getPageTree()
	{
		return this.catalog.getPages();
	}

	final PatternResources getPatternResources()
	{
		return this.patternResources;
	}

	final Outlines getOutlines()
	{
		return this.catalog.getOutlines();
	}

	final AcroForm getAcroForm()
	{
		return this.catalog.getAcroForm();
	}

	/** The document is written without encryption: no encryption dictionary is made. */
	final EncryptionDictionary getEncryptionDictionary()
	{
		return null;
	}

	/** Starts a page of the given size (in points), ending the current one first. */
	public final void beginPage(FloatSize size)
	{
		if (this.page != null)
		{
			endPage();
		}
		// The size's width and height become the new page's dimensions; nothing is written until
		// the page ends.
		this.page = new PdfPage(this.pdfContext, size.getWidth(), size.getHeight());
	}

	/** Writes the current page and its contents and adds it to the page tree. */
	public final void endPage()
	{
		if (this.page == null)
		{
			return;
		}
		// The page is written before its reference goes into the page tree, which is itself
		// written only in flush.
		this.page.writeTo(this.xref);
		getPageTree().addKid(this.page.getReference());
		// Clearing the page makes a repeated endPage, and the one in flush, do nothing.
		this.page = null;
	}

	/** Ends the document: the shared objects, the cross-reference table and the trailer. */
	public final void flush()
	{
		endPage();
		this.catalog.writeTo(this.xref);
		// Link annotations (with the named and indexed destinations they jump to) are written
		// after the objects that refer to them.
		this.patternResources.writeResources(this.xref);
		this.infoDictionary.writeTo(this.xref);
		// writeXref returns the byte offset of the table, which the startxref line below repeats.
		int startXref = this.xref.writeXref();
		this.xref.writeLine("trailer");
		this.xref.beginDict();
		// /Size is the object count the writer has tracked, read after every object is written.
		this.xref.writeNameInt("/Size", this.xref.getObjectCount());
		this.xref.writeNameValue("/Root", this.catalog.getReference());
		this.xref.writeNameValue("/Info", this.infoDictionary.getReference());
		this.xref.endDict();
		this.xref.writeNewline();
		this.xref.writeLine("startxref");
		this.xref.writeLine(String.valueOf(startXref));
		this.xref.writeLine("%%EOF");
		this.xref.flush();
	}
}
