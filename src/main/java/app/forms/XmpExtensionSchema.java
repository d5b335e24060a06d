package app.forms;

import app.collections4.ObjectList;
import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.Iterator;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;

/**
 * Extension schema with its field descriptors; the name passed to the base class is always empty.
 */
public final class XmpExtensionSchema extends NamedValue
{
	private final String namespaceUri;
	private final String schemaType;
	private final String prefix;
	private final ObjectList<PdfaFieldDescriptor> fields = new ObjectList<app.forms.PdfaFieldDescriptor>();

	/** 
	 Gets a list of field descriptors defined by the current extension schema.
	
	 @return A list of field descriptors defined by the current extension schema.
	*/
	public final ObjectList<PdfaFieldDescriptor> getFields()
	{
		// This is the live list; adding through it skips the duplicate check in addField.
		return fields;
	}

	/** 
	 Gets the XML namespace URI of the current schema.
	
	 @return The XML namespace URI of the current schema.
	*/
	public final String getNamespaceUri()
	{
		return namespaceUri;
	}

	/** 
	 Gets the namespace prefix associated with the current extension schema.
	
	 @return The namespace prefix associated with the current extension schema.
	*/
	public final String getPrefix()
	{
		return prefix;
	}

	/** 
	 Gets the type of the current extension schema.
	
	 @return The type of the current extension schema.
	*/
	public final String getType()
	{
		return schemaType;
	}

	/** 
	 Initializes a new instance of the {@code XmpExtensionSchema} class with the given parameters.
	
	 @param type         The schema type; must not be blank.
	 @param namespaceUri The namespace URI of the schema; must not be blank.
	 @param prefix       The namespace prefix of the schema; must not be blank.
	 @param description  The description of the schema.
	*/
	public XmpExtensionSchema(String type, String namespaceUri, String prefix, String description)
	{
		super(StringUtil.EMPTY, description);
		if (StringUtil.isBlank(type))
		{
			// A blank type, URI or prefix is rejected, so parseSchemas fails on an entry missing
			// any of them.
			throw new ArgumentNullException("type");
		}
		if (StringUtil.isBlank(namespaceUri))
		{
			throw new ArgumentNullException("namespaceUri");
		}
		if (StringUtil.isBlank(prefix))
		{
			throw new ArgumentNullException("prefix");
		}
		this.schemaType = type;
		this.namespaceUri = namespaceUri;
		this.prefix = prefix;
	}

	/** 
	 Adds a new field descriptor to the current extension schema unless it is already contained.
	
	 @param field A field descriptor to add to the current extension schema.
	*/
	public final void addField(PdfaFieldDescriptor field)
	{
		if (!fields.containsElement(field))
		{
			fields.add2(field);
		}
	}

	/** 
	 Converts the current extension schema to the XML-based representation acceptable to XMP.
	
	 @param xmlDocument The document that is used to instantiate elements.
	
	 @return A collection of elements that represent the current extension schema.
	*/
	public final ObjectList<ContainerNode> toXmpElement(DocumentNode xmlDocument)
	{
		if (xmlDocument == null)
		{
			throw new ArgumentNullException("xmlDocument");
		}
		// The returned list always holds exactly one rdf:li element.
		ObjectList<ContainerNode> elements = new ObjectList<ContainerNode>();
		ContainerNode liElement = xmlDocument.createElement(StringUtil.qualify("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		AttributeNode parseTypeAttribute = xmlDocument.createAttribute(StringUtil.qualify("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		parseTypeAttribute.setValue("Resource");
		liElement.getAttributes().append(parseTypeAttribute);

		ContainerNode nodeElement = xmlDocument.createElement(StringUtil.qualify("pdfaType", ":type"), "http://www.aiim.org/pdfa/ns/type#");
		nodeElement.setInnerText(this.schemaType);
		liElement.appendChild(nodeElement);

		nodeElement = xmlDocument.createElement(StringUtil.qualify("pdfaType", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/type#");
		nodeElement.setInnerText(this.namespaceUri);
		liElement.appendChild(nodeElement);

		nodeElement = xmlDocument.createElement(StringUtil.qualify("pdfaType", ":prefix"), "http://www.aiim.org/pdfa/ns/type#");
		nodeElement.setInnerText(this.prefix);
		liElement.appendChild(nodeElement);

		nodeElement = xmlDocument.createElement(StringUtil.qualify("pdfaType", ":description"), "http://www.aiim.org/pdfa/ns/type#");
		nodeElement.setInnerText(super.getDescription());
		liElement.appendChild(nodeElement);

		nodeElement = xmlDocument.createElement(StringUtil.qualify("pdfaType", ":field"), "http://www.aiim.org/pdfa/ns/type#");
		TreeNode seqElement = xmlDocument.createElement(StringUtil.qualify("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		Iterator schemaFields = this.fields.getIterator();
		while (schemaFields.hasNext())
		{
			// A descriptor may yield several elements; all are appended to the one rdf:Seq in
			// descriptor order.
			Iterator descriptionElements = ((PdfaFieldDescriptor) schemaFields.next()).toRdfDescription(xmlDocument).getIterator();
			while (descriptionElements.hasNext())
			{
				seqElement.appendChild((ContainerNode) descriptionElements.next());
			}
		}
		nodeElement.appendChild(seqElement);
		liElement.appendChild(nodeElement);

		elements.add2(liElement);

		return elements;
	}

	/**
	 * Reads the first child of schemasElement as the container; returns null when there is none
	 * and an empty list when it has no li children.
	 */
	static ObjectList<XmpExtensionSchema> parseSchemas(TreeNode schemasElement)
	{
		ObjectList<XmpExtensionSchema> schemas = new ObjectList<XmpExtensionSchema>();
		TreeNode containerChildNode = schemasElement.getFirstChild();
		if (containerChildNode == null)
		{
			return null;
		}

		Iterator rdfBagChildren = containerChildNode.getChildNodes().getIterator();
		while (rdfBagChildren.hasNext())
		{
			TreeNode liElement = (TreeNode) rdfBagChildren.next();
			// Only the local name is compared; the namespace is not checked.
			if ("li".equals(liElement.getLocalName()))
			{
				String ns = StringUtil.EMPTY;
				String type = ns;
				String prefix = ns;
				String description = ns;

				Iterator liChildren = liElement.getChildNodes().getIterator();
				while (liChildren.hasNext())
				{
					TreeNode liChild = (TreeNode) liChildren.next();
					if ("type".equals(liChild.getLocalName()))
					{
						type = liChild.getInnerText();
					}
					else if ("namespaceURI".equals(liChild.getLocalName()))
					{
						ns = liChild.getInnerText();
					}
					else if ("prefix".equals(liChild.getLocalName()))
					{
						prefix = liChild.getInnerText();
					}
					else if ("description".equals(liChild.getLocalName()))
					{
						description = liChild.getInnerText();
					}
					else
					{
						// Other children, such as field, are skipped here and read in the
						// second pass.
						continue;
					}
				}

				XmpExtensionSchema schema = new XmpExtensionSchema(type, ns, prefix, description);

				// A second pass over all children reads the field elements that the first
				// pass skipped.
				liChildren = liElement.getChildNodes().getIterator();
				while (liChildren.hasNext())
				{
					TreeNode liChild = (TreeNode) liChildren.next();
					if ("field".equals(liChild.getLocalName()))
					{
						ObjectList<PdfaFieldDescriptor> fields = PdfaFieldDescriptor.parseFieldList(liChild);
						Iterator fieldIterator = fields.getIterator();
						while (fieldIterator.hasNext())
						{
							PdfaFieldDescriptor field = (PdfaFieldDescriptor) fieldIterator.next();
							// Added directly, so duplicates from the input are kept.
							schema.getFields().add2(field);
						}
					}
				}

				schemas.add2(schema);
			}
		}

		return schemas;
	}
}
