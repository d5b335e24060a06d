/*
 * Base node whose key is null, so ObjectList removes it by equality.
 */
package app.fax.tasks;

import app.base.ObjectBase;

public abstract class Node2 extends ObjectBase {
    public String getKey() {
        return null;
    }
}
