/*
 * Checks a parameter element against a type by calling matches with true; a null element throws
 * ArgumentNullException.
 */
package app.convert;

import a.a.a.x5.c.a.reflect.ParameterInfo;

abstract public class TypeCheck
{
	static public boolean checkType(
			ParameterInfo elem,
			ClassType type)
	{
		if (elem == null)
		{
			throw new ArgumentNullException("element");
		} 
		else
		{
			return elem.matches(type, true);
		}
	}
}
