/*
 * Reads one enumeration element of an XML Schema document from a SchemaValidatingReader into an
 * EnumerationFacet, recording position data, taking id as the name and value as the label, and
 * accepting at most one leading annotation child. Problems are sent to the Sink through
 * XmlNode.reportError rather than thrown, and null is returned when the reader is not on an XSD
 * enumeration element.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

public class EnumerationFacet extends AbstractNamedNode
{
    /*internal*/ static EnumerationFacet read(SchemaValidatingReader reader, Sink callbacks)
    {
        EnumerationFacet enumerationFacet = new EnumerationFacet();
        reader.next();
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "enumeration".equals(reader.getLocalName()))
        {
            enumerationFacet.setLine(reader.getAttributeCount());
            enumerationFacet.setColumn(reader.getColumn());
            enumerationFacet.setSystemId(reader.getBaseUri());
label0:
            do
            {
                // Walks the attributes until toNextAttribute fails; each matched case continues
                // straight to the next attribute.
                if (!reader.toNextAttribute())
                {
                    break;
                }
                if ("id".equals(reader.getQualifiedName()))
                {
                    enumerationFacet.setName(reader.getValue());
                    continue;
                }
                if ("value".equals(reader.getQualifiedName()))
                {
                    enumerationFacet.setLabel(reader.getValue());
                    continue;
                }
                // Unprefixed attributes other than xmlns, and any in the XML Schema namespace, are
                // reported as invalid; attributes in other namespaces are kept through
                // addUnhandledAttribute.
                if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getQualifiedName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
                {
                    XmlNode.reportError(callbacks, StringUtil.concat(reader.getQualifiedName(), " is not a valid attribute for ", "enumeration"), null);
                    continue;
                }
                SchemaUtil.addUnhandledAttribute(reader, enumerationFacet);
            } while (true);
            reader.next();
            // An empty element has no children to read, so the facet is complete here.
            if (reader.isEmptyNode())
            {
                return enumerationFacet;
            }
            // 1 until an annotation has been read, 2 afterwards
            int stage = 1;
label1:
            do
            {
                if (!reader.skipToNextElement())
                {
                    break;
                }
                switch (reader.getNodeType())
                {
                // Node type 15 ends the child loop; a local name other than enumeration is
                // reported, but the facet is still returned.
                case 15: // '\017'
                    if (!"enumeration".equals(reader.getLocalName()))
                    {
                        XmlNode.reportError(callbacks, StringUtil.concat("Should not happen :2: XmlSchemaEnumerationFacet.Read, name=", reader.getQualifiedName()), null);
                    }
                    break label1;

                default:
                    // Only the first child may be an annotation: once stage is 2, or for any other
                    // element, the reader reports it as unexpected and the loop goes on.
                    if (stage > 1 || !"annotation".equals(reader.getLocalName()))
                    {
                        reader.reportUnexpectedElement();
                        continue;
                    }
                    Annotation annotation = Annotation.read(reader, callbacks);
                    if (annotation != null)
                    {
                        enumerationFacet.setAxis(annotation);
                    }
                    stage = 2;
                    break;
                }
            } while (true);
            return enumerationFacet;
        }
        // Reached when the first node is not an XSD enumeration element: finish is called on the
        // reader and null is returned.
        XmlNode.reportError(callbacks, StringUtil.concat("Should not happen :1: XmlSchemaEnumerationFacet.Read, name=", reader.getQualifiedName()), null);
        reader.finish();
        return null;
    }

    @Override
    final int getBaseOffset()
    {
        return 16;
    }

    public EnumerationFacet()
    {
    }
}
