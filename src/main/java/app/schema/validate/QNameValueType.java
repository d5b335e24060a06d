/*
 * Parses text as a qualified name through the namespace manager, adds its local part and prefix to
 * the context holder, and reports the fixed type id 29 and value kind 10.
 */
package app.schema.validate;

final class QNameValueType extends SimpleValueType {

	@Override
	public final int getTypeId() {
		return 29;
	}

	@Override
	public final Object parse(String content, ContextHolder nt, NamespaceManager nsm) {

		if (nt == null)
			throw new app.convert.NullArgumentException("name table");

		if (nsm == null)
			throw new app.convert.NullArgumentException("namespace manager");

		QualifiedName qname = QualifiedName.parse(content, nsm, true);
		nt.add(qname.getLocalPart());
		nt.add(qname.getPrefix());
		return qname;
	}

	@Override
	public final int getValueKind() {
		return 10;
	}
}
