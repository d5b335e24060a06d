/*
 * Predicate that matches chunks whose offset minus 8 equals the size of the descriptor in
 * candidates[0]. findNamedItem passes in a one-element array that holds the page found by name.
 */
package app.document.page;

import app.geometry.util.Predicate;
import dom.element.Element2;
import font.descriptor.FontDescriptor;

final class PageOffsetFilter extends Predicate {

    private FontDescriptor[] candidates;

    PageOffsetFilter(MultiPageDocument multiPageDocument, FontDescriptor[] candidates) {
        this.candidates = candidates;
    }

    @Override
    public final boolean test(Object object) {
        // For example, a chunk at offset 1032 matches a descriptor of size 1024.
        boolean chunkMatch =
                ((Element2) object).getOffset() - 8L == candidates[0].getSize();
        return chunkMatch;
    }
}
