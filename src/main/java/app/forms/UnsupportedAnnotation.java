/*
 * Annotation2 subtype whose constructor runs the base constructor and then always throws
 * NotImplementedException.
 */
package app.forms;

import app.convert.NotImplementedException;
import a.a.a.v5.pdfobject.Node2;

public final class UnsupportedAnnotation
        extends Annotation2
{
    UnsupportedAnnotation(Node2 dictionary,
                          DocumentContext parent) {
        super(dictionary, parent);
        throw new NotImplementedException();
    }
}
