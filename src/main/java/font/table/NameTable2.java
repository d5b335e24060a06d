/*
 * Holds names keyed by language id, plus a set of every name added. addName records the name in
 * langIds with a placeholder value 0. It keeps only the first name for each language id.
 * getPreferredName chooses among the stored names, and equals against a String checks whether that
 * name was ever added.
 */
package font.table;

import app.collections4.HashDictionary;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class NameTable2 {
    private HashDictionary<Integer, String> namesByLang;
    private HashDictionary<String, Integer> langIds;
    
    public NameTable2() {
        namesByLang = new HashDictionary<Integer, String>();
        langIds = new HashDictionary<String, Integer>();
    }
    
    public NameTable2(String name) {
        this();
        // Storing the name under 0x0409 makes getPreferredName return it.
        addName(name, 0x0409);
    }
    
    public void addName(String name, int langId) {
        if (!langIds.containsKey(name))
            langIds.add(name, Integer.valueOf(0));
        
        if (!namesByLang.containsKey(langId))
            namesByLang.add(langId, name);
    }
    
    public boolean hasLanguage(String name) {
        return langIds.containsKey(name);
    }
    
    public String getPreferredName() {
        // An empty table returns the empty string.
        String text = StringUtil.EMPTY;
        for (Integer key : namesByLang.getKeys()) {
            int id = key.intValue();
            // The first key's name is kept as a fallback, and later keys replace it while it is
            // still empty.
            if (StringUtil.isEqual(text, StringUtil.EMPTY))
                text = namesByLang.get(id);
            
            // One of the five listed ids wins at once. With keys 0x0407 then 0x0809, 0x0407's name
            // is taken first, then 0x0809's name replaces it and the loop stops. The result
            // depends on the dictionary's key order.
            if (id == 0x0409 || id == 0x0C09
                || id == 0x0809 || id == 0x1009
                || id == 0x1409) {
                text = namesByLang.get(id);
                break;
            }
        }
        
        return text;
    }
    
    @Override
    public boolean equals(Object obj) {
        // A String argument compares by membership, so table.equals("Arial") is true when that
        // name was added. Any other argument compares by reference.
        String text = ValueConverter.coerceTo(obj, String.class);
        if (text != null)
            return hasLanguage(text);
        
        return ObjectHelper.isSameRef(this, obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
