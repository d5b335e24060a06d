/*
 * Reads a documentation element in the XML Schema namespace into a node that holds its source, its
 * language and its child nodes. Attributes are read one by one, and any attribute other than
 * source or xml:lang is reported to the handler. The content is parsed through a temporary
 * DocumentNode, whose first child supplies the children array. pushBack tells the caller whether
 * the reader ends on node type 1 or 15.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class XmlSchemaDocumentation extends XmlNode
{
	private String language;
	private TreeNode[] children;
	private String source;
	
	public TreeNode[] getChildren ()
	{
		return children;
	}
	
	public void setChildren (TreeNode[] value)
	{
		children = value;
	}

	static XmlSchemaDocumentation readDocumentation (SchemaValidatingReader reader, Sink handler, boolean[] pushBack)
	{
		// pushBack starts false, so every early return leaves it cleared.
		pushBack[0] = false;
		XmlSchemaDocumentation doc = new XmlSchemaDocumentation();
		reader.next();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "documentation".equals(reader.getLocalName()))
		{
			doc.setLine(reader.getAttributeCount());
			doc.setColumn(reader.getColumn());
			doc.setSystemId(reader.getBaseUri());
			while (reader.toNextAttribute())
			{
				if ("source".equals(reader.getQualifiedName()))
				{
					doc.source = reader.getValue();
				}
				else if ("xml:lang".equals(reader.getQualifiedName()))
				{
					doc.language = reader.getValue();
				}
				else
				{
					XmlNode.reportError(handler, app.core.lib.runtime.compat.system.array.StringUtil.concat(reader.getQualifiedName(), " is not a valid attribute for documentation"), null);
				}
			}
			reader.next();
			// An empty element returns a zero-length children array, with pushBack left false.
			if (reader.isEmptyNode())
			{
				doc.setChildren(new TreeNode[0]);
				return doc;
			}
			DocumentNode nodeReader = new DocumentNode();
			nodeReader.appendChild (nodeReader.readNode (reader));
			TreeNode node = nodeReader.getFirstChild ();
			// If the parsed node is null or has no child list, children stays null rather than
			// becoming empty.
			if (node != null && node.getChildNodes() != null)
			{
				doc.setChildren(new TreeNode[node.getChildNodes().getCount()]);
				for (int i = 0; i < node.getChildNodes().getCount(); i++)
				{
					doc.getChildren()[i] = node.getChildNodes().item(i);
				}
			}
			if (reader.getNodeType () == 1 || reader.getNodeType () == 15)
				pushBack[0] = true;
			return doc;
		}
		// Any other element is reported, the reader is finished and null is returned, with
		// pushBack left false.
		XmlNode.reportError(handler, app.core.lib.runtime.compat.system.array.StringUtil.concat("Should not happen :1: XmlSchemaDocumentation.Read, name=", reader.getQualifiedName()), null);
		reader.finish();
		return null;
	}
}
