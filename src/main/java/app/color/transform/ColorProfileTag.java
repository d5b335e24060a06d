/*
 * Exception type adding no fields or behaviour to ApplicationException.
 */
package app.color.transform;

import app.convert.ApplicationException;

public final class ColorProfileTag extends ApplicationException
{
}
