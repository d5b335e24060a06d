/*
 * Builds a document from a content handler created from the given integer. Construction fills in
 * the metadata, touches page 1 and registers the wrapper on the catalog context. The metadata and
 * page-tree objects are created on first access and then cached in fields. Saving clears unused
 * fonts, drops a leftover Encrypt trailer entry when the model is not encrypted, and then appends
 * the document to the output stream.
 */
package document.core;

import app.page.PageCollection;
import app.page.PageTreeNode;
import app.page.StreamObject;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import pdf.structure.ContentHandler;
import a.a.a.x5.b.a.array.DateTime;
import app.io4.SeekableStream;
import app.value.ValueConverter;
import app.font.cid.FontRegistry2;
import app.pdf.objects2.PdfObjectFactory;
import pdf.xref.registry.ObjectRefCounter;

public class DocumentWrapper implements EngineDocument
{

	private PageTreeNode engineModel = null;
	private ContentHandler document = null;
	private DocumentInfo info = null;
	/**
	 * Assigned at the end of the constructor by registerContext.
	 */
	private ObjectRefCounter contextFacade = null;
	private boolean incremental;

	public DocumentWrapper(int param0, String param1, String param2, String param3)
	{
		// Must come first, since getInfo and getPages both read the handler.
		document = PdfObjectFactory.createEncodingFilter(param0);
		this.getInfo().setAuthor(param1);
		this.getInfo().setCreationDate(DateTime.getNow().toLocalTime());
		// Setting the modification date also sets the calling thread's suppression flag in the
		// adapter.
		this.getInfo().setModificationDateValue(DateTime.getNow().toLocalTime());
		((DocumentInfoAdapter) this.getInfo()).setProducer("Sample Vendor Inc.");
		this.getInfo().setSubject(param2);
		this.getInfo().setTitle(param3);
		// Causes the page-tree node to be created and cached; the returned page is discarded.
		this.getPages().getNearestPage(1);
		registerContext();
	}

	private void registerContext()
	{
		// Only the first wrapper registered on a context keeps the attribute. A later one leaves
		// it unchanged but still creates its own counter.
		if (this.getContext2().getContext().getAttribute("EngineDocument") == null)
		{
			this.getContext2().getContext().setAttribute("EngineDocument", this);
		}
		contextFacade = new ObjectRefCounter(this);
	}

	private void removeEncryption()
	{
		// Releases the referenced object and removes the trailer key only when the model reports
		// no active encryption but the trailer still names an Encrypt entry.
		if (!document.getModel().getCryptContext().isEncrypted() && document.getModel().getTrailer().hasName("Encrypt"))
		{
			document.getModel().getXRefTable().releaseObject(
					document.getModel().getTrailer().getItem("Encrypt").asIndirectObject());
			document.getModel().getTrailer().remove("Encrypt");
		}
	}

	@Override
	public boolean isLinearized()
	{
		return document.getDocumentContext().isLinearized();
	}

	@Override
	public StreamObject getContext2()
	{
		return document.getDocumentContext().getCatalog();
	}

	@Override
	public boolean isReady()
	{
		// Returns the document context's PDF/A flag.
		return getDocument().getDocumentContext().isPdfA();
	}

	public ObjectRefCounter getContextFacade()
	{
		return contextFacade;
	}

	@Override
	public void dispose()
	{
		if (document != null)
		{
			document.dispose();
		}
	}

	@Override
	public PageCollection getPages()
	{
		// Built from the catalog's Pages reference on the first call and reused afterwards.
		if (engineModel == null)
		{
			engineModel = PdfObjectFactory.createPageNode(this.getContext2().asDictionary().getEntryByName("Pages").asIndirectObject());
		}
		return engineModel;
	}

	@Override
	public void save(SeekableStream param0)
	{
		// Fonts are cleared and the Encrypt entry removed before appending, so both changes take
		// effect in the written output.
		FontRegistry2.getInstance(this.getContext2()).clearUnused();
		removeEncryption();
		document.append(param0);
	}

	@Override
	public DocumentInfo getInfo()
	{
		if (info == null)
		{
			// When the document has no Info dictionary, a new empty dictionary is wrapped in a
			// reference with a freshly allocated id and generation 0. That reference is installed
			// before the metadata object is built over it.
			if (document.getDocumentContext().getInfo() == null)
			{
				final Context2 val0 = ValueConverter.coerceTo(document.getModel(), Context2.class);
				final Node2 val1 = PdfObjectFactory.createReferenceFromValue(val0, document.getDocumentContext().getXRefTable().allocateId(), 0,
						PdfObjectFactory.createDictionary(val0));
				document.getDocumentContext().setInfo(val1);
			}
			info = PdfObjectFactory.createCatalogMetadata(document.getDocumentContext());
		}
		return info;
	}

	@Override
	public void setLinearized(boolean value)
	{
		document.getDocumentContext().setLinearized(value);
	}

	@Override
	public ContentHandler getDocument()
	{
		return document;
	}

	/** A linearized document is the one optimized for fast web view. */
	@Override
	public boolean isOptimized()
	{
		return isLinearized();
	}

	@Override
	public boolean isReadOnly()
	{
		return document.getDocumentContext().isReadOnly();
	}

	@Override
	public void setIncremental(boolean value)
	{
		incremental = value;
	}
}
