/*
 * Lookups used when building expressions: functions by qualified name and arguments, variables by
 * name, and qualified names by prefix.
 */
package xml.schema.model;

interface NamespaceResolver
{
	Expression createFunction (QualifiedName name, FunctionArguments args);
	
	Expression resolveVariable (String name);
	
	QualifiedName resolveName (String prefix);
}
