/*
 * Scans fontconfig XML for alias blocks that name one generic family, and keeps the first
 * preferred family listed after such a block. Element names are pushed in lower case onto a path
 * stack as elements open and popped as they close. toString joins them into a path such as
 * /fontconfig/alias/prefer/family, which characters compares against. Call resolve, then
 * getResolvedFamily; the handler passes itself to parse as its own content handler.
 */
package app.font.linux;

import a.a.a.x5.collections.GrowableList;
import app.io.StringReader;
import app.xml.parse.XmlParser;

import java.util.Iterator;

/**
 * Reads fontconfig alias rules to find the family preferred for a generic
 * family name (serif, sans-serif or monospace).
 */
final class FontConfigAliasHandler extends XmlParser implements XmlParser.ContentHandler {
    private GrowableList<String> pathStack = new GrowableList<>();
    private String family = null;
    private String resolvedFamily = null;
    private boolean aliasMatched = false;

    FontConfigAliasHandler(String family) {
        // family is compared with lowercased text, so it only matches if it is itself lower case.
        this.family = family;
    }

    /**
     * Whether the current element path equals the given one.
     */
    private boolean pathIs(String expr) {
        return expr.equals(this.toString());
    }

    @Override
    public final void startElement(String namespace, XmlParser.Attributes attr) {
        // Element names are lowercased, but the paths tested in characters are already lower case,
        // so names match regardless of their case.
        pathStack.add(namespace.toLowerCase());
    }

    @Override
    public final void endElement(String namespace) {
        pathStack.removeAt(pathStack.size() - 1);
    }

    /**
     * Extract alias from text content of elements.
     */
    @Override
    public final void characters(String content) {
        if (pathIs("/fontconfig/alias/family") && content.toLowerCase().equals(family)) {
            // aliasMatched stays set for the rest of the parse once any alias family matches.
            aliasMatched = true;
        } else if (pathIs("/fontconfig/alias/prefer/family") && aliasMatched) {
            // Only the first preferred family is kept; later ones are ignored once resolvedFamily
            // is set.
            if (resolvedFamily == null) {
                resolvedFamily = content;
            }
        }
    }

    @Override
    public final void startDocument(XmlParser source) {}

    @Override
    public final void endDocument(XmlParser source) {}

    @Override
    public final void processingInstruction(String target, String data) {}

    @Override
    public final void ignorableWhitespace(String content) {}

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        Iterator iterator = this.pathStack.iterator();
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            b.append("/");
            b.append(s);
        }
        return b.toString();
    }

    /**
     * Get resolved family
     */
    public final String getResolvedFamily() {
        return resolvedFamily;
    }

    /**
     * Parses the given configuration text.
     */
    public final void resolve(String data) {
        // Clearing first stops a path left over from an earlier parse from prefixing the new one.
        this.pathStack.clear();
        this.parse(new StringReader(data), this);
    }
}
