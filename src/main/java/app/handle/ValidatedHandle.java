/*
 * Handle for general data that, after the base constructor stores the fields, rejects null data
 * with NullArgumentException and a negative key or offset with ArgumentException.
 */
package app.handle;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;

class ValidatedHandle<T> extends Handle {
    public ValidatedHandle(Object data, int key, int offset) {
        super(data, key, offset);
        if (data == null) {
            throw new NullArgumentException("data");
        }
        if (key < 0) {
            throw new ArgumentException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentException("offset should be positive");
        }
    }
}
