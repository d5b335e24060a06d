/*
 * Node in the property tree that reports a numeric type code and its qualified name. ArrayNode
 * reports type 1.
 */
package app.pdf.tree;

import app.forms.QualifiedName;

public interface Node2 extends Matcher2 {
    int getType();

    QualifiedName getInfo();
}
