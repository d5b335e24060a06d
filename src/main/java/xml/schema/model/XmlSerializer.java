/*
 * Walks an XmlReaderBase node by node and replays each node on an XmlWriter created over the given
 * output. writeNode chooses between copying a whole document whose reader has not started and
 * copying just the current node. writeCurrent writes one node, recursing into element content
 * until the depth falls back to the element's own, and advances the reader once at its end. The
 * writer is flushed after every writeNode call.
 */
package xml.schema.model;

import java.io.Writer;

/**
 * Copies what a reader reads as markup (XmlWriter.WriteNode): the current node and, for an
 * element, its whole subtree, leaving the reader on the node after it.
 */
final class XmlSerializer
{
    private final XmlWriter writer;

    XmlSerializer(Writer output)
    {
        this.writer = XmlWriter.create(output, null);
    }

    /**
     * A reader that has not started is read to its end. Default attributes are copied only when
     * defaultAttributes is set.
     */
    public void writeNode(XmlReaderBase reader, boolean defaultAttributes)
    {
        // Read state 0 means the reader has not started: it is moved to the first node, and
        // top-level nodes are copied while it is not at end of file and its read state stays 1.
        if (reader.getReadState() == 0)
        {
            reader.moveToNextNode();
            do
            {
                writeCurrent(reader, defaultAttributes);
            }
            while (!reader.isEndOfFile() && reader.getReadState() == 1);
        }
        else
        {
            // Otherwise only the current node is copied, with its subtree when it is an element.
            writeCurrent(reader, defaultAttributes);
        }
        writer.flush();
    }

    private void writeCurrent(XmlReaderBase reader, boolean defaultAttributes)
    {
        switch (reader.getNodeType())
        {
            case 1:
            {
                writer.beginElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
                if (reader.moveToFirstAttribute())
                {
                    do
                    {
                        // Attributes the reader marks as defaulted are skipped unless
                        // defaultAttributes is true.
                        if (defaultAttributes || !reader.isDefaulted())
                        {
                            writer.beginAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
                            writer.writeText(reader.getValue());
                            writer.endAttribute();
                        }
                    }
                    while (reader.moveToNextAttribute());
                    // Returns from the attributes to the element, so the empty check and the depth
                    // below refer to the element.
                    reader.moveToElement();
                }
                // An empty element has no content or closing node to read, so its end is written
                // at once.
                if (reader.isEmptyNode())
                {
                    writer.endElement();
                }
                else
                {
                    // Children sit deeper than this depth, so the loop stops at the first node
                    // back at the element's own depth, the closing node, which the final advance
                    // of this call then passes over. When the node right after the start tag has
                    // type 15, no content is copied.
                    int depth = reader.getDepth();
                    reader.moveToNextNode();
                    if (reader.getNodeType() != 15)
                    {
                        do
                        {
                            writeCurrent(reader, defaultAttributes);
                        }
                        while (depth < reader.getDepth() && reader.getReadState() == 1);
                    }
                    writer.endElement();
                }
                break;
            }
            // Type 2 returns before the final advance, so the reader is left where it is.
            case 2:
                return;
            // These three node types are all written as text through writeText.
            case 3:
            case 13:
            case 14:
                writer.writeText(reader.getValue());
                break;
            case 4:
                writer.writeCData(reader.getValue());
                break;
            case 7:
            case 17:
                writer.writeProcessingInstruction(reader.getQualifiedName(), reader.getValue());
                break;
            case 8:
                writer.writeComment(reader.getValue());
                break;
            case 10:
                // The public and system identifiers are looked up as attributes named PUBLIC and
                // SYSTEM.
                writer.writeDocType(reader.getQualifiedName(), reader.lookupAttribute("PUBLIC"), reader.lookupAttribute("SYSTEM"), reader.getValue());
                break;
            // Node types not listed write nothing but still advance the reader.
            default:
                break;
        }
        // Every handled node ends here, so the caller finds the reader on the node after the one
        // written.
        reader.moveToNextNode();
    }
}
