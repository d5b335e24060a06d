/*
 * Section list whose construction gives its owning document a DefaultSection.
 */
package app.forms;

final class SectionHolder extends TypedList<DocumentCore.Section> {
    private DocumentCore document;

    SectionHolder(DocumentCore doc) {
        super();
        document = doc;
        document.section = new DefaultSection(this);
    }
}
