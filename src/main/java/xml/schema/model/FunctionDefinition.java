package xml.schema.model;

/**
 * A function that a FunctionResolver supplies to XPath expressions.
 */
interface FunctionDefinition
{
	/** The number of arguments the function takes; 0 means its arguments are not evaluated. */
	int getArgumentCount();

	/** The result types (see Expression) the arguments are evaluated to, or null for any. */
	int[] getArgumentTypes();

	/** Calls the function with the evaluated arguments and the context node. */
	Object invoke(FunctionResolver context, Object[] args, NodeCursor contextNode);
}
