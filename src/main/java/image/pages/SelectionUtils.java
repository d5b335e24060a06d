/*
 * Selects an item from an array: the first match of an optional predicate, with a fallback when
 * the array is null or empty or nothing matches. A null predicate returns the first element. The
 * page helpers throw XmpSchemaException instead of falling back.
 */
package image.pages;

import app.document.page.Page;
import app.geometry.util.Predicate;
import dom.element.Element2;
import dom.element.ListingBox;
import font.descriptor.FontDescriptor;
import xmp.error.XmpSchemaException;

public final class SelectionUtils {
    /**
     * Gives a new empty ListingBox for null or empty input, but null when no item matches.
     */
    public static Element2 findMatch(Element2[] items, int index, Predicate<Element2> predicate) {
        if (items == null || items.length == 0) {
            return new ListingBox(null, null, null);
        }

        for (Element2 item : items) {
            if (predicate == null) {
                return item;
            }

            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    public static Element2 findOrCreate(Element2[] elements, Integer item) {
        // With a null predicate, a non-empty array always yields its first element, so id is
        // reached only through an empty array's ListingBox branch, never Element2.create.
        return findMatchOrCreate(elements, item, null);
    }

    public static Element2 findMatchOrCreate(Element2[] items, Integer id, Predicate<Element2> predicate) {
        if (items == null || items.length == 0) {
            return new ListingBox(null, null, null);
        }

        for (Element2 item : items) {
            if (predicate == null) {
                return item;
            }

            if (predicate.test(item)) {
                return item;
            }
        }

        // Only reached when a predicate rejected every item; creates an element carrying the given
        // id.
        return Element2.create(null, null, null, id);
    }

    public static FontDescriptor findMatchDefault(FontDescriptor[] items, Predicate<FontDescriptor> predicate) {
        if (items == null || items.length == 0) {
            // Both an empty array and a failed search give a new FontDescriptor(0), so callers
            // never get null.
            return new FontDescriptor(0);
        }

        for (FontDescriptor item : items) {
            if (predicate == null) {
                return item;
            }

            if (predicate.test(item)) {
                return item;
            }
        }

        return new FontDescriptor(0);
    }

    /**
     * Null and empty arrays both throw rather than returning null.
     */
    public static Page firstPage(Page[] src) {
        if (src == null || src.length == 0) {
            throw new XmpSchemaException("Array is empty");
        }

        return src[0];
    }

    public static Page lastPage(Page[] src) {
        if (src == null || src.length == 0) {
            throw new XmpSchemaException("Array is empty");
        }

        return src[src.length - 1];
    }
}
