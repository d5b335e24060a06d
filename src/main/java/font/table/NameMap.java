/*
 * Maps names to int keys in one HashDictionary; put adds, replace overwrites and get unboxes the
 * stored value.
 */
package font.table;

import app.collections4.HashDictionary;

public class NameMap {
    private HashDictionary<String, Integer> map;
    
    NameMap() {
        map = new HashDictionary<String, Integer>();
    }
    
    public void put(String name, int key) {
        map.add(name, key);
    }
    
    public boolean containsName(String name) {
        return map.containsKey(name);
    }
    
    public int size() {
        return map.size();
    }
    
    public HashDictionary.KeyCollection<String, Integer> entries() {
        // Returns only the dictionary's key collection, the names, and not the pairs.
        return map.getKeys();
    }
    
    public int get(String key) {
        return map.get(key);
    }
    
    public void replace(String key, int value) {
        map.set(key, value);
    }
}
