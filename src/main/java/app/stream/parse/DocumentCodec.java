/*
 * Reads a Node2 tree from a stream and writes one back. read wires a TreeBuilder over a fresh
 * ValueReader into a StreamParser and returns the root the builder captured, which stays null if
 * no Aps element end was seen. write is writeWithOptions with the flag false, and the flag is set
 * on an ElementContext before the root is written.
 */
package app.stream.parse;

import a.a.a.x5.b.a.drawingxml.ElementContext;
import a.a.a.x5.b.a.drawingxml.ValueReader;
import app.convert.NullArgumentException;
import app.io.files.Stream;
import a.a.a.x5.b.a.scene.Node2;

public class DocumentCodec
{
    public Node2 read(Stream stream)
    {
        if (stream == null)
            throw new NullArgumentException("stream");
        ValueReader builder = new ValueReader();

        TreeBuilder treeBuilder = new TreeBuilder(builder);
        StreamParser parser = new StreamParser();
        parser.setListener(treeBuilder);
        parser.parse(stream);

        return treeBuilder.getResult();
    }

    public void write(Stream stream, Node2 node)
    {
        writeWithOptions(stream, node, false);
    }

    public void writeWithOptions(Stream stream, Node2 node, boolean flag)
    {
        if (stream == null)
            throw new NullArgumentException("stream");
        if (node == null)
            throw new NullArgumentException("node");

        ElementContext context = new ElementContext(stream);
        context.setFlag(flag);

        context.openElement().writeRoot(node);
    }
}
