/*
 * Predicate that matches HeaderBox elements. Page.getDimensions passes it with INFO to find or
 * create the chunk whose two values give the page width and height.
 */
package app.document.page;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.Predicate;
import dom.element.Element2;
import dom.element.HeaderBox;

final class DimensionsTypeFilter extends Predicate<Element2> {
    DimensionsTypeFilter(Page p) {
    }

    @Override
    public final boolean test(Object element) {
        return ValueConverter.isInstanceOfType((Element2) element, HeaderBox.class);
    }
}
