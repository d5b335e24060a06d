/*
 * Stores the StyleOwner it is given and starts with an empty string-keyed attribute dictionary.
 */
package a.a.a.x5.b.a.css;

import a.a.a.x5.collections.HashDictionary;

public class PropertyHolder {
    private HashDictionary<String, ?> attributes = new HashDictionary<String, Object>();
    private StyleOwner owner;

    public PropertyHolder(final StyleOwner owner) {
        this.owner = owner;
    }
}
