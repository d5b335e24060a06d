/*
 * A Section subclass that keeps the SectionHolder it was built with for its whole lifetime.
 */
package app.forms;

/**
 * The section a document starts with; the section holder creates it and the document keeps it
 * as its current section.
 */
final class DefaultSection extends DocumentCore.Section {
    private final SectionHolder holder;

    DefaultSection(SectionHolder holder) {
        this.holder = holder;
    }
}
