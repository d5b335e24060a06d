/*
 * Holds a document's title, subject, author and keywords along with signature state. The
 * constructor marks it as not loaded but ready, keeps the engine context, and reads the filter
 * type from the signature dictionary.
 */
package app.forms;

import a.a.a.x5.b.a.array.DateTime;
import app.crypto.FilterType;
import app.pdf.graph.SignatureUtil;
import a.a.a.v5.pdfobject.PdfDictionary;
import document.core.EngineDocument;

public abstract class DocumentOptions
{
	
	private boolean loaded;
	private boolean ready;
	FilterType parser;
	EngineDocument context;
	String name;
	int[] ids;
	private String title;
	private String subject;
	private String author;
	private String keywords;


	private DateTime options = new DateTime();
	
	DocumentOptions(PdfDictionary sigDictionary, EngineDocument context)
	{
		this.loaded = false;
		this.ready = true;
		this.context = context;
		this.parser = SignatureUtil.readSignature(sigDictionary);
	}

	public void setTitle(String value)
	{
		title = value;		
	}

	public void setKeywords(String value)
	{
		keywords = value;
	}

	/**
	 * Calls copyFrom on the argument with the held DateTime, so the argument receives its values.
	 */
	public void applyOptions(DateTime options)
	{
		options.copyFrom(this.options);
	}

	public void setSubject(String value)
	{
		subject = value;
	}

	public void setAuthor(String value)
	{
		author = value;
	}

	@Override
	protected void finalize() throws Throwable 
	{
        super.finalize();           
	}
}
