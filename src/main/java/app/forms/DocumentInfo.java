/*
 * Mirrors the document information dictionary as a string map. Writes go to the PDF dictionary
 * first, and reload then rebuilds the whole map from it, so the dictionary is the source of truth
 * and the map is a read cache. The constructor takes the info object from the document's content
 * sink and unsuppresses it before reading.
 */
package app.forms;

import app.convert.DoubleUtils;
import app.collections3.DictionaryEntry;
import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;
import app.calendar.format.CultureInfo;
import app.value.StringIndex;

import document.core.DocumentInfoAdapter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.TextObject;

public final class DocumentInfo extends HashDictionary<String, String>
{
    private static final StringIndex INFO_KEYS = new StringIndex("Title", "Creator", "Author", "Subject", "Keywords", "Producer", "CreationDate", "ModDate", "Trapped");

    private document.core.DocumentInfo info;

    private PdfDictionary infoDict;


    /**
     * Text objects contribute their decoded text; any other value contributes its toString form,
     * such as a number or a name.
     */
    private void reload() {
        super.clear();
        for (DictionaryEntry entry : (Iterable<DictionaryEntry>) this.infoDict) {
            String key;
            String value;

                    if (!(entry.getValue() instanceof TextObject)) {
                        key = entry.getKey().toString();
                        value = entry.getValue().toString();
                    } else {
                        key = entry.getKey().toString();
                        value = ((TextObject) entry.getValue()).getText();
                    }

            super.add(key, value);
        }
    }


    /**
     * Every value is stored as a PdfString, whatever the key. The full reload afterwards keeps the
     * map in step with the dictionary.
     */
    public final void add(String key, String value) {
        this.infoDict.putEntry(key, new PdfString(infoDict, value));
        this.reload();
    }

    /**
     * Reads the dictionary, not the map. Strings and names come back as text. An entry with a
     * non-null asBoolean() yields "true" or "false". Numbers use the invariant culture, so the
     * decimal point does not depend on the locale. Missing or other types give null.
     */

    public final String get(String key) {
        if (infoDict.hasName(key)) {
            if (infoDict.getItem(key).asStringObject() != null) {
                return PdfUtil.getStringValue(infoDict, key);
            }
            else if (infoDict.getItem(key).asNamed() != null) {
                return PdfUtil.getName(infoDict, key);
            }
            else if (infoDict.getItem(key).asBoolean() != null) {
                return infoDict.getItem(key).asBoolean().isFlagged() ? "true" : "false";
            }
            else if (infoDict.getItem(key).asNumber() != null) {
                return DoubleUtils.formatNumber(infoDict.getItem(key).asNumber().getRealValue(), CultureInfo.invariant());
            }

        }
        return null;
    }

    public DocumentInfo(DocumentContext document) {
        this.info = document.getContentSink().getInfo();
        this.info.setSuppressed(false);
        this.infoDict = this.info.getDictionary();
        this.reload();
    }

    /**
     * Writes name as the producer value through DocumentInfoAdapter, so info must be of that type,
     * then reloads the map.
     */
    final void resetEntry(String name)
    {
        ((DocumentInfoAdapter) this.info).setProducer(name);
        this.reload();
    }


    public final void set(String key, String value) {
        this.add(key, value);
    }

    @Override
    public final void clear() {
        // Snapshots the keys into a separate list first, so removals do not disturb the list being
        // walked; going from the last index down keeps the remaining indexes valid.
        GrowableArrayList keys = new GrowableArrayList(this.infoDict.getKeys());
        for (int i = this.infoDict.getValues().size() - 1; i >= 0; i--) {
            this.infoDict.remove((String) keys.itemAt(i));
        }
        this.reload();
    }
}
