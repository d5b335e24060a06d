/*
 * Holds an XMP property whose value is a set of named child properties, and converts it between
 * the node tree and XML. The children come either from a field's value in the constructor (its
 * array values or its prefix:name qualifiers) or from an XML element in parse, which reads the
 * same layouts that matches tests for. getInfo rebuilds the property's value from the current
 * children on every call. toNode writes the children inside a Description element placed under the
 * qualifier-serialized value node, and isChildAllowed refuses a child whose qualified name an
 * existing child already has.
 */
package app.pdf.tree;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.forms.Helpers;
import app.forms.QualifiedName;
import app.forms.XmpValue;
import app.collections4.KeyValuePair;
import app.value.ValueConverter;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.TreeNode;

import java.util.Iterator;

public class ArrayProperty extends CompositeNode implements Node2, NodeCollection{

    /*
    <rdf:Description rdf:about=''>
      <dc:title>
        <!--Test rdf:Alt elements in an embedded resource-->
        <rdf:Alt>
          <rdf:li xml:lang='x-default'>Welcome to Product Z</rdf:li>
          <rdf:li xml:lang='en-us'>Welcome to Product Z</rdf:li>
          <rdf:li xml:lang='en-gb'>Welcome to Product Z</rdf:li>
          <rdf:li xml:lang='en-au'>Welcome to Product Z</rdf:li>
          <rdf:li xml:lang='uk'>Вітаємо у продукті Z</rdf:li>
          <rdf:li xml:lang='ru'>Добро пожаловать в продукт Z</rdf:li>
          <rdf:li xml:lang='ro'>Bine ai venit la produs Z</rdf:li>
          <rdf:li xml:lang='de'>Willkommen bei Produkt Z</rdf:li>
        </rdf:Alt>
      </dc:title>
    </rdf:Description>
    */

    public ArrayProperty(QualifiedName field, NodeAttributes schema, Placeholder document) {
        super(field, schema, document);

        // Only fields with direction 0 are accepted; any other value throws before any child is
        // created.
        if (field.getDirection() != 0){
            throw new ArgumentException("field has wrong type.");
        }

        // create children
        if (field.getLanguage().hasArrayValues()){
            // Array values take precedence: when the value has both array values and qualifiers,
            // only the array values become children.
            for(final QualifiedName item : Helpers.getArrayValues(field.getLanguage())) {
                addChild(AbstractXmpNode.createNode(item, schema, getDocument()));
            }
        }
        else if (field.getLanguage().hasQualifiers()) {
            for(final KeyValuePair<String, XmpValue> element : field.getLanguage().getQualifiers()) {
                // Each qualifier key must have the prefix:name form. For the key dc:title, info[0]
                // is dc, which is resolved to a namespace URI through the provider, and info[1] is
                // title.
                String[] info = StringUtil.split(element.getKey(), ':');
                QualifiedName item = Helpers.createName(
                        info[0],
                        info[1],
                        getNamespaceProvider().resolve(info[0]),
                        ArrayView.wrap(element).getValueAt()
                    );
                addChild(AbstractXmpNode.createNode(item, getNamespaceProvider(), document));
            }
        }
    }

    /**
     * RdfSchema.getSchema creates one through this constructor to serve as the third matcher in
     * its resolver chain.
     */
    public ArrayProperty(NodeAttributes schema, Placeholder document) {
        super(schema, document);
    }

    public ArrayProperty(TreeNode xmlNode, NodeAttributes schema, Placeholder document) {
        super(xmlNode, schema, document);
    }

    /**
     * Tests the layouts in order, where node type 1 is an element. A struct node is judged by the
     * <prefix>:value element inside its first child, and a missing value element gives false
     * through the null check. When no earlier case fits, the node is accepted only if its first
     * child is an element that itself has children.
     */
    @Override
    public boolean matches(TreeNode xmlNode){
        if (xmlNode == null) return false;
        if (isStructNode(xmlNode)){
            TreeNode value = AbstractXmpNode.findChildNode(xmlNode.getFirstChild(), StringUtil.concat(getNamespaceProvider().getPrefix(), ":value"));
            return matches(value);
        }
        else if (xmlNode.getNodeType() == 1 && xmlNode.hasChildNodes()
                && xmlNode.getChildNodes().getCount() == 1
                && AbstractXmpNode.findChildNode(xmlNode, getNamespaceProvider().getRoleName()) != null){
            // Normal array
            return true;
        }
        else if (xmlNode.getNodeType() == 1 && xmlNode.getAttributes().getNamedItem(getNamespaceProvider().getNameKey()) != null
                && "Resource".equals(xmlNode.getAttributes().getNamedItem(getNamespaceProvider().getNameKey()).getNodeValue())){
            // Layout with a parseType attribute (getNameKey, e.g. rdf:parseType) whose value is
            // exactly Resource.
            return true;
        }
        else if (xmlNode.getNodeType() == 1 && !xmlNode.hasChildNodes() && xmlNode.getAttributes().size() > 0 && xmlNode.getAttributes().getNamedItem(getNamespaceProvider().getDefaultName()) == null){
            // Empty element that carries attributes but no resource attribute (getDefaultName,
            // e.g. rdf:resource); here the attributes themselves are the fields.
            return true;
        }
        else
            return xmlNode.getNodeType() == 1 && xmlNode.hasChildNodes() && xmlNode.getFirstChild().getNodeType() == 1 && xmlNode.getFirstChild().hasChildNodes();
    }

    /**
     * Mirrors the branches of matches. After the check, processQualifiers strips the qualifiers,
     * and the node it returns is read in one of four ways.
     */
    @Override
    public void parse(TreeNode xmlNode){
        if (!matches(xmlNode)){
            throw new ArgumentException("Wrong format of array");
        }

        TreeNode node = processQualifiers(xmlNode);
        // A Description-style child (getRoleName, e.g. rdf:Description) marks the normal array
        // layout.
        TreeNode array = AbstractXmpNode.findChildNode(node, getNamespaceProvider().getRoleName());

        if (array != null){
            // Each attribute of the description becomes a SimpleProperty; an attribute whose local
            // name is xmlns is skipped.
            for(final AttributeNode attr : (Iterable<AttributeNode>) array.getAttributes()) {
                if (!"xmlns".equals(attr.getLocalName())){
                    QualifiedName field = Helpers.createName(attr.getPrefix(), attr.getLocalName(), attr.getNamespaceUri(), attr.getNodeValue());
                    addChild(new SimpleProperty(field, getNamespaceProvider(), getDocument()));
                }
            }

            for(final TreeNode current : (Iterable<TreeNode>) array.getChildNodes()) {
                // A null result means the child was not converted, so it is skipped.
                Node2 t = AbstractXmpNode.createNodeFromXml(current, getNamespaceProvider(), getDocument());
                if (t != null){
                    addChild(t);
                }
            }

        }
        else if (node.getAttributes().getNamedItem(getNamespaceProvider().getNameKey()) != null && "Resource".equals(node.getAttributes().getNamedItem(getNamespaceProvider().getNameKey()).getNodeValue())){
            // parseType Resource layout: each direct child is converted, and the cast assumes
            // every child is a ContainerNode.
            for(final TreeNode current : (Iterable<TreeNode>) node.getChildNodes()) {
                Node2 t = AbstractXmpNode.createNodeFromXml((ContainerNode) current, getNamespaceProvider(), getDocument());
                if (t != null){
                    addChild(t);
                }
            }
        }
        else if (node.getNodeType() == 1 && !node.hasChildNodes() && node.getAttributes().size() > 0 && node.getAttributes().getNamedItem(getNamespaceProvider().getDefaultName()) == null){
            // Attribute-only layout: the element has no children to read, so only its attributes
            // are turned into SimpleProperty children.
            for(final AttributeNode attr : (Iterable<AttributeNode>) node.getAttributes()) {
                if (!"xmlns".equals(attr.getLocalName())){
                    QualifiedName field = Helpers.createName(attr.getPrefix(), attr.getLocalName(), attr.getNamespaceUri(), attr.getNodeValue());
                    addChild(new SimpleProperty(field, getNamespaceProvider(), getDocument()));
                }
            }

        }
        else{
            // Nested layout: each element child that has children is converted and kept only as an
            // ArrayProperty, then its own element children are added to that property in a second
            // step.
            for(final TreeNode element : (Iterable<TreeNode>) node.getChildNodes()) {
                if (element.getNodeType() == 1){
                    ArrayProperty property = null;
                    if (element.hasChildNodes()){
                        property = ValueConverter.coerceTo(AbstractXmpNode.createNodeFromXml(
                                                element, getNamespaceProvider(), getDocument()), ArrayProperty.class);
                        // A nested element that does not resolve to an ArrayProperty is skipped,
                        // and parsing goes on with the next sibling.
                        if (property == null) continue;
                        // The converted child takes the name, namespace and prefix of the XML
                        // element it came from.
                        property.getInfo().setLocalName(element.getNodeLocalName());
                        property.getInfo().setNamespaceUri(element.getNodeNamespaceUri());
                        property.getInfo().setPrefix(element.getNodePrefix());
                        addChild(property);
                    }

                    // Reached only when the element had children and converted to an
                    // ArrayProperty; an element without children leaves property null and adds
                    // nothing.
                    if (property != null){
                        ArrayProperty finalProperty = property;
                        for(final TreeNode current : (Iterable<TreeNode>) element.getChildNodes()) {
                            if (current.getNodeType() == 1) {
                                // Element items without any content are dropped.
                                if (current.getFirstChild() == null) continue;
                                // A text first child yields a SimpleProperty valued with the inner
                                // text, and a language attribute on the item is kept as a
                                // qualifier. For example, an item with text Willkommen and
                                // language de gives a property valued Willkommen with a de
                                // language qualifier.
                                if (current.getFirstChild().getNodeType() == 3) {
                                    QualifiedName field = Helpers.createName(current.getNodePrefix(), current.getNodeLocalName(), current.getNodeNamespaceUri(), current.getInnerText());
                                    SimpleProperty text = new SimpleProperty(field, getNamespaceProvider(), getDocument());
                                    AttributeNode Lang = current.getAttributes().getNamedItem(QualifiedName.getXmlLang().toQualifiedString());
                                    if (Lang != null){
                                        text.addQualifier(Helpers.extendObject(QualifiedName.getXmlLang(), Lang.getNodeValue()));
                                    }
                                    finalProperty.addChild(text);
                                }
                                else{
                                    // Otherwise only the item's first child is converted and
                                    // added.
                                    Node2 entry = AbstractXmpNode.createNodeFromXml(current.getFirstChild(), getNamespaceProvider(), getDocument());
                                    finalProperty.addChild(entry);
                                }
                            }
                        }

                    }
                }
            }
        }
        // The name is taken from the outer xmlNode, not from the node processQualifiers returned,
        // and is set only after the children are in place.
        getInfo().setLocalName(xmlNode.getNodeLocalName());
        getInfo().setNamespaceUri(xmlNode.getNodeNamespaceUri());
        getInfo().setPrefix(xmlNode.getNodePrefix());
    }

    /**
     * Type code 0 identifies this class; ChainedMatcher.visit returns it when this matcher accepts
     * a node.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * Linear search by qualified string that returns the first child whose name equals key, or
     * null. Each comparison calls the child's getInfo, which for ArrayProperty children first
     * rebuilds their value.
     */
    public Node2 findChild(String key){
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
    public TreeNode toNode(){
        // A property still named QualifiedName.getNone() cannot be written.
        if (QualifiedName.isEqual(getInfo(), QualifiedName.getNone())){
            throw new InvalidOperationException("Element is not initialized.");
        }

        ContainerNode root = getDocument().createElement(getInfo().getPrefix(), getInfo().getLocalName(), getInfo().getNamespaceUri());
        // serializeQualifiers returns the node that receives the value, so the Description element
        // is appended there rather than directly to root.
        TreeNode valueNode = serializeQualifiers(root);

        // A Description element in the provider's prefix and base namespace wraps all children,
        // and it is written even when there are none.
        TreeNode role = getDocument().createElement(getNamespaceProvider().getPrefix(), "Description", getNamespaceProvider().getBaseName());

        Iterator iterator = getEnumerator();
        while (iterator.hasNext()) {
            role.appendChild(((Node2) iterator.next()).toNode());
        }

        valueNode.appendChild(role);
        return root;
    }

    @Override
    protected final boolean isChildAllowed(Node2 entry){
        // The base rule runs first; after it, a child whose qualified name matches an existing
        // child's is refused.
        if (!super.isChildAllowed(entry)){
            return false;
        }

        return findChild(entry.getInfo().toQualifiedString()) == null;
    }

    @Override
    public QualifiedName getInfo(){
        // The array is sized by getCount before the enumeration fills it, all under the lock from
        // super.getLock().
        synchronized(super.getLock()) {
            // update current value
            KeyValuePair<String, XmpValue>[] items = new KeyValuePair[getCount()];
            Iterator enumerator = getEnumerator();
            int i = 0;
            while(enumerator.hasNext()) {
                QualifiedName info = ((Node2) enumerator.next()).getInfo();
                // Each child contributes a pair of its qualified name and value; for example, a
                // child dc:title valued Hello gives the pair (dc:title, Hello).
                items[i] = new KeyValuePair<>(info.toQualifiedString(), info.getLanguage());
                i++;
            }
            // The value is rebuilt from the children on each call, so callers see the current
            // children without a separate update step; the cost grows with the child count.
            setQualifier(Helpers.extendValue(super.getInfo(), new XmpValue(items)));

            return super.getInfo();
        }
    }

}
