/*
 * Exposes a private static int counter through a read-only static getter.
 */
package app.geometry.util;

import pdf.markers.MethodAnnotation;

public final class Holder {
    
    private static int counter;

    @MethodAnnotation
    public static int getCounter() {
        return counter;
    }
}
