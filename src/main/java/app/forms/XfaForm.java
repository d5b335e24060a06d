package app.forms;

import xfa.loader.XdpLoader;
import xml.schema.model.DocumentNode;


/**
 * Provides direct access to the XFA structure content of this form.
 */
public final class XfaForm
{
	private DocumentContext document;

	private XdpLoader xfa;
	private DocumentNode layout = null;

	XfaForm(DocumentContext document)
	{
		// xfa stays null without an XFA entry, and getXfaLayout then returns null. The AcroForm
		// dictionary must already exist.
		if ((document.getContentSink().getContext2().getPageTree().hasName("XFA")))
		{
			xfa = new XdpLoader(document.getContentSink().getContext2().getPageTree().getItem("XFA"));
		}
		this.document = document;
	}

	/**
	 * Drops only the document reference. The loaded XFA stays reachable.
	 */
	final void detach()
	{
		document = null;
	}

	/**
	 * Gets the XFA document, or null if the form has no XFA entry.
	 */
	public final DocumentNode getXfaLayout()
	{
		if (xfa != null)
		{
			return xfa.getDocument();
		}

		return null;
	}

}
