/*
 * Reads a markup document in two passes over the same stream. The first pass runs only when the
 * listener is a ResourceListener. It descends from Aps into Resources and reports each Resource
 * with a parsed integer Id and base64-decoded text through onResource. The position is then
 * restored, and the second pass feeds element starts, ends and name text to the listener, so
 * resources are registered before the tree is built. setListener must be called before parse.
 */
package app.stream.parse;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.Stream;
import app.schema.validate.Provider;
import app.schema.validate.Reader;

final class StreamParser
{
    private ParseListener listener;
    private NodeMarker errorHandler;

    /**
     * An Aps end calls startBlock, where TreeBuilder takes the finished root; any other end calls
     * endBlock.
     */
    private void handleEnd(Provider reader)
    {
        String name = reader.getLocalName();
        if ("Aps".equals(name))
            this.listener.startBlock();
        else
            this.listener.endBlock();
    }

    private void handleStart(Provider reader)
    {
        String name = reader.getLocalName();
        if ("Aps".equals(name))
            this.listener.reset();
        else
            this.listener.onElement(reader);
        // An empty element's end is raised right after its start, so every start still meets an
        // end.
        if (reader.isEmptyElement())
        {
            handleEnd(reader);
        }
        else if ("Resources".equals(name))
        {
            // Resources content is skipped here and left to the first pass: depth rises on each
            // non-empty type 1 node and falls on each type 15 node, so Resources, Resource, text,
            // /Resource, /Resources gives 1, 2, 2, 1, 0 and the loop stops on the closing
            // Resources.
            int depth = 1;
            while (depth > 0 && reader.read())
            {
                if (reader.getNodeType() == 1 && !reader.isEmptyElement())
                    depth++;
                else if (reader.getNodeType() == 15)
                    depth--;
            }
            handleEnd(reader);
        }
    }

    public final void setListener(ParseListener listener)
    {
        this.listener = listener;
    }

    public final void parse(Stream stream)
    {
        long position = stream.getPosition();
        // First pass: hand the embedded resources to the listener
        Reader reader = new Provider(stream);
        ResourceListener resourceListener = ValueConverter.coerce(this.listener, ResourceListener.class);
        if (resourceListener != null)
            try
            {
                byte[] resourceData = null;
                int resourceId = -1;
                readResources:
                do{
                    if(!reader.read()) break;
                    switch (reader.getNodeType()) {
                        case 1:
                            String name = reader.getLocalName();
                            if("Aps".equals(name)) {
                                if(reader.read()) {
                                    // Moves from Aps to its Resources descendant and continues on
                                    // the reader readSubtree returns; with no Resources the
                                    // resource pass ends.
                                    if(!reader.readToDescendant("Resources")) {
                                        break readResources;
                                    }
                                    reader = reader.readSubtree();
                                }
                            }else if("Resource".equals(name)) {
                                // A one-element array carries tryParseIntDefault's result out; a
                                // missing Id attribute or an unparsable value sets resourceId to
                                // -1, so that resource is not reported.
                                int[] idHolder = {resourceId};
                                boolean ok = reader.moveToAttribute("Id") && IntConversions.tryParseIntDefault(reader.getValue(), idHolder);
                                resourceId = idHolder[0];
                                if(ok) {
                                    // Clears bytes from the previous resource so one without text
                                    // is not reported with stale data.
                                    resourceData = null;
                                } else {
                                    resourceId = -1;
                                }
                            }
                            break;

                        case 3:
                            // Each text node replaces the bytes, so with several texts in a
                            // Resource only the last is kept.
                            resourceData = ConvertUtil.fromBase64(reader.getValue());
                            break;
                        case 15:
                            // -1 marks no usable Id, so a resource whose Id really is -1 is
                            // skipped as well.
                            if ("Resource".equals(reader.getLocalName()) && resourceId != -1 && resourceData != null) {
                                resourceListener.onResource(resourceId, resourceData);
                            }
                            break;
                        default:
                    }
                }while(true);
            }
            catch (RuntimeException ex)
            {
                if (this.errorHandler != null)
                    ex.getMessage();
                throw ex;
            }
        // Rewinds to the saved position so the tree pass reads the document from where the
        // resource pass began.
        stream.setPosition(position);
        // Second pass: build the tree
        Provider treeReader = new Provider(stream);
        try {
            do{
                if(!treeReader.read()) break;
                switch (treeReader.getNodeType()) {
                    case 13:
                        // Type 13 node text goes to onName, which TreeBuilder passes to setId.
                        this.listener.onName(treeReader.getValue()); break;
                    case 1:
                        this.handleStart(treeReader); break;
                    case 15:
                        this.handleEnd(treeReader); break;
                    case 3:
                        this.listener.onName(treeReader.getValue());
                        switch (treeReader.getNodeType()) {
                            case 1:
                                this.handleStart(treeReader); break;
                            case 15:
                                this.handleEnd(treeReader); break;
                        }
                        break;
                    default:
                }
            }while(true);
        }
        catch (RuntimeException ex) {
            if (this.errorHandler != null) {
                ex.getMessage();
            }
            throw ex;
        }
    }
}
