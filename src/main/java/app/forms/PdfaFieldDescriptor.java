package app.forms;

import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import java.util.Iterator;

/**
 * One pdfaField entry holding a name, a value type and a description.
 */
public class PdfaFieldDescriptor extends NamedValue
{
    private final String fieldName;
    private final String valueType;

    /**
     * Initializes a new PdfaFieldDescriptor object.
     *
     * @param name specified the field's name.
     * @param defaultValue passed to the base value.
     * @param valueType specifies the type of data stored in the field.
     * @param description specifies a human-readable description of the field.
     */
    public PdfaFieldDescriptor(String name, String defaultValue, String valueType, String description)
    {
        super(defaultValue, description);
        // The name and value type must be non-empty; the description is not checked.
        if (StringUtil.isNullOrEmpty(name))
            throw new ArgumentNullException("name");
        if (StringUtil.isNullOrEmpty(valueType))
            throw new ArgumentNullException("valueType");

        fieldName = name;
        this.valueType = valueType;
    }

    /**
     * Parses a list of PdfaFieldDescriptor objects from the "li" children of the given node's first child.
     *
     * @param xmpTree A TreeNode whose first child holds the "li" entries.
     *
     * @return The PdfaFieldDescriptor objects, or null if the node has no child.
     */
    static ObjectList<PdfaFieldDescriptor> parseFieldList(TreeNode xmpTree)
    {
        ObjectList<PdfaFieldDescriptor> fieldDescriptors = new ObjectList<>();
        TreeNode node = xmpTree.getFirstChild();
        Iterator e;

        if (node == null)
            return null;

        String name = StringUtil.EMPTY;
        String type = StringUtil.EMPTY;
        String description = StringUtil.EMPTY;

        e = node.getChildNodes().nodeIterator();
        while (e.hasNext())
        {
            TreeNode child = (TreeNode)(e.next());
            if ("li".equals(child.getLocalName()))
            {
                // Reset for each entry so values never carry over from the previous "li".
                name = StringUtil.EMPTY;
                type = StringUtil.EMPTY;
                description = StringUtil.EMPTY;
                Iterator e2 = child.getChildNodes().nodeIterator();
                while (e2.hasNext())
                {
                    TreeNode fieldChild = (TreeNode)(e2.next());
                    if ("name".equals(fieldChild.getLocalName()))
                        name = fieldChild.getInnerText();
                    else if ("valueType".equals(fieldChild.getLocalName()))
                        type = fieldChild.getInnerText();
                    else if ("description".equals(fieldChild.getLocalName()))
                        description = fieldChild.getInnerText();
                    else continue;
                }
                // The default value is always empty. An entry lacking a name or valueType throws
                // from the constructor.
                fieldDescriptors.add2(new PdfaFieldDescriptor(name, StringUtil.EMPTY, type, description));
            }
        }

        return fieldDescriptors;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getValueType()
    {
        return valueType;
    }
    
    /**
     * Generates an rdf:li element (rdf:parseType="Resource") holding the field's name, value type and description.
     *
     * @param doc the DocumentNode representing the XMP document.
     * @return a list holding the generated element.
     */
    public ObjectList<ContainerNode> toRdfDescription(DocumentNode doc)
    {
        if (doc == null)
            throw new ArgumentNullException("xmlDocument");

        ObjectList<ContainerNode> toReturn = new ObjectList<>();

        ContainerNode liContainer, fieldNS;
        
        liContainer = doc.createElement(StringUtil.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        AttributeNode rdfResource = doc.createAttribute(StringUtil.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        // parseType "Resource" lets the li hold the pdfaField properties directly as its children.
        rdfResource.setValue("Resource");
        liContainer.getAttributes().append(rdfResource);
        
        fieldNS = doc.createElement(StringUtil.concat("pdfaField", ":name"), "http://www.aiim.org/pdfa/ns/field#");
        fieldNS.setInnerText(fieldName);
        liContainer.appendChild(fieldNS);
        
        fieldNS = doc.createElement(StringUtil.concat("pdfaField", ":valueType"), "http://www.aiim.org/pdfa/ns/field#");
        fieldNS.setInnerText(valueType);
        liContainer.appendChild(fieldNS);

        fieldNS = doc.createElement(StringUtil.concat("pdfaField", ":description"), "http://www.aiim.org/pdfa/ns/field#");
        fieldNS.setInnerText(super.getDescription());
        liContainer.appendChild(fieldNS);

        toReturn.add2(liContainer);
        
        return toReturn;
    }
}
