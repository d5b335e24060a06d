/*
 * Reads an xs:appinfo element from the schema reader into an AppInfo, keeping its source attribute
 * and the nodes below it. Those nodes are parsed into a scratch DocumentNode and then copied into
 * the children array. The reader must stand just before the appinfo start tag, because read calls
 * next first. On return, pushBack[0] tells the caller whether the reader already stands on the
 * following element or end tag, so the caller must not advance again.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * xs:appinfo: its source attribute and the markup inside it.
 */
public class AppInfo extends XmlNode
{
    private String source;
    private TreeNode[] children;

    public String getSource()
    {
        return source;
    }

    public TreeNode[] getChildren()
    {
        return children;
    }

    /**
     * Same contract as XmlSchemaDocumentation.readDocumentation: pushBack[0] tells the caller the
     * reader already stands on the next element or end tag.
     */
    static AppInfo read(SchemaValidatingReader reader, Sink handler, boolean[] pushBack)
    {
        // Cleared first so that every early return leaves it false.
        pushBack[0] = false;
        AppInfo appInfo = new AppInfo();
        reader.next();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"appinfo".equals(reader.getLocalName()))
        {
            // For a wrong element the error is reported, the reader is finished and null is
            // returned.
            XmlNode.reportError(handler, StringUtil.concat("Should not happen :1: XmlSchemaAppInfo.Read, name=", reader.getQualifiedName()), null);
            reader.finish();
            return null;
        }
        appInfo.setLine(reader.getAttributeCount());
        appInfo.setColumn(reader.getColumn());
        appInfo.setSystemId(reader.getBaseUri());
        // Only source is kept; every other attribute, even one in another namespace, is reported
        // as invalid.
        while (reader.toNextAttribute())
        {
            if ("source".equals(reader.getQualifiedName()))
                appInfo.source = reader.getValue();
            else
                XmlNode.reportError(handler, StringUtil.concat(reader.getQualifiedName(), " is not a valid attribute for appinfo"), null);
        }
        reader.next();
        // An empty appinfo gets a zero-length children array rather than null.
        if (reader.isEmptyNode())
        {
            appInfo.children = new TreeNode[0];
            return appInfo;
        }
        // The subtree at the reader is read into a scratch document, and the child nodes of its
        // first node become children, so that node itself is dropped. When nothing is read,
        // children stays null.
        DocumentNode nodeReader = new DocumentNode();
        nodeReader.appendChild(nodeReader.readNode(reader));
        TreeNode node = nodeReader.getFirstChild();
        if (node != null && node.getChildNodes() != null)
        {
            appInfo.children = new TreeNode[node.getChildNodes().getCount()];
            for (int i = 0; i < node.getChildNodes().getCount(); i++)
                appInfo.children[i] = node.getChildNodes().item(i);
        }
        // After readNode the reader may already stand on a start tag (1) or an end tag (15); the
        // flag stops the caller from skipping that node.
        if (reader.getNodeType() == 1 || reader.getNodeType() == 15)
            pushBack[0] = true;
        return appInfo;
    }
}
