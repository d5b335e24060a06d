/*
 * Document node whose URI is set to null when it is constructed. ArrayNode constructors receive it
 * as their helper argument.
 */
package app.pdf.tree;

import xml.schema.model.DocumentNode;

public class Placeholder extends DocumentNode {
    public Placeholder() {
        super.setDocumentUri(null);
    }
}
