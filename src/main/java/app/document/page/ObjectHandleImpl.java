/*
 * Keeps the Node2 passed to the constructor and returns it unchanged; the reference is final, and
 * a null argument is stored as is.
 */
package app.document.page;

import a.a.a.v5.pdfobject.Node2;

/**
 * The handle PdfObjectFactory.createObjectHandle makes for an indirect object.
 */
public class ObjectHandleImpl implements ObjectHandle {
    private final Node2 object;

    public ObjectHandleImpl(Node2 object) {
        this.object = object;
    }

    @Override
    public Node2 getObject() {
        return object;
    }
}
