/*
 * Predicate that keeps descriptors flagged by isSymbolic. The document constructor queues them in
 * order as per-page info.
 */
package app.document.page;

import app.geometry.util.Predicate;
import font.descriptor.FontDescriptor;

final class PageSelectableFilter extends Predicate<FontDescriptor> {
    PageSelectableFilter(MultiPageDocument multiPageDocument) {
    }

    @Override
    public final boolean test(Object t) {
        return ((FontDescriptor) t).isSymbolic();
    }
}
