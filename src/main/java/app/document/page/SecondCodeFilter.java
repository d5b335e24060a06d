/*
 * Predicate that matches elements whose chunk type equals NAVM. MultiPageDocument.getTableInfo
 * uses it to find or create the table info chunk.
 */
package app.document.page;

import app.geometry.util.Predicate;
import djvu.chunk.DjvuChunkId;
import dom.element.Element2;

final class SecondCodeFilter extends Predicate<Element2> {
    SecondCodeFilter(MultiPageDocument multiPageDocument) {
    }

    @Override
    public final boolean test(Object t) {
        return ((Element2) t).getType() == DjvuChunkId.NAVM.intValue();
    }
}
