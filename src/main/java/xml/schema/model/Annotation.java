/*
 * Holds one xs:annotation and builds it from a schema reader in read. The id attribute is taken,
 * and other attributes are reported or kept as unhandled. The appinfo and documentation children
 * are then read by their own readers into one list, in document order. Errors go to the handler,
 * and parsing continues past them.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * xs:annotation: an id and the appinfo and documentation items inside it.
 */
public class Annotation extends XmlNode
{
    private String id;
    /**
     * Holds AppInfo and XmlSchemaDocumentation objects in the order they appear. read fills it,
     * and getItems exposes this same list.
     */
    private final GrowableArrayList items = new GrowableArrayList();

    public String getId()
    {
        return id;
    }

    public void setId(String value)
    {
        id = value;
    }

    public GrowableArrayList getItems()
    {
        return items;
    }

    /**
     * Reads the annotation element the reader stands on. Returns null after reporting if it is not
     * xs:annotation.
     */
    static Annotation read(SchemaValidatingReader reader, Sink handler)
    {
        Annotation annotation = new Annotation();
        reader.next();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"annotation".equals(reader.getLocalName()))
        {
            XmlNode.reportError(handler, StringUtil.concat("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getQualifiedName()), null);
            reader.finish();
            return null;
        }
        annotation.setLine(reader.getAttributeCount());
        annotation.setColumn(reader.getColumn());
        annotation.setSystemId(reader.getBaseUri());
        while (reader.toNextAttribute())
        {
            // Unprefixed attributes other than id and xmlns, and any attribute in the XSD
            // namespace, are errors. Attributes in other namespaces, and xmlns, are kept as
            // unhandled.
            if ("id".equals(reader.getQualifiedName()))
                annotation.id = reader.getValue();
            else if ((StringUtil.EMPTY.equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
                XmlNode.reportError(handler, StringUtil.concat(reader.getQualifiedName(), " is not a valid attribute for annotation"), null);
            else
                SchemaUtil.addUnhandledAttribute(reader, annotation);
        }
        reader.next();
        // An element written as an empty tag has no children to read.
        if (reader.isEmptyNode())
            return annotation;
        // A one-element array used as an out flag. A child reader sets it when it has already
        // moved onto the next node, so the next round must not skip ahead again.
        boolean[] skip = new boolean[1];
        while (!reader.isEndOfFile())
        {
            if (!skip[0])
                reader.skipToNextElement();
            skip[0] = false;
            // Node type 15 ends the loop. A name other than annotation there is reported, but the
            // loop still ends.
            if (reader.getNodeType() == 15)
            {
                if (!"annotation".equals(reader.getLocalName()))
                    XmlNode.reportError(handler, StringUtil.concat("Should not happen :2: XmlSchemaAnnotation.Read, name=", reader.getQualifiedName()), null);
                break;
            }
            // Children are matched by local name only.
            if ("appinfo".equals(reader.getLocalName()))
            {
                AppInfo appInfo = AppInfo.read(reader, handler, skip);
                if (appInfo != null)
                    annotation.items.add(appInfo);
                continue;
            }
            if ("documentation".equals(reader.getLocalName()))
            {
                XmlSchemaDocumentation documentation = XmlSchemaDocumentation.readDocumentation(reader, handler, skip);
                if (documentation != null)
                    annotation.items.add(documentation);
                continue;
            }
            // Any other element is reported, and the loop moves on to the next one.
            reader.reportUnexpectedElement();
        }
        return annotation;
    }
}
