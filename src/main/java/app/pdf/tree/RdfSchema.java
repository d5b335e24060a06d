/*
 * Root of the metadata tree: parses an RDF element, optionally wrapped in an xmpmeta element, into
 * child properties and writes them back out. It also acts as the namespace provider for its
 * children, turning the prefix taken from the parsed document into names such as rdf:Description
 * or rdf:li and resolving prefixes to URIs. Declared prefixes live in prefixUris and extension
 * schemas in schemas. parse fills both, setDefault adds prefixes, and toNode groups the children
 * into one Description per declared prefix, followed by the extension-schema descriptions.
 * getSchema supplies the matcher chain that decides what kind of node an XML element becomes.
 */
package app.pdf.tree;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.collections4.Dictionary;
import app.collections4.KeyValuePair;
import app.collections4.ObjectList;
import app.forms.Helpers;
import app.forms.NamedValue;
import app.forms.QualifiedName;
import app.forms.XmpSchema;
import app.forms.XmpValue;
import app.map.ObjectMap;
import app.value.ValueConverter;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.TreeNode;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RdfSchema extends CompositeNode implements NodeView {
    /*
     * Structure :
     * <rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
     *     <rdf:Description rdf:about="">
     *         <map:customProperty>value</map:customProperty>
     *     </rdf:Description>
     * </rdf:RDF>
     */

    // logger
    private static final Logger LOG = Logger.getLogger(RdfSchema.class.getName());

    // static block
    static {
        // Records from this logger are not passed to parent handlers, so they appear only if a
        // handler is attached to this logger itself.
        LOG.setUseParentHandlers(false);
    }

    /**
     * Built lazily by getSchema and then reused.
     */
    private NodeResolver rootMatcher;
    private String namespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    /**
     * Maps each declared prefix to its namespace URI; the first registration of a prefix wins.
     */
    private ObjectMap<String, String> prefixUris;
    /**
     * Extension schemas keyed by prefix. parse routes elements with such a prefix into the schema
     * instead of making them children.
     */
    private ObjectMap<String, XmpSchema> schemas;
    private String prefix;

    public RdfSchema(final Placeholder placeholder) {
        super(null, placeholder, true);

        prefixUris = new ObjectMap<>();
        schemas = new ObjectMap<>();
        prefix = "rdf";
    }

    public RdfSchema(final TreeNode xmlNode, final Placeholder placeholder) {
        super(xmlNode, null, placeholder, true);
    }

    @Override
    public String getRoleName() {
        // Provider names are built from the current prefix, so a document using the prefix r gives
        // r:Description. The same pattern yields the li, parseType, Seq, Bag, Alt, resource and
        // value names below.
        return StringUtil.format("{0}:{1}", getPrefix(), "Description");
    }

    @Override
    public boolean matches(final TreeNode xmlNode) {
        if (xmlNode != null && xmlNode.getNodeType() == 1){
            // An RDF element counts only when its prefix resolves to getBaseName(), which parse
            // resets to the standard RDF namespace before calling matches.
            if ("RDF".equals(xmlNode.getNodeLocalName()) && StringUtil.isEqual(xmlNode.getNamespaceOfPrefix(xmlNode.getNodePrefix()), getBaseName())){
                return true;
            }

            // Wrapper form: an xmpmeta element in the meta namespace whose first child is such an
            // RDF element.
            if ("xmpmeta".equals(xmlNode.getNodeLocalName())
                    && "adobe:ns:meta/".equals(xmlNode.getNamespaceOfPrefix(xmlNode.getNodePrefix()))
                    && xmlNode.hasChildNodes()
                    && "RDF".equals(xmlNode.getFirstChild().getNodeLocalName())
                    && StringUtil.isEqual(xmlNode.getFirstChild().getNamespaceOfPrefix(xmlNode.getFirstChild().getNodePrefix()), getBaseName())){
                return true;
            }
        }

        return false;
    }
    @Override
    public String getLabelName() {
        return StringUtil.format("{0}:{1}", getPrefix(), "li");
    }
    @Override
    public String getNameKey() {
        return StringUtil.format("{0}:{1}", getPrefix(), "parseType");
    }
    @Override
    public String resolve(final String prefix) {
        // Extension schemas are included in this lookup.
        return findUri(prefix, false);
    }
    @Override
    public String getBaseName() {
        return namespaceUri;
    }
    @Override
    public String getElementName() {
        return StringUtil.format("{0}:{1}", getPrefix(), "Seq");
    }
    @Override
    public String getAttributeName() {
        return StringUtil.format("{0}:{1}", getPrefix(), "Bag");
    }
    @Override
    public NodeResolver getSchema() {
        // The chain tries SimpleProperty, then ArrayNode, then ArrayProperty, so an element the
        // first one accepts never reaches the later ones. Each prototype takes this object as its
        // namespace provider.
        if (rootMatcher == null){
            rootMatcher = new ChainedMatcher(new SimpleProperty(this, getDocument()))
                .setNext(new ChainedMatcher(new ArrayNode(this, getDocument()))
                    .setNext(new ChainedMatcher(new ArrayProperty(this, getDocument()))));
        }
        return rootMatcher;
    }

    @Override
    public void parse(final TreeNode root) {

        // State from any earlier parse is discarded first. The prefix and URI are reset to their
        // defaults so that matches checks against the standard RDF namespace, not one taken from a
        // previous document.
        prefixUris = new ObjectMap<>();
        schemas = new ObjectMap<>();
        prefix = "rdf";
        namespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

        if (!matches(root)) throw new ArgumentException("Wrong format of the node.");
        // With the wrapper, the RDF element is its first child.
        TreeNode xmlNode = ("xmpmeta".equals(root.getNodeLocalName())) ? root.getFirstChild() : root;

        // From here on, the prefix and base namespace come from the document, which changes every
        // derived name, such as getRoleName.
        prefix = xmlNode.getNodePrefix();
        namespaceUri = xmlNode.getNamespaceOfPrefix(getPrefix());


        // Attributes on the RDF element whose local name is xmlns are handed to setDefault, which
        // throws on an empty value or a prefix the document rejects.
        for(final AttributeNode attribute : (Iterable<AttributeNode>) xmlNode.getAttributes()) {
            if("xmlns".equals(attribute.getLocalName())) {
                setDefault(attribute.getNamespaceUri(), attribute.getNodeValue());
            }
        }


        for(final TreeNode element : (Iterable<TreeNode>) xmlNode.getChildNodes()) {
            // Children without an attribute map are skipped together with their content; the
            // others are normally Description elements.
            if (element.getAttributes() != null){
                for(final AttributeNode attribute : (Iterable<AttributeNode>) element.getAttributes()) {
                    if("xmlns".equals(attribute.getLocalName())) {
                        // A declaration is registered unless its namespace URI is already a key in
                        // schemas or XmpSchema.isPdfaNamespace accepts it.
                        if (!schemas.containsKey(attribute.getNamespaceUri())
                                && !XmpSchema.isPdfaNamespace(attribute.getNamespaceUri())){
                            setDefault(attribute.getNamespaceUri(), attribute.getNodeValue());
                        }
                        continue;
                    }
                    else if ("about".equals(attribute.getNamespaceUri())) {
                        // Attributes whose namespace URI equals about are not turned into
                        // properties.
                        continue;
                    }

                    // attributes will be processed like simple properties
                    String key = attribute.getLocalName();
                    // An attribute with an empty local name takes the element's prefix as its key.
                    if (StringUtil.isEqual(attribute.getLocalName(), StringUtil.EMPTY)){
                        key = element.getNodePrefix();
                    }
                    // The attribute becomes a child only when findChild finds nothing for
                    // key:namespaceURI, and a null result from createNode adds nothing.
                    if (findChild(StringUtil.concat(key, ":", attribute.getNamespaceUri())) == null){
                        Node2 property = AbstractXmpNode.createNode(Helpers.createNamed(key, attribute.getNamespaceUri(), element.getNamespaceOfPrefix(key), XmpValue.fromString(attribute.getNodeValue())), this, getDocument());
                        if (property != null){
                            addChild(property);
                        }
                    }
                }

                for(final TreeNode node : (Iterable<TreeNode>) element.getChildNodes()) {
                    // An extension-schemas block replaces the whole schemas map. It must therefore
                    // come before the properties it describes, because elements are routed by the
                    // map as it stands when they are reached, and a later block discards earlier
                    // schemas.
                    if ("pdfaExtension:schemas".equals(node.getName())){
                        schemas = Helpers.parseExtensionSchemas(node);
                    }
                    else if (schemas.size() > 0 && schemas.containsKey(node.getNodePrefix()) && !prefixUris.containsKey(node.getNodePrefix())){
                        XmpSchema schema = schemas.get(node.getNodePrefix());
                        if (schema != null){
                            Helpers.updatePropertyValues(node, schema);
                        }
                    }
                    else{
                        // Everything else is converted with this object as provider, and a null
                        // result is dropped.
                        Node2 property = AbstractXmpNode.createNodeFromXml(node, this, getDocument());
                        if (property != null){
                            addChild(property);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getType() {
        // Type code 3 identifies the schema root.
        return 3;
    }
    @Override
    public String getPrefix() {
        return prefix;
    }
    @Override
    public Node2 findChild(final String key) {
        Iterator iterator = getEnumerator();
        while (iterator.hasNext()) {
            final Node2 entry = (Node2) iterator.next();
            if (StringUtil.isEqual(entry.getInfo().toQualifiedString(), key)){
                return entry;
            }
        }
        return null;
    }
    @Override
    public String getUri() {
        return StringUtil.format("{0}:{1}", getPrefix(), "Alt");
    }
    @Override
    public TreeNode toNode() {
        // Output is an xmpmeta element wrapping a single RDF element.
        final TreeNode root = getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
        getDocument().createAttribute("x", "xmptk", "adobe:ns:meta/").setNodeValue("Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");

        ContainerNode rdf = getDocument().createElement(getPrefix(), "RDF", getBaseName());
        root.appendChild(rdf);

        // count tracks how many Description elements have been written; zero triggers the fallback
        // at the end.
        int count = 0;

        Iterator prefixIterator = prefixUris.getEnumerator();
        while (prefixIterator.hasNext()) {
            final KeyValuePair<String, String> entry = (KeyValuePair<String, String>) prefixIterator.next();
            // The rdf prefix only declares its namespace on the RDF element and gets no
            // Description.
            if ("rdf".equals(entry.getKey())){
                rdf.setAttribute("xmlns:rdf", entry.getValue());
                continue;
            }

            // Each other prefix gets its own Description with an empty about attribute and a
            // declaration for that prefix, holding every child with the same prefix. For example,
            // the prefixes dc and xmp give two Descriptions and count 2.
            final ContainerNode xmlNode = getDocument().createElement(getPrefix(), "Description", getBaseName());
            final AttributeNode about = getDocument().createAttribute(getPrefix(), "about", getBaseName());
            about.setNodeValue(StringUtil.EMPTY);
            xmlNode.getAttributes().append(about);

            xmlNode.setAttribute(StringUtil.concat("xmlns:", entry.getKey()), entry.getValue());

            Iterator nodes = getEnumerator();
            while (nodes.hasNext()) {
                final Node2 node = (Node2) nodes.next();
                if (StringUtil.isEqual(node.getInfo().getPrefix(), entry.getKey())){
                    // dc:description simple properties are forced to text, so a URI-like value is
                    // still written as element text rather than as a resource attribute.
                    if ("description".equals(node.getInfo().getLocalName())
                            && "dc".equals(node.getInfo().getPrefix())
                            && ValueConverter.isInstanceOf(node, SimpleProperty.class)){
                        ((SimpleProperty)node).setForceText(true);
                    }
                    xmlNode.appendChild(node.toNode());
                }
            }

            rdf.appendChild(xmlNode);

            // increase counter
            count++;
        }

        // When extension schemas exist, one description lists them all in a Bag, and then each
        // schema whose prefix is not declared gets a further description.
        if (schemas.size() > 0) {
            final TreeNode descriptionNode = Helpers.createPdfaDescription(getDocument());
            final TreeNode xmlNode = getDocument().createElement(StringUtil.concat("pdfaExtension", ":schemas"), "http://www.aiim.org/pdfa/ns/extension/");
            final TreeNode bag = getDocument().createElement(StringUtil.concat(getPrefix(), ":Bag"), getBaseName());

            Iterator schemaIterator = schemas.getEnumerator();
            while (schemaIterator.hasNext()) {
                final KeyValuePair<String, XmpSchema> schema = (KeyValuePair<String, XmpSchema>) schemaIterator.next();
                XmpSchema s = schema.getValue();
                if (s != null){
                    bag.appendChild(Helpers.buildElement(s, getDocument()));
                }

            }
            xmlNode.appendChild(bag);
            descriptionNode.appendChild(xmlNode);
            rdf.appendChild(descriptionNode);

            // increase counter
            count++;

            // the second process
            Iterator secondIterator = schemas.getEnumerator();
            while (secondIterator.hasNext()) {
                final KeyValuePair<String, XmpSchema> schema = (KeyValuePair<String, XmpSchema>) secondIterator.next();
                XmpSchema s = schema.getValue();
                // Schemas whose own prefix is declared are skipped here; children with that prefix
                // were already written in the first loop.
                if (s == null || prefixUris.containsKey(s.getSchema().getPrefix())){
                    continue;
                }

                final ContainerNode descriptionXmlNode =  Helpers.createRdfDescription(getDocument());

                // The children with this map key supply values to the schema properties with the
                // same local name; properties without a matching child are not touched.
                String prfx = schema.getKey();
                final ObjectList<Node2> info = new ObjectList<>();
                Iterator nodes = getEnumerator();
                while (nodes.hasNext()) {
                    final Node2 node = (Node2) nodes.next();
                    if (StringUtil.isEqual(node.getInfo().getPrefix().toString(), prfx)){
                        info.add(node);
                    }
                }

                Iterator infoIterator = info.iterator();
                while (infoIterator.hasNext()) {
                    final Node2 node = (Node2) infoIterator.next();
                    final NamedValue value = s.findProperty(node.getInfo().getLocalName());
                    if (value != null){
                        value.setValue(node.getInfo().getLanguage().toString());
                    }
                }

                // writeProperties renders the schema, with its updated values, into the
                // description.
                Helpers.writeProperties(s, getDocument(), descriptionXmlNode);
                rdf.appendChild(descriptionXmlNode);

                // increase counter
                count++;
            }
        }

        // Fallback used when no Description was written, for example when only rdf was declared
        // and there are no schemas. It writes one Description holding the children with an empty
        // prefix; children with other prefixes are not written.
        if (count == 0){
            final ContainerNode xmlNode = getDocument().createElement(getPrefix(), "Description", getBaseName());
            final AttributeNode about = getDocument().createAttribute(getPrefix(), "about", getBaseName());
            about.setNodeValue(StringUtil.EMPTY);
            xmlNode.getAttributes().append(about);
            Iterator nodes = getEnumerator();
            while (nodes.hasNext()) {
                final Node2 node = (Node2) nodes.next();
                if (StringUtil.isEqual(node.getInfo().getPrefix(), StringUtil.EMPTY)){
                    xmlNode.appendChild(node.toNode());
                }
            }
            rdf.appendChild(xmlNode);
        }
        return root;
    }

    @Override
    protected final boolean isChildAllowed(final Node2 entry) {
        // Same duplicate rule as ArrayProperty: a child whose qualified name is already present is
        // refused.
        if (!super.isChildAllowed(entry)){
            return false;
        }

        return findChild(entry.getInfo().toQualifiedString()) == null;
    }

    /**
     * Returns the map field itself, not a copy.
     */
    final Dictionary<String, XmpSchema> getSchemas() {
        return schemas;
    }
    @Override
    public String getDefaultName() {
        return StringUtil.format("{0}:{1}", getPrefix(), "resource");
    }
    /**
     * Declared prefixes are checked first, so they win over an extension schema with the same key.
     * With excludeExtension true, only declared prefixes are searched; the method returns null
     * when neither source knows the prefix.
     */
    final String findUri(final String prefix, final boolean excludeExtension) {
        if (prefixUris.containsKey(prefix)){
            return prefixUris.get(prefix);
        }

        if (!excludeExtension && schemas.containsKey(prefix) && schemas.get(prefix) != null){
            return schemas.get(prefix).getSchema().getNamespaceUri();
        }

        return null;
    }
    @Override
    public void setDefault(final String prefix, final String namespaceUri) {
        synchronized(super.getLock()) {
            // A null or empty URI or prefix throws ArgumentNullException.
            if (namespaceUri == null || StringUtil.isEqual(namespaceUri, StringUtil.EMPTY)){
                throw new ArgumentNullException("namespaceURI");
            }

            if (prefix == null || StringUtil.isEqual(prefix, StringUtil.EMPTY)){
                throw new ArgumentNullException("prefix");
            }

            // An already declared prefix is left unchanged, and no error is raised even if the URI
            // differs.
            if (prefixUris.containsKey(prefix)){
                return;
            }

            try{
                // Creating a throwaway element checks that the document accepts this prefix and
                // URI; the element is not attached anywhere.
                getDocument().createElement(prefix, "test", namespaceUri);
            }
            catch(SystemException2 ex){
                // The failure is logged at INFO and rethrown as ArgumentException, so callers see
                // a single exception type.
                LOG.log(Level.INFO,"Exception occur", ex);
                throw new ArgumentException("prefix or namespace have incorect format.");
            }

            prefixUris.add(prefix, namespaceUri);
        }
    }
    @Override
    public String getLocalName() {
        return StringUtil.format("{0}:{1}", getPrefix(), "value");
    }
    @Override
    public QualifiedName getInfo() {

        synchronized(super.getLock()) {
            // Same refresh as ArrayProperty.getInfo: under the lock, the value is rebuilt from
            // each child's qualified name and value, so it reflects the current children.
            KeyValuePair<String, XmpValue>[] items =
                    (KeyValuePair<String, XmpValue>[]) ArrayView.getArray(
                            ArrayView.newArray(
                                    ValueConverter.getTypeInfo(KeyValuePair.class),
                                    getCount())
                    );
            Iterator enumerator = getEnumerator();
            int i = 0;
            while(enumerator.hasNext()) {
                QualifiedName info = ((Node2) enumerator.next()).getInfo();
                items[i] = new KeyValuePair<>(info.toQualifiedString(), info.getLanguage());
                i++;
            }

            setQualifier(Helpers.extendValue(super.getInfo(), new XmpValue(items)));
            return super.getInfo();
        }
    }
}
