/*
 * Loads an OpenDocument drawing archive and turns its pages into FrameNode shape trees. load opens
 * the archive and reads the page size from styles.xml. It then finds the draw:page nodes in
 * content.xml, gathers style definitions from both entries into styleElements, and builds the
 * default layout style from the "textbody" style chain. getPageShapes, getDrawing and buildShapes
 * pass XML nodes, together with this document, to the converter that OdfToModelTypes picks for
 * each shape. Most instance methods use the archive, page list or style list, which are only set
 * by load.
 */
package odf.draw;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.image.composite.FrameNode;
import app.meta.MetadataElement;
import app.shapes.ShapeStyle;
import app.elements.TextNode;
import app.elements.Page;
import app.archive.entry.EntryCatalog;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.metadata.MetadataStripper;
import app.convert.odf.OdfElementFactory;
import app.convert.odf.OdfToModelTypes;
import app.decode.svg.StyleConverter;
import app.decode.svg.SvgShapeUtil;
import app.text.buffer.Encoding;
import app.schema.validate.Attribute;
import app.schema.validate.AttributeMap;
import app.schema.validate.Document;
import app.schema.validate.NodeList;
import app.schema.validate.Source;
import app.schema.validate.Node3;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

import java.util.HashSet;
import java.util.Iterator;

public class OdfDocument {
    /**
     * Holds the Pages built by getDrawing, keyed by the name as passed in, before trimming. A name
     * with no matching element is not cached, so it is searched again on every call.
     */
    private final HashDictionary<String, Page> pageCache = new HashDictionary<>();
    /**
     * The draw:page nodes of content.xml in document order, indexed by getPageShapes. It is null
     * when that entry is missing or has no root element.
     */
    private NodeList drawPage;
    /**
     * Style child elements, in first-match search order, used by findDrawElement, findElement and
     * collectStyleProperties. It stays null when load stops at the page-size check.
     */
    private GrowableList<Node3> styleElements;
    /**
     * Built by load from the textbody style chain; setLayoutContext can replace it.
     */
    private ShapeStyle layoutContext;
    /**
     * Page size from load: centimetres times 39.4, rounded. For A4, 21 × 39.4 = 827.4 gives 827,
     * and 29.7 × 39.4 = 1170.18 gives 1170.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * Opened by load and read later by openEntry and readMetadata. Nothing in this class closes
     * it.
     */
    private EntryCatalog archive;

    public OdfDocument() {
        new GrowableList<>();
    }

    /**
     * Returns null when the entry is missing or has no root element. Otherwise it runs xpath with
     * prefix bound to namespaceUri.
     */
    private static NodeList findElements(EntryCatalog archive, String entryName, String prefix, String namespaceUri, String xpath) {
        if (!archive.containsEntry(entryName)) {
            return null;
        }
        // Each call parses the entry again. load therefore parses content.xml twice, once for
        // pages and once for automatic styles.
        Document doc = new Document();
        doc.load(archive.readEntry(entryName));
        if (doc.getRoot() == null) {
            return null;
        } else {
            Source nsm = new Source(doc.getNameTable());
            nsm.addNamespace(prefix, namespaceUri);
            return doc.getRoot().createNavigator(xpath, nsm);
        }
    }

    /**
     * Appends the children of each matched node, not the matched nodes themselves, to
     * styleElements. For //office:styles this adds the individual style definitions. A null or
     * empty list adds nothing, and styleElements must already exist.
     */
    private void processStyles(NodeList nodes) {
        if (nodes != null && nodes.count() > 0) {
            Iterator e = nodes.getEnumerator();

            try {
                while(e.hasNext()) {
                    Node3 node = (Node3)e.next();

                    for(int i = 0; i < node.getChildNodes().count(); ++i) {
                        this.styleElements.addItem(node.getChildNodes().get(i));
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable, and this also
                // happens when adding throws.
                if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                    ((Disposable)e).dispose();
                }

            }

        }
    }

    /**
     * Walks the subtree below node depth-first and appends every attribute of every element in
     * document order. Names already in list are not checked, so duplicates are kept. A skipped
     * child also hides its whole subtree. maxCount is only ever compared with 2, so it acts as a
     * mode flag rather than a limit.
     */
    private void collectStyleChildren(Node3 node, GrowableList<Attribute> list, int maxCount) {
        Iterator e = node.getChildNodes().getEnumerator();

        try {
            while(true) {
                Node3 subnode;
                AttributeMap attributes;
                // skip nodes without attributes and, unless mode 2, list styles
                do {
                    do {
                        if (!e.hasNext()) {
                            return;
                        }

                        subnode = (Node3)e.next();
                        attributes = subnode.getAttributes();
                    } while(attributes == null);
                } while(maxCount != 2 && "text:list-style".equals(subnode.getNodeName()));

                Iterator e2 = subnode.getAttributes().iterator();

                while(e2.hasNext()) {
                    Attribute attribute = (Attribute)e2.next();
                    list.addItem(attribute);
                }

                // The recursion runs after the node's own attributes are added, so a parent's
                // attributes come before its descendants' attributes.
                this.collectStyleChildren(subnode, list, maxCount);
            }
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                ((Disposable)e).dispose();
            }

        }
    }

    /**
     * Follows the style:parent-style-name chain starting at styleName. For each style in the
     * chain, it uses the first element with that name whose first style:* child has attributes. An
     * attribute is added only when list has no attribute of that name yet, so the nearest style in
     * the chain wins. The walk ends when the next parent is empty, or when no element with
     * properties matches.
     */
    private void collectStyleProperties(String styleName, GrowableList<Attribute> list, Source managerSource, int children) {
        HashSet<String> visitedStyles = new HashSet<>();
        String currentStyleName = styleName;

        // add returns false for a name already seen, which ends cyclic chains. For example, A → B
        // → A stops after B.
        while(visitedStyles.add(currentStyleName)) {
            String parentStyleName = null;
            GrowableList.Enumerator<Node3> e = this.styleElements.getEnumerator();

            try {
                while(e.hasNext()) {
                    Node3 node = e.next();
                    String nodeName = SvgShapeUtil.getAttribute(node.getAttributes(), "style:name");
                    if (StringHelper.equalsNullSafe(nodeName, currentStyleName)) {
                        NodeList subNodes = node.createNavigator("style:*", managerSource);
                        AttributeMap subAttributes = null;
                        if (subNodes != null && subNodes.count() > 0) {
                            // Only the first style:* child of the style is read; later property
                            // groups of the same style are ignored.
                            subAttributes = subNodes.get(0).getAttributes();
                        }

                        if (subAttributes != null) {
                            int attributesCount = subAttributes.size();

                            for(int i = 0; i < attributesCount; ++i) {
                                String atName = subAttributes.item(i).getNodeName();
                                // Linear search by name. If textbody sets fo:font-size and its
                                // parent sets fo:font-size and fo:color, only the parent's
                                // fo:color is added.
                                boolean found = false;
                                GrowableList.Enumerator<Attribute> e2 = list.getEnumerator();

                                try {
                                    while(e2.hasNext()) {
                                        if (StringHelper.equalsNullSafe(atName, e2.next().getNodeName())) {
                                            found = true;
                                            break;
                                        }
                                    }
                                } finally {
                                    if (ValueConverter.isIteratorOf(e2, Disposable.class)) {
                                        e2.dispose();
                                    }

                                }

                                if (!found) {
                                    list.addItem(subAttributes.item(i));
                                    this.collectStyleChildren(node, list, children);
                                }
                            }

                            // inherit properties from the parent style
                            parentStyleName = SvgShapeUtil.getAttribute(node.getAttributes(), "style:parent-style-name");
                            // Stops at the first matching element with properties. A match without
                            // properties lets the search go on to later elements of the same name.
                            break;
                        }
                    }
                }
            } finally {
                if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                    e.dispose();
                }

            }

            if (StringHelper.isNullOrEmpty(parentStyleName)) {
                return;
            }

            currentStyleName = parentStyleName;
        }

    }

    /**
     * Writes the size into the one-element arrays and returns true only when both values are
     * positive. Without styles.xml the fixed default is used. With styles.xml, the first
     * style:page-layout-properties element decides, and a missing or zero width or height makes
     * the result false.
     */
    private static boolean readPageSize(EntryCatalog archive, float[] width, float[] height) {
        // Reset first, so the early false return leaves both values at zero.
        width[0] = 0.0F;
        height[0] = 0.0F;
        if (archive.containsEntry("styles.xml")) {
            NodeList propertySet = findElements(archive, "styles.xml", "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0", "//style:page-layout-properties");
            if (propertySet.count() <= 0) {
                return false;
            }

            width[0] = SvgShapeUtil.readFloatAttr(propertySet.get(0).getAttributes(), "fo:page-width", "cm");
            height[0] = SvgShapeUtil.readFloatAttr(propertySet.get(0).getAttributes(), "fo:page-height", "cm");
        } else {
            // A4 size in cm
            width[0] = 21.0F;
            height[0] = 29.7F;
        }

        return width[0] > 0.0F && height[0] > 0.0F;
    }

    /**
     * Accepts the stream only if it opens as an archive with a mimetype entry and either
     * styles.xml or content.xml. The mimetype text must also match the kind selected by options,
     * and when styles.xml exists, a positive page size must be readable from it. options must be
     * exactly 131072 (graphics) or 2097152 (graphics template). Any other value, including both
     * bits together, returns false. The archive is closed on every path.
     */
    public static boolean isValidDocument(Stream stream, long options) {
        EntryCatalog archive = new EntryCatalog(stream);

        try {
            if (!archive.isLoaded()) {
                return false;
            } else {
                boolean hasStyles = archive.containsEntry("styles.xml");
                // content.xml is checked only when styles.xml is absent. An archive with
                // styles.xml but no content.xml therefore passes this check, yet load then finds
                // no pages and returns false.
                boolean hasContent = hasStyles || archive.containsEntry("content.xml");
                boolean hasMime = archive.containsEntry("mimetype");
                if (hasContent && hasMime) {
                    String mime = null;
                    ByteArraySource bytes = archive.readEntry("mimetype");

                    try {
                        mime = Encoding.getInstance().decode(bytes.toByteArray());
                    } finally {
                        bytes.dispose();
                    }

                    switch((int)options) {
                        case 131072:
                            if (!"application/vnd.oasis.opendocument.graphics".equals(mime)) {
                                return false;
                            }
                            break;
                        case 2097152:
                            if (!"application/vnd.oasis.opendocument.graphics-template".equals(mime)) {
                                return false;
                            }
                            break;
                        default:
                            return false;
                    }

                    float[] width = new float[]{0.0F};
                    float[] height = new float[]{0.0F};
                    return !hasStyles || readPageSize(archive, width, height);
                } else {
                    return false;
                }
            }
        } finally {
            archive.close();
        }
    }

    /**
     * Returns the first element in styleElements whose draw:name equals the trimmed name, or null.
     * The trim affects only this search, not the cache key used by getDrawing.
     */
    private Node3 findDrawElement(String name) {
        name = StringHelper.trim(name);
        GrowableList.Enumerator<Node3> e = this.styleElements.getEnumerator();

        try {
            Node3 node;
            do {
                if (!e.hasNext()) {
                    return null;
                }

                node = e.next();
            } while(!StringHelper.equalsNullSafe(SvgShapeUtil.getAttribute(node.getAttributes(), "draw:name"), name));

            return node;
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                e.dispose();
            }

        }
    }

    /**
     * Same first-match search as findDrawElement, but on any attribute and without trimming value.
     */
    public Node3 findElement(String attributeName, String value) {
        GrowableList.Enumerator<Node3> e = this.styleElements.getEnumerator();

        try {
            Node3 node;
            do {
                if (!e.hasNext()) {
                    return null;
                }

                node = e.next();
            } while(!StringHelper.equalsNullSafe(SvgShapeUtil.getAttribute(node.getAttributes(), attributeName), value));

            return node;
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                e.dispose();
            }

        }
    }

    /**
     * Builds a Page from the named element once, and later calls return that same cached object.
     * The cache entry is written only after process returns, so looking up the same name during
     * processing builds another Page.
     */
    public Page getDrawing(String name) {
        if (!this.pageCache.containsKey(name)) {
            Node3 element = this.findDrawElement(name);
            if (element != null) {
                Page collection = new Page(null);
                OdfToModelTypes.toModel(collection).process(this, collection, element);
                this.pageCache.add(name, collection);
                return collection;
            } else {
                return null;
            }
        } else {
            return this.pageCache.get(name);
        }
    }

    /**
     * Children are appended in document order. Node type 3 always becomes a TextNode. Any other
     * element the factory cannot build is skipped.
     */
    public void buildShapes(NodeList children, GrowableList<FrameNode> shapes, FrameNode parent) {
        Iterator e = children.getEnumerator();

        try {
            while(true) {
                if (!e.hasNext()) {
                    return;
                }

                Node3 element = (Node3)e.next();
                FrameNode shape;
                if (element.getNodeType() == 3) {
                    shape = new TextNode(parent);
                } else {
                    shape = OdfElementFactory.create(element.getNodeName(), parent);
                }

                if (shape != null) {
                    // The converter is chosen from the runtime type of the shape. Each shape is
                    // fully processed before it is appended, so shapes keeps document order.
                    OdfToModelTypes.toModel(shape).process(this, shape, element);
                    shapes.addItem(shape);
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(e, Disposable.class)) {
                ((Disposable)e).dispose();
            }

        }
    }

    public void setLayoutContext(ShapeStyle context) {
        this.layoutContext = context;
    }

    /**
     * Does nothing when no styles were loaded. Otherwise it binds the style prefix in the name
     * table of the first style element's document. maxChildren is passed on as the mode that
     * collectStyleChildren compares with 2.
     */
    public void collectStyles(String styleName, GrowableList<Attribute> list, int maxChildren) {
        if (this.styleElements.size() > 0) {
            Source ns = new Source(this.styleElements.getItem(0).getDocument().getNameTable());
            ns.addNamespace("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
            this.collectStyleProperties(styleName, list, ns, maxChildren);
        }
    }

    /**
     * Returns false before any style is read when the page size is missing or not positive. The
     * stored archive stays open afterwards. Returns true only when content.xml has at least one
     * draw:page, after styles and the layout context have been set up.
     */
    public boolean load(Stream stream) {
        // Kept in a field and left open, because openEntry and readMetadata read from it after
        // load returns.
        this.archive = new EntryCatalog(stream);
        float[] width = new float[]{0.0F};
        float[] height = new float[]{0.0F};
        if (!readPageSize(this.archive, width, height)) {
            return false;
        } else {
            // page size is read in cm
            this.pageWidth = ValueConverter.doubleToInt(MathOps.rint(width[0] * 39.4F));
            this.pageHeight = ValueConverter.doubleToInt(MathOps.rint(height[0] * 39.4F));
            this.drawPage = findElements(this.archive, "content.xml", "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page");
            // styles.xml children are added before the automatic styles from content.xml, so
            // first-match lookups prefer them.
            this.styleElements = new GrowableList<>();
            if (this.archive.containsEntry("styles.xml")) {
                NodeList collection = findElements(this.archive, "styles.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:styles");
                this.processStyles(collection);
            }

            NodeList collection = findElements(this.archive, "content.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:automatic-styles");
            this.processStyles(collection);
            GrowableList<Attribute> list = new GrowableList<>();
            // Mode 1 skips text:list-style elements while collecting textbody's inherited
            // attributes.
            this.collectStyles("textbody", list, 1);
            // Runs after both style lists are loaded, because buildStyle receives this document.
            this.layoutContext = StyleConverter.buildStyle(list, null, this);
            return this.drawPage != null && this.drawPage.count() > 0;
        }
    }

    public ShapeStyle getLayoutContext() {
        return this.layoutContext;
    }

    public ByteArraySource openEntry(String entryName) {
        return this.archive.readEntry(entryName);
    }

    public int getPageWidth() {
        return this.pageWidth;
    }

    /**
     * Returns null when there are no pages or the index is past the last page; pageIndex must not
     * be negative. The whole draw:page becomes one root group, so the array holds one FrameNode,
     * or none when the factory does not build the page element. Each call builds a new tree.
     */
    public FrameNode[] getPageShapes(int pageIndex) {
        if (this.drawPage == null) {
            return null;
        } else if (this.drawPage.count() - 1 < pageIndex) {
            return null;
        } else {
            GrowableList<FrameNode> shapes = new GrowableList<>();
            Node3 drawPageNode = this.drawPage.get(pageIndex);
            FrameNode group = OdfElementFactory.create(drawPageNode.getNodeName(), null);
            if (group != null) {
                OdfToModelTypes.toModel(group).process(this, group, drawPageNode);
                shapes.addItem(group);
            }

            return shapes.toArray(new FrameNode[0]);
        }
    }

    public int getPageHeight() {
        return this.pageHeight;
    }

    public int getPageCount() {
        return this.drawPage != null ? this.drawPage.count() : 0;
    }

    /**
     * Always returns a MetadataElement. It stays empty when meta.xml is missing, has no root
     * element, or has fewer than two office:* elements.
     */
    public MetadataElement readMetadata() {
        MetadataElement metadata = new MetadataElement(null);
        NodeList nodes = findElements(this.archive, "meta.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:*");
        if (nodes == null || nodes.count() < 2) {
            return metadata;
        } else {
            MetadataStripper mit = new MetadataStripper();
            // Only the second office:* element in document order is handed to MetadataStripper;
            // the first is skipped.
            mit.process(this, metadata, nodes.get(1));
            return metadata;
        }
    }
}
