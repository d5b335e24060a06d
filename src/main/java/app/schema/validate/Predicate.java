/*
 * One name test of a compiled identity-constraint path; ParserState fills its public fields and a
 * path walker calls test for each node it meets. An unprefixed name is stored with the empty
 * namespace, and a null namespace on either side is treated as empty, so "no namespace" always
 * matches "no namespace".
 */
package app.schema.validate;

/**
 * One step of a compiled selector or field path (PathSegment): a name test on an element or, as
 * the last step of a field, on an attribute. matches tells that the step is an attribute step, so
 * a path ending in it selects an attribute. The name test is a local name and namespace, any name
 * ('*'), or any name in the namespace (prefix ':*').
 */
class Predicate {
    public boolean matches;
    /** '*': any name matches. */
    public boolean anyName;
    /** 'prefix:*': any local name in namespaceUri matches. */
    public boolean anyLocalName;
    public String localName;
    public String namespaceUri;

    /** Whether a node of the given local name and namespace passes the step's name test. */
    final boolean test(String local, String namespace) {
        // '*' passes without the namespace being looked at.
        if (this.anyName)
            return true;
        String ns = namespace == null ? "" : namespace;
        if (!ns.equals(this.namespaceUri == null ? "" : this.namespaceUri))
            return false;
        // Example: for 'p:*' with p bound to "urn:x", ("a", "urn:x") passes and ("a", null) fails.
        // When neither wildcard is set, localName holds the name that ParserState checked, so it
        // is not null here.
        return this.anyLocalName || this.localName.equals(local);
    }
}
