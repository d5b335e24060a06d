/*
 * Handle made for null data or a negative key or offset, holding placeholder data.
 */
package app.handle;

final class EmptyHandle extends Handle {
    
    private static final Object EMPTY_DATA = new Object();
    
    public EmptyHandle(int key, int offset) {
        super(EMPTY_DATA, key, offset);
    }
}
