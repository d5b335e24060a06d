/*
 * Set of int keys on a hash dictionary: putKey stores each key as its own value and hasKey tests
 * for it.
 */
package font.table;

import app.collections4.HashDictionary;

final class IntKeyMap extends HashDictionary<Integer,Integer> {

    public IntKeyMap(){}
    public final void putKey(int key){super.add(key,key);}
    public final boolean hasKey(int key){return super.containsKey(key);}
    private boolean locked=false;

    final void unlock(){
        locked=false;

    }

    final void lock(){
        locked=true;

    }

}
