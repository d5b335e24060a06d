/*
 * DefaultHolder subtype that is constructed from a key string.
 */
package app.fax.tasks;

import a.a.a.x5.b.a.array.DefaultHolder;

public final class NamedToken extends DefaultHolder {

    public NamedToken(String key) {
    }
}
