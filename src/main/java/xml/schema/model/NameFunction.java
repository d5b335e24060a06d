/*
 * XPath name() function with zero or one argument. With an argument it takes the name of the first
 * node the argument selects, or "" when it selects none; without one, the name of the selector's
 * current node. The constructor rejects a second argument with XPathSyntaxException, isPeer defers
 * to the argument, and toString rebuilds the call text.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

//
// name() function
//
final class NameFunction extends AbstractFunction
{
    
    private Expression nameFunc;
    
    public NameFunction (FunctionArguments args)
    {
        if (args != null)
        {
            this.nameFunc = args.getArg();
            if (args.getTail() != null)
                throw new app.convert.XPathSyntaxException("name takes 1 or zero args");
        }
    }
    
    @Override
    public final int getReturnType ()
    {
        return 1;
    }
    
    @Override
    public final Object evaluate (BaseIterator selector)
    {
        if (this.nameFunc != null)
        {
            selector = this.nameFunc.evaluateNodeSet(selector);
            // A null set, or one with no nodes, gives the empty string; moveNext positions on the
            // first node and later nodes are ignored.
            if (selector == null || !selector.moveNext())
                return "";
        }
        return selector.getCurrent().getName();
    }
    
    @Override
    final boolean isPeer ()
    {
        if (this.nameFunc != null)
            return this.nameFunc.isPeer();
        return true;
    }
    
    @Override
    public final String toString ()
    {
        return StringUtil.concat("name(", (this.nameFunc != null) ? this.nameFunc.toString() : StringUtil.EMPTY, ")");
    }
    
}
