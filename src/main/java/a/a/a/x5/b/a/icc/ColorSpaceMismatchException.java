/*
 * Thrown by ColorTransform2.addProfile when a new profile's source space cannot follow the chain's
 * last target space.
 */
package a.a.a.x5.b.a.icc;

import app.convert.ProfileException;

public class ColorSpaceMismatchException extends ProfileException {
}
