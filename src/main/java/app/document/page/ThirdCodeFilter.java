package app.document.page;

import app.geometry.util.Predicate;
import djvu.chunk.DjvuChunkId;
import dom.element.Element2;

/**
 * Filter predicate.
 * Tests whether an element is a FORM_DJVU chunk.
 */
final class ThirdCodeFilter
        extends Predicate<Element2> {

    ThirdCodeFilter(MultiPageDocument multiPageDocument) {
    }

    /**
     * Evaluates predicate.
     *
     * @param t item
     * @return test result
     */
    @Override
    public final boolean test(Object t) {
        // Compares the numeric type code, not the element class, so any element carrying this code
        // matches.
        return ((Element2) t).getType() == DjvuChunkId.FORM_DJVU.intValue();
    }
}
