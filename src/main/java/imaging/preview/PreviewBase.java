/*
 * Abstract Primitive subclass that declares no members of its own.
 */
package imaging.preview;

import app.fax.primitives.Primitive;

public abstract class PreviewBase extends Primitive {
}
