/*
 * Contract for supplying font directory paths, with a setter that takes a keyed collection.
 */
package app.font.util;

import app.collections.KeyedCollection;

public interface FontPathSource {
    void setLocale(KeyedCollection paramKeyedCollection);

    String[] getFontPaths();
}
