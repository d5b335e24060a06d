/*
 * Declares what a document exposes to callers: page and metadata access, linearization, readiness
 * and read-only state, incremental mode, saving to a seekable stream, and disposal inherited from
 * Disposable2.
 */
package document.core;

import app.page.PageCollection;
import app.page.StreamObject;
import pdf.structure.ContentHandler;
import app.convert.Disposable2;
import app.io4.SeekableStream;

public interface EngineDocument extends Disposable2
{

	boolean isLinearized();

	boolean isReady();

	void save(SeekableStream outputStream);

	void setLinearized(boolean value);

	ContentHandler getDocument();

	PageCollection getPages();

	StreamObject getContext2();

	DocumentInfo getInfo();

	boolean isOptimized();

	boolean isReadOnly();

	void setIncremental(boolean value);
}
