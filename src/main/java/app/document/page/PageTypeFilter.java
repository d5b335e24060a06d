/*
 * Predicate that matches TimeMapBox elements. Page.getCachedImage passes it with SJBZ, and the
 * matched chunk's time map becomes the page's cached raster.
 */
package app.document.page;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.Predicate;
import dom.element.Element2;
import dom.element.TimeMapBox;

final class PageTypeFilter extends Predicate<Element2> {
    PageTypeFilter(Page p) {
    }

    @Override
    public final boolean test(Object element) {
        return ValueConverter.isInstanceOfType((Element2) element, TimeMapBox.class);
    }
}
