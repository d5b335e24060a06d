/*
 * Another ApplicationException subtype with no members of its own.
 */
package app.color.transform;

import app.convert.ApplicationException;

public final class ColorTag extends ApplicationException
{
}
