package font.table;

import app.collections4.HashDictionary;

final class NameTableCache {
    private HashDictionary<String, StandardEncoding> tables;
    private Object lock = new Object();


    public NameTableCache() {
        tables = new HashDictionary<String, StandardEncoding>();
    }

    final StandardEncoding getTable(String fontName) {
        // An unknown font name returns null.
        if (tables.containsKey(fontName)) {
            return tables.get(fontName);
        }

        return null;
    }

    /**
     * Double-checked add: the outer test avoids locking when the name is present, and the inner
     * test stops two threads from adding it twice.
     */
    public final void addTable(String fontName, String[] glyphNameArray) {
        if (!tables.containsKey(fontName)) {

            synchronized (lock) {
                if (!tables.containsKey(fontName)) {
                    StandardEncoding namesTable = new StandardEncoding();
                    for (int i = 0; i < glyphNameArray.length; i++) {
                        // Code i maps to glyphNameArray[i].
                        namesTable.putCode(i, glyphNameArray[i]);
                    }
                    tables.add(fontName, namesTable);
                }
            }
        }
    }
}
