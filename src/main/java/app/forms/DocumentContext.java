/*
 * Disposable access point to a document's embedded files, engine document, AcroForm and page
 * collection.
 */
package app.forms;

import document.core.EngineDocument;
import app.convert.Disposable;

public interface DocumentContext extends Disposable {
    EmbeddedFiles getXmlRoot();

    EngineDocument getContentSink();

    AcroForm getLayoutEngine();

    PageCollection getPageStyle();
}
