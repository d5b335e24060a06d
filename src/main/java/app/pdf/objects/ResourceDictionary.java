/*
 * Resource dictionary built either from an existing entry map or from source text that is parsed
 * into entries; fromString and sourceText record which path was taken.
 */
package app.pdf.objects;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable2;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.pdf.token.ByteReader;
import app.pdf.token.ObjectParser;
import app.text.buffer.Encoding;

public class ResourceDictionary extends PdfDictionary {
    private boolean fromString;
    private String sourceText;

    public ResourceDictionary(HashDictionary<String, Object> entries) {
        super(entries);
        this.fromString = false;
    }

    public ResourceDictionary(String text) {
        this.fromString = true;
        this.sourceText = text;
        // The text is encoded as Windows-1251 bytes before ObjectParser reads it, and the parse
        // result must be a HashDictionary or the cast fails.
        ObjectParser parser = new ObjectParser(new ByteReader(Encoding.forName("Windows-1251").getBytes(this.sourceText)));
        HashDictionary entries = (HashDictionary) parser.parse();
        HashDictionary.Enumerator it = entries.openEnumerator();
        try {
            while (it.hasNext()) {
                KeyValuePair entry = it.next();
                // Each entry goes through put, so one change event is raised per key.
                put((String) entry.getKey(), entry.getValue());
            }
        } finally {
            if (ValueConverter.isIteratorOf(it, Disposable2.class)) {
                it.dispose();
            }
        }
    }
}
