/*
 * Presents a metadata dictionary through the DocumentInfo accessors. Text getters go through
 * getEntryText and text setters through setEntry, so every change is made in place on the
 * dictionary passed to the constructor. DateTime setters encode the value as a PDF date string.
 * TimeSpan setters first read the existing date, replace only its time zone, and then write it
 * back. Date getters throw when their entry is absent. A per-thread flag is set to true by both
 * modification-date setters and is read back through isSuppressed.
 */
package document.core;

import app.page.DateValue;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.crypto.error.UnsupportedCryptException;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.TimeSpan;
import app.pdf.objects2.PdfObjectFactory;

public class DocumentInfoAdapter implements DocumentInfo
{

	/**
	 * Never null after construction; the constructor throws ArgumentNullException instead of
	 * accepting null.
	 */
	private PdfDictionary dictionary;
	/**
	 * Static and per thread, so every adapter used on one thread shares it. It holds null on a
	 * thread until that thread first reads or writes it.
	 */
	private static ThreadLocal<Boolean> suppressUpdates = new ThreadLocal<Boolean>();

	public DocumentInfoAdapter(PdfDictionary param0)
	{
		if (param0 != null)
		{
			dictionary = param0;
		}
		else
		{
			throw new ArgumentNullException("dictionary");
		}
	}

	/**
	 * Returns the text of a string object, the name of a name object, the toString form of any
	 * other object, and null when the key is absent.
	 */
	private String getEntryText(String param0)
	{
		final PdfObject val0 = dictionary.getEntryByName(param0);
		if (val0 != null)
		{
			if (val0.isString())
			{
				return val0.asStringObject().getText();
			}
			else
			{
				if (val0.isName())
				{
					return val0.asNamed().getName();
				}
				else
				{
					return val0.toString();
				}
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the calling thread's flag to false on first read, so unboxing the returned value never
	 * meets null.
	 */
	private static synchronized boolean readSuppressed()
	{
		if (suppressUpdates.get() == null)
		{
			suppressUpdates.set(Boolean.FALSE);
		}
		return suppressUpdates.get();
	}

	/**
	 * A null value deletes the key instead of storing an empty entry, so passing null is how a
	 * field is cleared.
	 */
	private void setEntry(String param0, String param1)
	{
		if (param1 != null)
		{
			dictionary.putEntry(param0, PdfObjectFactory.createNamedString(param1, dictionary));
		}
		else
		{
			dictionary.remove(param0);
		}
	}

	@Override
	public void setCreationDate(DateTime param0)
	{
		// A DateTime of kind 1 is rejected with ArgumentException. Any other kind is converted
		// with toLocalTime, and the text of the resulting PDF date string is stored.
		if (param0.getKind() == 1L)
		{
			throw new ArgumentException("Should be specified local time");
		}
		setEntry("CreationDate",
				PdfObjectFactory.createDateValueFromDate(param0.toLocalTime(), PdfObjectFactory.createStringObject(dictionary)).getPdfString().toString());
	}

	@Override
	public TimeSpan getCreationDate()
	{
		// Parses the stored string as a date value and returns only its time-zone part. A missing
		// entry raises UnsupportedCryptException rather than returning null.
		if (dictionary.hasName("CreationDate"))
		{
			return PdfObjectFactory.createDateValue(dictionary.getItem("CreationDate").asStringObject()).getTimeZone();
		}
		else
		{
			throw new UnsupportedCryptException("CreationDate value is empty");
		}
	}

	@Override
	public String getProducer()
	{
		return getEntryText("Producer");
	}

	@Override
	public String getSubject()
	{
		return getEntryText("Subject");
	}

	@Override
	public String getAuthor()
	{
		return getEntryText("Author");
	}

	@Override
	public void setModificationDate(TimeSpan param0)
	{
		// Requires an existing ModDate, because getModificationDateValue throws when it is absent.
		// The stored date-time is kept and only its zone is replaced before the entry is
		// rewritten.
		final DateValue val0 = PdfObjectFactory.createDateValueFromDate(getModificationDateValue(), PdfObjectFactory.createStringObject(dictionary));
		val0.setTimeZone(param0);
		setEntry("ModDate", val0.getPdfString().toString());
		// Marks the calling thread as suppressed after the modification date is written.
		suppressUpdates.set(Boolean.TRUE);
	}

	@Override
	public void setCreationDateTime(TimeSpan param0)
	{
		// Same read, rezone and rewrite sequence as for ModDate, but it leaves the suppression
		// flag untouched and throws if CreationDate is absent.
		final DateValue val0 = PdfObjectFactory.createDateValueFromDate(getCreationDateValue(), PdfObjectFactory.createStringObject(dictionary));
		val0.setTimeZone(param0);
		setEntry("CreationDate", val0.getPdfString().toString());
	}

	@Override
	public String getKeywords()
	{
		return getEntryText("Keywords");
	}


	/**
	 * Not declared by DocumentInfo, so a caller must hold the concrete adapter type to set the
	 * producer.
	 */
	public void setProducer(String param0)
	{
		this.setEntry("Producer", param0);
	}

	@Override
	public String getTitle()
	{
		return getEntryText("Title");
	}

	@Override
	public DateTime getCreationDateValue()
	{
		if (dictionary.hasName("CreationDate"))
		{
			// Returns the parsed date-time part of the entry, which pairs with the zone part
			// returned by getCreationDate.
			return PdfObjectFactory.createDateValue(dictionary.getItem("CreationDate").asStringObject()).getValue();
		}
		else
		{
			throw new UnsupportedCryptException("CreationDate value is empty");
		}
	}

	@Override
	public TimeSpan getModificationDate()
	{
		if (dictionary.hasName("ModDate"))
		{
			return PdfObjectFactory.createDateValue(dictionary.getItem("ModDate").asStringObject()).getTimeZone();
		}
		else
		{
			throw new UnsupportedCryptException("ModDate value is empty");
		}
	}

	@Override
	public void setKeywords(String param0)
	{
		setEntry("Keywords", param0);
	}

	@Override
	public void setAuthor(String param0)
	{
		setEntry("Author", param0);
	}

	@Override
	public String getCreator()
	{
		return getEntryText("Creator");
	}

	@Override
	public boolean isSuppressed()
	{
		return readSuppressed();
	}

	@Override
	public void setModificationDateValue(DateTime param0)
	{
		if (param0.getKind() == 1L)
		{
			throw new ArgumentException("Should be specified local time");
		}
		setEntry("ModDate",
				PdfObjectFactory.createDateValueFromDate(param0.toLocalTime(), PdfObjectFactory.createStringObject(dictionary)).getPdfString().toString());
		// Marks the thread just as setModificationDate does, so both ModDate setters leave the
		// flag true.
		suppressUpdates.set(Boolean.TRUE);
	}

	@Override
	public PdfDictionary getDictionary()
	{
		return dictionary;
	}

	@Override
	public void setCreator(String param0)
	{
		setEntry("Creator", param0);
	}

	@Override
	public DateTime getModificationDateValue()
	{
		if (dictionary.hasName("ModDate"))
		{
			return PdfObjectFactory.createDateValue(dictionary.getItem("ModDate").asStringObject()).getValue();
		}
		else
		{
			throw new UnsupportedCryptException("ModDate value is empty");
		}
	}

	@Override
	public void setSubject(String param0)
	{
		setEntry("Subject", param0);
	}

	@Override
	public void setSuppressed(boolean param0)
	{
		// Affects only the calling thread, but all adapters used on that thread see the change.
		suppressUpdates.set(param0);
	}

	@Override
	public void setTitle(String param0)
	{
		setEntry("Title", param0);
	}
}
