/*
 * Predicate that matches SampleDescBox elements. Page.getColorModel passes it with FG44, and the
 * matched chunk's entry becomes the page's color model decoder.
 */
package app.document.page;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.Predicate;
import dom.element.Element2;
import dom.element.SampleDescBox;

final class ImageTypeFilter extends Predicate<Element2> {
    ImageTypeFilter(Page p) {
    }

    @Override
    public final boolean test(Object element) {
        return ValueConverter.isInstanceOfType((Element2) element, SampleDescBox.class);
    }
}
