/*
 * Exposes an object type and an index that can be read and set.
 */
package graphics.metafile;

interface IntCallback {
    void setIndex(int index);
    
    int getObjectType();
    
    int getIndex();
}
