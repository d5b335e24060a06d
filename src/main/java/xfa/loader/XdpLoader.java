package xfa.loader;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfParseException;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.io4.MemoryStream;
import app.pdf.graph.SignatureUtil;
import app.pdf.stream.Stream;
import app.value.ValueConverter;
import encoding.unicode.TextEncoding;
import xml.schema.model.AttributeNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.EntityReader;
import xml.schema.model.NamespaceMap;
import xml.schema.model.NodeEvent;
import xml.schema.model.NodeListener;
import xml.schema.model.TreeNode;

/**
 * Loads an XFA/XDP document from a PDF XFA entry and writes changes made to
 * the in-memory document back into the underlying PDF streams.
 *
 * <p>By default every change is written back right away. When
 * {@code deferred} is set, changes are only recorded in {@code namespaceMap}
 * and the loader is marked as {@code dirty}.</p>
 */
public final class XdpLoader {

    /** The PDF object holding the XFA entry (a single stream or an array). */
    private PdfObject rootNode;

    /** The in-memory XML document model parsed from the PDF XFA stream(s). */
    private DocumentNode document;

    /** Namespace context used when resolving XFA node paths. */
    private NamespaceMap nsContext;

    /**
     * When {@code true}, node-value changes are recorded instead of being
     * written back immediately.
     */
    private boolean deferred = false;

    /**
     * Lazily populated array of XFA part names used by
     * {@link #matchNodeIndex} to correlate a DOM node with its PDF
     * stream slot.
     */
    private String[] cachedNames = null;

    /**
     * Accumulates pending (part index, node) pairs in deferred mode.
     * Keys are the index of the matched part name, values are the DOM
     * {@link TreeNode} that was changed.
     */
    private DoubleHashTable namespaceMap = new DoubleHashTable();

    /** True when there are changes that have not been written back. */
    private boolean dirty = false;

    /** Listener attached to the DOM document's node/value/structure events. */
    private NodeListener listener;

    /**
     * Constructs an {@link XdpLoader} from the given PDF XFA root object.
     *
     * <p>The constructor parses all XFA streams referenced by {@code root}
     * (either a single stream or an array of alternating name/stream pairs),
     * builds a {@link DocumentNode} tree, configures namespace mappings and
     * subscribes an event listener for future mutations.</p>
     *
     * @param root the PDF object carrying the XFA entry; may be a stream,
     *             an array of (name, stream) pairs, or a {@code Node2}-mapped object.
     * @throws PdfParseException if {@code root} has an unrecognised format.
     */
    public XdpLoader(PdfObject root) {

        // The listener reads self.rootNode on every event even though rootNode is assigned further
        // down. This works because the listener is subscribed only at the end of the constructor,
        // after loading and namespace setup. Events raised during loading, if any, therefore cause
        // no write-back.
        XdpLoader self = this;
        listener = new NodeListener() {
            @Override
            public final void onNode(Object sender, NodeEvent ev) {
                if (self.rootNode.isArray()) {

                    // Find the XFA part that the changed node belongs to.
                    TreeNode[] candidateRef = { ev.getNode() };
                    // Names are collected on the first event and cached, so later events reuse the
                    // same array.
                    String[] names = self.collectNames();
                    int idx = matchNodeIndex(candidateRef, names);
                    // matchNodeIndex leaves candidateRef[0] on the matched node, or null when
                    // nothing matched, so target has to be read back after the call.
                    TreeNode target = candidateRef[0];

                    // If no match yet, try the parent node.
                    if (idx == -1) {
                        // The node's own sibling chain matched no part name, so the parent's chain
                        // gets a second try. If there is no parent, idx stays -1 and the event has
                        // no effect.
                        TreeNode parent = ev.getParent();
                        if (parent != null) {
                            candidateRef[0] = parent;
                            idx = matchNodeIndex(candidateRef, self.collectNames());
                            target = candidateRef[0];
                        }
                    }

                    if (idx != -1) {
                        if (self.deferred) {
                            // Keyed by part index, so a second change to the same part replaces
                            // the pending node. Only the last changed node per part is kept.
                            self.namespaceMap.addOrReplace(
                                Integer.valueOf(idx), target);
                            self.dirty = true;
                        } else {
                            // Immediate mode: write the new value directly into
                            // the PDF stream slot.
                            self.writeNodeValue(idx, target);
                        }
                    }
                    // Non-matching events are silently ignored.

                } else {
                    // Root is a single stream holding the whole XDP document.
                    if (self.deferred) {
                        // No per-node record is kept here because submitDocument serialises the
                        // whole document; only the dirty flag is set.
                        self.dirty = true;
                    } else {
                        // Every change re-serialises and re-encodes the entire document.
                        self.submitDocument();
                    }
                }
            }
        };

        // Unwrap any Node2 indirection to get the actual stream/array object.
        if (root.isIndirectObject()) {
            root = (PdfObject) ValueConverter.coerceTo(root, Node2.class).getValue();
        }
        rootNode = root;

        document = new DocumentNode();

        // Collect namespace prefix → URI mappings discovered in each stream's
        // root element, used later to configure the NamespaceContext.
        DoubleHashTable discoveredNs = new DoubleHashTable();

        // Only this branch and the array branch load content; any other shape reaches the
        // exception below.
        if (root.isStream()) {
            // --- Single-stream case ---
            Stream stream = root.asStream().getAccessor();
            try {
                // Disposed in the finally block, so the stream is released even when loading
                // throws.
                EntityReader reader = new EntityReader(stream.getDecodedData());
                document.load(reader);
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }

        } else if (root.isArray()) {
            // --- Multi-stream case (XFA array: alternating name/stream pairs) ---
            // We concatenate all component streams into a single MemoryStream
            // before handing them to the DocumentNode loader.
            MemoryStream combined = new MemoryStream();

            // Entries without a stream, such as the part-name strings, are skipped. Only stream
            // bytes reach combined, in array order.
            for (PdfObject elem : (Iterable<PdfObject>) root.toArray()) {
                if (elem.asStream() != null) {
                    Stream elemStream = elem.asStream().getAccessor();
                    try {
                        // The decoded length is narrowed to int, so each part is read into one
                        // byte array.
                        int len = (int) elemStream.getDecodedData().length();
                        byte[] buf = new byte[len];
                        // Read the decoded bytes of this component stream.
                        elemStream.getDecodedData().read(buf, 0, buf.length);
                        // Bytes are appended before the namespace peek, so a part that fails the
                        // peek is still part of the loaded document.
                        combined.write(buf, 0, buf.length);

                        // Parse this chunk into a short-lived DocumentNode purely
                        // to extract its namespace prefix declaration.
                        MemoryStream peekStream = new MemoryStream(buf);
                        try {
                            DocumentNode peekDoc = new DocumentNode();
                            // Each part is parsed on its own here, separately from the combined
                            // load below. Any runtime failure only drops the part from namespace
                            // discovery.
                            peekDoc.parse(peekStream);

                            // Strip the well-known XFA namespace URL prefix to
                            // derive a short prefix key (e.g. "xfa-template" from
                            // "http://www.xfa.org/schema/xfa-template/…").
                            String nsKey = StringUtil.replace(
                                peekDoc.getDocumentElement().getAttributes().getNamedItem("xmlns").getNodeValue(),
                                "http://www.xfa.org/schema/", "");
                            if (!"".equals(nsKey)) {
                                String[] parts = SignatureUtil.splitString(
                                    nsKey, Character.valueOf('/').charValue());
                                if (parts.length > 0) {
                                    // When two parts yield the same key, the later part's URI
                                    // wins.
                                    discoveredNs.addOrReplace(parts[0],
                                        peekDoc.getDocumentElement().getAttributes()
                                               .getNamedItem("xmlns").getNodeValue());
                                }
                            }
                        } catch (RuntimeException e) {
                            // Malformed component – skip namespace discovery.
                        } finally {
                            peekStream.dispose();
                        }
                    } finally {
                        if (elemStream != null) {
                            elemStream.dispose();
                        }
                    }
                }
            }

            // Rewind the combined stream and load the full document.
            combined.seek(0L, 0);
            // combined was rewound just above; without that, the reader would start at the end of
            // the written data.
            EntityReader fullReader = new EntityReader(combined);
            document.load(fullReader);

        } else {
            // Thrown before the namespace context is built, so the listener is never subscribed.
            throw new PdfParseException("XDP can't be loaded. XFA entry has invalid format.");
        }

        // Build the namespace context and register well-known XFA prefixes,
        // overriding defaults with any URIs discovered in the document itself.
        nsContext = new NamespaceMap(document.getDocumentRoot());
        // xdp and xfa always get fixed URIs; cfg, tmpl and locals prefer a URI discovered in the
        // parts.
        nsContext.addNamespace("xdp", "http://ns.adobe.com/xdp/");
        nsContext.addNamespace("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");

        if (discoveredNs.containsKey("xci")) {
            nsContext.addNamespace("cfg", (String) discoveredNs.get("xci"));
        } else {
            nsContext.addNamespace("cfg", "http://www.xfa.org/schema/xci/2.6/");
        }

        // When a template namespace was discovered, only tmpl is registered. tmpl24, tmpl25 and
        // tmpl28 exist only in the fallback.
        if (discoveredNs.containsKey("xfa-template")) {
            nsContext.addNamespace("tmpl", (String) discoveredNs.get("xfa-template"));
        } else {
            // Register the default template namespace and further known versions.
            nsContext.addNamespace("tmpl",   "http://www.xfa.org/schema/xfa-template/2.6/");
            nsContext.addNamespace("tmpl25", "http://www.xfa.org/schema/xfa-template/2.5/");
            nsContext.addNamespace("tmpl24", "http://www.xfa.org/schema/xfa-template/2.4/");
            nsContext.addNamespace("tmpl28", "http://www.xfa.org/schema/xfa-template/2.8/");
        }

        if (discoveredNs.containsKey("xfa-locale-set")) {
            nsContext.addNamespace("locals", (String) discoveredNs.get("xfa-locale-set"));
        } else {
            nsContext.addNamespace("locals", "http://www.xfa.org/schema/xfa-locale-set/2.7/");
        }

        // Subscribe to all three event categories.
        document.nodeEvents.addListener(listener);
        document.valueEvents.addListener(listener);
        document.structureEvents.addListener(listener);
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    /**
     * Walks from {@code nodeSlot[0]} via its previous siblings (stepping from
     * an {@link AttributeNode} to its owner element) and checks each visited
     * node's name against the entries in {@code targetNames}.
     *
     * <p>The returned index identifies <em>which</em> entry in
     * {@code targetNames} was matched, <strong>not</strong> the position of
     * the node in the DOM.  The side-effect is that {@code nodeSlot[0]} is
     * left pointing at the matching {@link TreeNode} on return.</p>
     *
     * @param nodeSlot    single-element array used as an in/out reference for
     *                    the current traversal position; after the call it
     *                    points at the matched {@link TreeNode}, or {@code null}
     *                    if no match was found.
     * @param targetNames the array of XFA part names to look for (typically
     *                    derived from {@link #collectNames()}).
     * @return the index into {@code targetNames} of the last matching name
     *         found during the walk, or {@code -1} if none matched.
     */
    private static int matchNodeIndex(TreeNode[] nodeSlot, String[] targetNames) {
        // The walk never stops early. A later match, either later in targetNames or further back
        // along the chain, overwrites an earlier one.
        int lastMatchIdx = -1;    // index of the last matched name
        TreeNode lastMatched = null; // last node that matched a name

        while (nodeSlot[0] != null) {
            for (int i = 0; i < targetNames.length; i++) {
                // Match on the exact name, or on the leading part of the name
                // up to and including its ':' separator.
                if (nodeSlot[0].getName().equals(targetNames[i]) ||
                    (SignatureUtil.indexOfChar(nodeSlot[0].getName(), ':') != -1 &&
                     StringUtil.substring(nodeSlot[0].getName(), 0,
                         SignatureUtil.indexOfChar(nodeSlot[0].getName(), ':') + 1)
                         .equals(targetNames[i]))) {
                    // Example: a node named tmpl:subform also matches the target tmpl: through its
                    // prefix.
                    lastMatched = nodeSlot[0];
                    lastMatchIdx = i;
                }
            }

            // The walk only moves backwards, from attributes to their owner and from elements to
            // previous siblings, never to a parent. It ends when that step yields null.
            if (nodeSlot[0] instanceof AttributeNode) {
                // An attribute continues with its owning element.
                AttributeNode attr = ValueConverter.coerceTo(
                    nodeSlot[0], AttributeNode.class);
                nodeSlot[0] = attr.getOwnerElement();
            } else {
                // Step to the previous sibling in the tree.
                nodeSlot[0] = nodeSlot[0].getPreviousSibling();
            }
        }

        // Store the last successfully matched node so the caller can read it.
        nodeSlot[0] = lastMatched;
        // A result of -1 leaves nodeSlot[0] null, so callers must check the index before using the
        // node.
        return lastMatchIdx;
    }

    /**
     * Encodes the text of {@code node} and writes the result into the PDF
     * stream that belongs to the XFA part at {@code streamIndex} within
     * {@link #rootNode}.
     *
     * <p>The part's name sits at array slot {@code (streamIndex + 1) << 1};
     * its stream is the entry immediately after it.</p>
     *
     * @param streamIndex the zero-based index of the XFA part (i.e.
     *                    the index matched by {@link #matchNodeIndex}).
     * @param node        the DOM node whose text value should be persisted.
     */
    private void writeNodeValue(int streamIndex, TreeNode node) {
        // Filter and matching encoder for filter code 2.
        Filter flateFilter = FilterChain.byCode(2);
        // Same code 2 as the Filter above, so the declared filter matches the bytes. Unlike
        // submitDocument there is no fallback, and a failure propagates out of the listener.
        ByteFilter flateIo = SignatureUtil.createDigest(2);

        // New stream dictionary in the root object's context.
        PdfDictionary streamAttrs = new PdfDictionary2(
            ValueConverter.coerceTo(rootNode, Context2.class));

        ObjectTree flatArray = rootNode.toArray();
        // Example: streamIndex 0 gives name slot 2 and stream slot 3; streamIndex 2 gives slots 6
        // and 7. This matches collectNames, which reads names from slot 2 on.
        int slot = (streamIndex + 1 << 1) + 1; // stream entry following the part's name

        // Copy all entries of the existing stream dictionary.
        for (String key : (ElementCollection<String>) flatArray.getObjectAt(slot).asStream().getValues()) {
            // The old dictionary's entries are copied before initialize replaces the stream, so
            // its keys carry over.
            streamAttrs.putEntry(key, rootNode.toArray().getObjectAt(slot)
                .asStream().getItem(key));
        }

        // Encode the node's text and run it through the filter encoder.
        byte[] rawBytes = TextEncoding.getInstance()
            .encode(node.getText());
        // Only the node's text becomes the part's stream content, not the serialised node.
        byte[] encoded = flateIo.decode(rawBytes);

        // Replace the stream payload in-place.
        rootNode.toArray().getObjectAt(slot).asStream().getAccessor()
            .initialize(flateFilter, streamAttrs, new MemoryStream(encoded));
    }

    /**
     * Returns a cached array of the XFA part names taken from the
     * even-indexed slots of {@link #rootNode}'s array.
     *
     * <p>The XFA array stores alternating (name-string, stream) pairs; only
     * the name slots are needed here. The first and the last pair are
     * skipped.</p>
     *
     * <p>The cache is populated lazily on the first call and reused on
     * subsequent calls.</p>
     *
     * @return array of XFA part names; length is
     *         {@code (rootNode.toArray().getCount() - 4) / 2}.
     */
    private String[] collectNames() {
        // Filled once and never refreshed, so later changes to the array's name entries are not
        // seen.
        if (cachedNames == null) {
            // Example: an array of 10 entries gives (10 - 4) / 2 = 3 names, read from slots 2, 4
            // and 6. Slots 0 to 1 and 8 to 9 are skipped.
            int nameCount = (rootNode.toArray().getCount() - 4) / 2;
            cachedNames = new String[nameCount];

            // Iterate over even-indexed name entries, skipping the first and
            // the last name/stream pair.
            for (int slot = 2; slot < rootNode.toArray().getCount() - 2; slot += 2) {
                cachedNames[(slot - 2) / 2] =
                    rootNode.toArray().getObjectAt(slot).asStringObject().getText();
            }
        }
        return cachedNames;
    }

    /**
     * Serialises {@link #document} and writes it, encoded, into the
     * single-stream {@link #rootNode}.
     *
     * <p>If encoding with filter code {@code 2} throws, the method falls back
     * to filter code {@code 0}.</p>
     */
    private void submitDocument() {
        Filter flateFilter = FilterChain.byCode(2);
        ByteFilter flateIo = SignatureUtil.createDigest(2);

        // Preserve all existing stream dictionary entries.
        PdfDictionary streamAttrs = new PdfDictionary2(
            ValueConverter.coerceTo(rootNode, Context2.class));

        // Entries are copied before initialize replaces the stream, so the old dictionary's keys
        // carry over.
        for (String key : (ElementCollection<String>) rootNode.asStream().getValues()) {
            streamAttrs.putEntry(key, rootNode.asStream().getItem(key));
        }

        // Serialise the in-memory document to a byte array.
        MemoryStream out = new MemoryStream();
        // The whole document is saved on every call, not just the changed node.
        document.save(out);
        byte[] rawBytes = out.toByteArray();

        byte[] encoded;
        try {
            encoded = flateIo.decode(rawBytes);
        } catch (RuntimeException ex) {
            // Fall back to filter code 0 if encoding failed.
            flateFilter = FilterChain.byCode(0);
            // Filter and encoder are both switched to code 0, so the filter passed to initialize
            // matches the bytes produced. A failure under code 0 still propagates.
            ByteFilter nullIo = SignatureUtil.createDigest(0);
            encoded = nullIo.decode(rawBytes);
        }

        rootNode.asStream().getAccessor().initialize(flateFilter, streamAttrs,
            new MemoryStream(encoded));
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Returns the backing in-memory XFA document.
     *
     * @return the {@link DocumentNode} representing the XFA tree.
     */
    public final DocumentNode getDocument() {
        // Changes made through the returned document reach the listener subscribed in the
        // constructor.
        return document;
    }

}
