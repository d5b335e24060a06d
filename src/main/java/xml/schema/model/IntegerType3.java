/*
 * Cannot be instantiated; loading the class registers it with EnumHelper against Integer.
 */
package xml.schema.model;

import app.convert.EnumHelper;

public final class IntegerType3 extends EnumHelper
{
    
    private IntegerType3 ()
    {
    }
    
    static
    {
        EnumHelper.register(new EnumRegistration(IntegerType3.class, Integer.class));
    }
    
}
