/*
 * Mutable record of a prefix, local name, namespace URI, system identifier and public identifier,
 * bound to a SourceDocument when built. Each getter returns what its setter last stored, and the
 * setters accept any value without checks.
 */
package xml.schema.model;

final class QualifiedNameInfo extends AbstractNamedComponent {
	QualifiedNameInfo(SourceDocument binder) {
		this.bind(binder);
	} 

	public final String getPrefix() {
		return this.prefix;
	} 

	public final String getLocalName() {
		return this.localName;
	} 

	public final String getNamespaceUri() {
		return this.namespaceUri;
	} 

	public final String getSystemId() {
		return this.systemId;
	} 

	public final String getPublicId() {
		return this.publicId;
	} 

	public final void setPrefix(String value) {
		this.prefix = value;
	} 

	public final void setLocalName(String value) {
		this.localName = value;
	} 

	public final void setNamespaceUri(String value) {
		this.namespaceUri = value;
	} 

	public final void setSystemId(String value) {
		this.systemId = value;
	} 

	public final void setPublicId(String value) {
		this.publicId = value;
	} 

	/**
	 * All five fields stay null until their setters are called.
	 */
	private String prefix;
	private String localName;
	private String namespaceUri;
	private String systemId;
	private String publicId;
}
