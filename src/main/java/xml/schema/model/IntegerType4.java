/*
 * Registers its NodeTypeNames mapping, with Integer values, once at class initialization; it
 * cannot be instantiated.
 */
package xml.schema.model;

public final class IntegerType4 extends app.convert.EnumHelper
{
	static
	{
		app.convert.EnumHelper.register (new xml.schema.model.NodeTypeNames (xml.schema.model.IntegerType4.class, Integer.class));
	}
	
	private IntegerType4 ()
	{
	}
}
