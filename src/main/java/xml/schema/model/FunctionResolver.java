package xml.schema.model;

/**
 * A namespace context that also supplies the functions an XPath expression calls beyond the core
 * library (an extension function context).
 */
interface FunctionResolver extends NamespaceContext
{
	/** The function named by a resolved qualified name for the argument types, or null. */
	FunctionDefinition findExtensionFunction(QualifiedName name, int[] argumentTypes);

	/** The function with the namespace and local name for the argument types, or null. */
	FunctionDefinition findFunction(String namespace, String name, int[] argumentTypes);
}
