/*
 * Offers a single instance through INSTANCE; the private constructor prevents creating others.
 */
package a.a.a.x5.b.a.array;

import app.fax.tasks.TypeMarker;

@TypeMarker
public class InstanceHolder {
    private InstanceHolder() {}

    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
