/*
 * Predicate that matches page-info descriptors whose base font string equals the requested page
 * name under a null-safe comparison. MultiPageDocument.findNamedItem uses it to look up a page by
 * name.
 */
package app.document.page;

import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.Predicate;
import font.descriptor.FontDescriptor;

final class PageNameFilter extends Predicate<FontDescriptor> {

    private String pageName;

    PageNameFilter(MultiPageDocument multiPageDocument, String pageName) {
        this.pageName = pageName;
    }

    @Override
    public final boolean test(Object object) {
        return StringUtils2.equalsNullSafe(((FontDescriptor) object).getBaseFont(), pageName);
    }
}
