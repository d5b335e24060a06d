/*
 * Models an anyAttribute wildcard in two phases. read parses the XSD element into the raw
 * namespace string and the processContents code. validateNode, once per compilation, turns that
 * string into flags and an explicit URI list tied to the compilation's target namespace. allows
 * answers from those compiled fields alone, so it returns false for every namespace until
 * validateNode has run.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Schema anyAttribute wildcard (XML Structures, section 3.10): the namespace constraint (##any,
 * ##other, or a list of URIs, ##targetNamespace and ##local) and processContents (0 none,
 * 1 skip, 2 lax, 3 strict).
 */
public class AnyAttribute extends ParseContext {
	/**
	 * The attribute text as written, or null when absent; validateNode reads null as ##any.
	 */
	private String namespace;
	private int processContents;
	/**
	 * Compiled flags, rebuilt by validateNode. any and other exclude the list tokens, while
	 * targetNamespace, local and namespaces may combine.
	 */
	private boolean any;
	private boolean other;
	private boolean targetNamespace;
	private boolean local;
	private final List<String> namespaces = new ArrayList<String>();
	/**
	 * The target namespace captured at compilation, used by the ##other and ##targetNamespace
	 * checks; it starts empty.
	 */
	private String compiledTargetNamespace = "";

	public String getNamespace() {
		return namespace;
	}

	public int getProcessContents() {
		return processContents;
	}

	public void setNamespace(String value) {
		namespace = value;
	}

	public void setProcessContents(int value) {
		processContents = value;
	}

	/**
	 * Returns null, after skipping the element, when the current node is not an XSD anyAttribute.
	 */
	static AnyAttribute read(SchemaValidatingReader reader, Sink context) {
		AnyAttribute wildcard = new AnyAttribute();
		reader.next();
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				|| !"anyAttribute".equals(reader.getLocalName())) {
			XmlNode.reportError(context, StringUtil.concat("Should not happen :1: XmlSchemaAnyAttribute.Read, name=",
					reader.getQualifiedName()), null);
			reader.skipElement();
			return null;
		}
		wildcard.setLine(reader.getLine());
		wildcard.setColumn(reader.getColumn());
		wildcard.setSystemId(reader.getBaseUri());
		while (reader.toNextAttribute()) {
			String attributeName = reader.getQualifiedName();
			if ("id".equals(attributeName)) {
				wildcard.setId(reader.getValue());
			} else if ("namespace".equals(attributeName)) {
				wildcard.namespace = reader.getValue();
			} else if ("processContents".equals(attributeName)) {
				// An unrecognized value reads as 0 and is reported. validateNode later turns 0
				// into strict.
				wildcard.processContents = SchemaUtil.readProcessContents(reader.getValue());
				if (wildcard.processContents == 0)
					XmlNode.reportError(context, StringUtil.concat(reader.getValue(),
							" is not a valid value for processContents"), null);
			} else if ((!"".equals(reader.getNamespaceUri()) || "xmlns".equals(attributeName))
					&& !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				SchemaUtil.addUnhandledAttribute(reader, wildcard);
			} else {
				XmlNode.reportError(context,
						StringUtil.concat(attributeName, " is not a valid attribute for anyAttribute"), null);
			}
		}
		reader.next();
		if (reader.isEmptyNode()) {
			return wildcard;
		}
		// Content: annotation?
		int state = 1;
		while (reader.skipToNextElement()) {
			if (reader.getNodeType() == 15) {
				if (!"anyAttribute".equals(reader.getLocalName())) {
					XmlNode.reportError(context, StringUtil.concat("Should not happen :2: XmlSchemaAnyAttribute.Read, name=",
							reader.getQualifiedName()), null);
				}
				break;
			}
			if (state <= 1 && "annotation".equals(reader.getLocalName())) {
				state = 2;
				Annotation annotation = Annotation.read(reader, context);
				if (annotation != null) {
					wildcard.setAnnotation(annotation);
				}
				continue;
			}
			reader.reportUnexpectedElement();
		}
		return wildcard;
	}

	/** Reads the namespace constraint once per compilation; processContents defaults to strict. */
	@Override
	int validateNode(Sink context, CompilationContext ctx) {
		// When this.attributes matches ctx.compilationId, the stored error count is returned
		// unchanged. The copyAttributes call at the end is given the same id.
		if (a.a.a.x5.b.a.array.Guid.matches(this.attributes, ctx.compilationId)) {
			return this.errorCount;
		}
		this.errorCount = 0;
		SchemaUtil.addId(getId(), this, ctx.getIdTable(), context);
		// All compiled state is reset first, so a recompilation does not keep tokens from an
		// earlier namespace value.
		any = other = targetNamespace = local = false;
		namespaces.clear();
		compiledTargetNamespace = ctx.getTargetNamespace();
		String value = namespace == null ? "##any" : namespace.trim();
		if ("##any".equals(value)) {
			any = true;
		} else if ("##other".equals(value)) {
			other = true;
		} else {
			// For example, "##targetNamespace urn:a ##local" sets targetNamespace and local and
			// lists urn:a. An unknown ## token such as ##foo is reported and dropped.
			for (String token : value.split("[ \t\r\n]+")) {
				if (token.length() == 0)
					continue;
				if ("##targetNamespace".equals(token))
					targetNamespace = true;
				else if ("##local".equals(token))
					local = true;
				else if (token.startsWith("##"))
					reportNode(context, StringUtil.concat(token, " is not a valid value for namespace"));
				else
					namespaces.add(token);
			}
		}
		// A processContents that is absent or invalid (0) becomes 3, strict.
		if (processContents == 0)
			processContents = 3;
		copyAttributes(ctx.compilationId);
		return this.errorCount;
	}

	/** Whether an attribute in the given namespace ("" for none) passes the wildcard. */
	public final boolean allows(String ns) {
		// Null and the empty string both mean no namespace.
		if (ns == null)
			ns = "";
		if (any)
			return true;
		// ##other excludes both no namespace and the target namespace. For example, with target
		// urn:t, urn:x passes but urn:t and "" do not.
		if (other)
			return !"".equals(ns) && !ns.equals(compiledTargetNamespace);
		// Otherwise the namespace passes if any of the listed options covers it.
		if (targetNamespace && ns.equals(compiledTargetNamespace))
			return true;
		if (local && "".equals(ns))
			return true;
		return namespaces.contains(ns);
	}
}
