/*
 * Exception type, marked Annotation2, that adds no members to LocalizableException.
 */
package app.util.thread;

import app.convert.LocalizableException;
import app.fax.tasks.Annotation2;

@Annotation2
public final class AbortException extends LocalizableException
{
}
