/*
 * Declares read and write access to a document's metadata: text entries such as author, title,
 * subject, keywords and creator, with producer read-only here. It also covers creation and
 * modification dates, exposed both as DateTime values and as TimeSpan values, plus the backing
 * dictionary and a suppression flag.
 */
package document.core;

import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.TimeSpan;

public interface DocumentInfo
{

	String getAuthor();

	TimeSpan getCreationDate();

	DateTime getCreationDateValue();

	String getCreator();

	PdfDictionary getDictionary();

	String getKeywords();

	DateTime getModificationDateValue();

	String getProducer();

	TimeSpan getModificationDate();

	String getSubject();

	String getTitle();

	boolean isSuppressed();

	void setAuthor(String value);

	void setCreationDateTime(TimeSpan value);

	void setCreationDate(DateTime value);

	void setCreator(String value);

	void setKeywords(String value);

	void setModificationDate(TimeSpan value);

	void setModificationDateValue(DateTime value);

	void setSubject(String value);

	void setSuppressed(boolean value);

	void setTitle(String value);
}
