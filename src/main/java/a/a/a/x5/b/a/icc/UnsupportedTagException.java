/*
 * A ProfileException subtype that adds nothing but its own type to catch.
 */
package a.a.a.x5.b.a.icc;

import app.convert.ProfileException;

public class UnsupportedTagException extends ProfileException {
}
