/*
 * Matches element namespaces against the wildcard's namespace string each time allows is called;
 * nothing is parsed or cached in advance, so a setter takes effect on the next call.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element wildcard particle (XML Structures, section 3.10): the namespace constraint (##any,
 * ##other, or a list of URIs, ##targetNamespace and ##local) against the schema's target
 * namespace, and processContents (1 skip, 2 lax, 3 strict).
 */
public class XmlSchemaAny extends Particle
{
	private String namespace;
	/**
	 * Starts as "" and setTargetNamespace maps null to "", so allows never compares against null
	 * here.
	 */
	private String targetNamespace = "";
	/**
	 * Defaults to strict (3) until setProcessContents changes it.
	 */
	private int processContents = 3;

	public String getNamespace()
	{
		return namespace;
	}

	public void setNamespace(String value)
	{
		namespace = value;
	}

	public int getProcessContents()
	{
		return processContents;
	}

	public void setProcessContents(int value)
	{
		processContents = value;
	}

	/** The target namespace the ##other and ##targetNamespace tokens refer to. */
	public void setTargetNamespace(String value)
	{
		targetNamespace = value == null ? "" : value;
	}

	/** Whether an element in the given namespace ("" for none) passes the wildcard. */
	final boolean allows(String ns)
	{
		// A null namespace is treated as no namespace.
		if (ns == null)
			ns = "";
		// An unset constraint means ##any, and whitespace around the value is ignored.
		String value = namespace == null ? "##any" : namespace.trim();
		if ("##any".equals(value))
			return true;
		if ("##other".equals(value))
			return !"".equals(ns) && !ns.equals(targetNamespace);
		List<String> tokens = new ArrayList<String>();
		// List form: tokens are split on XML whitespace with empty pieces dropped; a URI token
		// matches only by exact equality, and the two special tokens add the target namespace and
		// no namespace.
		for (String token : value.split("[ \t\r\n]+"))
			if (token.length() > 0)
				tokens.add(token);
		if (tokens.contains("##targetNamespace") && ns.equals(targetNamespace))
			return true;
		if (tokens.contains("##local") && "".equals(ns))
			return true;
		return tokens.contains(ns);
	}
}
