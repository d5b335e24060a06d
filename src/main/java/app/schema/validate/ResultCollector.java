/*
 * List of ValueHandlers that, on creation, installs a CompositeVisitor2 over itself as the
 * document's collector, replacing any earlier one.
 */
package app.schema.validate;

import app.fax.tasks.ObjectList;

final class ResultCollector extends ObjectList<ValueHandler> {
    private Document document;
    ResultCollector(Document document) {
        this.document = document;
        this.document.collector = new CompositeVisitor2(this);
    }
}
