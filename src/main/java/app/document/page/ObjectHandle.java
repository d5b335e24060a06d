/*
 * Exposes the indirect object behind a handle as a Node2.
 */
package app.document.page;

import a.a.a.v5.pdfobject.Node2;

/**
 * A handle on an indirect object of the document.
 */
public interface ObjectHandle {
    Node2 getObject();
}
