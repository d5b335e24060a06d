/*
 * Declares a final subclass of SystemException that adds no members of its own.
 */
package tiff.tags;

import app.convert.SystemException;

public final class TiffTagException extends SystemException {

}
