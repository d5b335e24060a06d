/*
 * Maps font names to StandardEncoding tables of glyph names, with every access guarded by one
 * private lock. getTable returns null for unknown names. addTable builds a table only when the
 * name is absent, so the first registration for a name is the one kept.
 */
package font.table;

import app.collections4.HashDictionary;

final class NameTableCache {
    private HashDictionary<String, StandardEncoding> tables;
    private Object lock = new Object();


    public NameTableCache() {
        tables = new HashDictionary<String, StandardEncoding>();
    }

    final StandardEncoding getTable(String fontName) {
        synchronized (lock) {
            if (tables.containsKey(fontName)) {
                // The lookup and the read happen under the same lock, so another thread cannot add
                // the name between them.
                return tables.get(fontName);
            }
        }

        return null;
    }

    /**
     * Double-checked add: both tests run while holding the lock, so two threads
     * cannot add it twice.
     */
    public final void addTable(String fontName, String[] glyphNameArray) {
        synchronized (lock) {

            if (!tables.containsKey(fontName)) {
                if (!tables.containsKey(fontName)) {
                    StandardEncoding namesTable = new StandardEncoding();
                    // Codes follow array indices: {"a", "b"} maps code 0 to "a" and code 1 to "b".
                    for (int i = 0; i < glyphNameArray.length; i++) {
                        namesTable.putCode(i, glyphNameArray[i]);
                    }
                    tables.add(fontName, namesTable);
                }
            }
        }
    }
}
