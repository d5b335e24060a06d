/*
 * Models an XMP array property as a composite node whose children are the array items. It can be
 * built from a QualifiedName whose value carries children, array values or qualifiers. It can also
 * be parsed from an XML tree element, and toNode serializes it back to XML. kind picks the
 * container: 0 is Seq, 1 is Bag and 2 is Alt. getInfo rebuilds the property value from the current
 * children on every read.
 */
package app.pdf.tree;

import app.forms.Helpers;
import app.forms.QualifiedName;
import app.forms.XmpValue;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.KeyValuePair;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.TreeNode;
import app.value.StringIndex;
import app.value.ValueConverter;

import java.util.Iterator;

public class ArrayNode extends CompositeNode implements Node2, NodeCollection {
	/**
	 * The order matters. parse maps index 0 (Bag) to kind 1, index 1 (Seq) to kind 0 and index 2
	 * (Alt) to kind 2, matching the names toNode writes for each kind.
	 */
	private static final StringIndex BASE_TYPES = new StringIndex("Bag", "Seq", "Alt");
	private int kind;
	/**
	 * kind and typed have no field initializers, so values set through setKind while the
	 * superclass constructor runs are kept. Each constructor falls back to kind 1 (Bag) only when
	 * typed is still false.
	 */
	private boolean typed;

	public ArrayNode(QualifiedName info, NodeAttributes schema, Placeholder helper) {
		super(info, schema, helper);
		if (!this.typed) {
			this.kind = 1;
		}

		// Only directions 0 and 1 are accepted. Any other direction throws before a child is
		// added.
		if (info.getDirection() != 1 && info.getDirection() != 0) {
			throw new ArgumentException("field should be array");
		} else {
			XmpValue[] array = info.getLanguage().getChildren();
			QualifiedName[] elements = Helpers.getArrayValues(info.getLanguage());
			KeyValuePair<String, XmpValue>[] qualifiers = info.getLanguage().getQualifiers();
			// Only one source is used, checked in this order: child values, then array values,
			// then qualifiers.
			if (array != null) {
				for (XmpValue value : array) {
					Node2 node;
					if (value.hasStructValue()) {
						// A struct value becomes a nested node that shares this array's schema and
						// helper.
						node = AbstractXmpNode.createNode(Helpers.getStructValue(value), schema, helper);
					} else {
						if (!value.hasEntryValue()) {
							// A plain value becomes an li literal through addLiteral, and the loop
							// skips the addChild below.
							this.addLiteral(AbstractXmpNode.valueToString(value));
							continue;
						}

						KeyValuePair entry = value.getEntryValue().copy();
						// The entry key is split at ':' into a prefix and a local name, so
						// "dc:title" gives prefix "dc" and local name "title". The prefix is
						// resolved to a namespace through the namespace provider.
						String[] name = StringUtil.splitOnChar((String) entry.getKey(), ':');
						node = AbstractXmpNode.createNode(Helpers.createNamed(name[0], name[1], this.getNamespaceProvider().resolve(name[0]), (XmpValue) entry.getValue()), this.getNamespaceProvider(), helper);
					}

					this.addChild(node);
				}
			} else if (elements != null) {
				for (QualifiedName name : elements) {
					this.addChild(AbstractXmpNode.createNode(name, schema, helper));
				}
			} else if (qualifiers != null) {
				for (KeyValuePair<String, XmpValue> pair : qualifiers) {
					KeyValuePair entry = pair.copy();
					String[] name = StringUtil.splitOnChar((String) entry.getKey(), ':');
					// Qualifier pairs are split the same way, but their values are first unwrapped
					// through ValueConverter.unwrap.
					this.addChild(AbstractXmpNode.createNode(Helpers.createName(name[0], name[1], this.getNamespaceProvider().resolve(name[0]), ValueConverter.unwrap(entry.getValue())), this.getNamespaceProvider(), helper));
				}
			}

		}
	}

	public ArrayNode(NodeAttributes schema, Placeholder helper) {
		super(schema, helper);
		if (!this.typed) {
			this.kind = 1;
		}
	}

	public ArrayNode(TreeNode element, NodeAttributes schema, Placeholder helper) {
		super(element, schema, helper);
		if (!this.typed) {
			this.kind = 1;
		}

	}

	@Override
	public boolean matches(TreeNode element) {
		// Null never matches. A struct wrapper is unwrapped to its prefix:value child and checked
		// recursively. Otherwise only an element (node kind 1) matches, and only when it has a
		// child named by the provider's element name, attribute name or URI.
		if (element == null) {
			return false;
		} else if (this.isStructNode(element)) {
			return this.matches(AbstractXmpNode.findChildNode(element.getValueNode(), StringUtil.concat(this.getNamespaceProvider().getPrefix(), ":value")));
		} else {
			return element.getNodeKind() != 1 ? false : AbstractXmpNode.findChildNode(element, this.getNamespaceProvider().getElementName()) != null || AbstractXmpNode.findChildNode(element, this.getNamespaceProvider().getAttributeName()) != null || AbstractXmpNode.findChildNode(element, this.getNamespaceProvider().getUri()) != null;
		}
	}

	@Override
	public void parse(TreeNode element) {
		if (!this.matches(element)) {
			throw new ArgumentException("Wrong format of array");
		} else {
			// The container tag is the first element child of the node processQualifiers returns.
			// If there is none, the tag falls back to that node's value node.
			TreeNode markerNode = this.processQualifiers(element);
			TreeNode tag = markerNode.getValueNode();
			Iterator iterator = markerNode.getChildren().enumerator();

			while (iterator.hasNext()) {
				TreeNode node = (TreeNode) iterator.next();
				if (node.getNodeKind() == 1) {
					tag = node;
					break;
				}
			}

			iterator = tag.getChildren().iterator();

			while (iterator.hasNext()) {
				TreeNode child = (TreeNode) iterator.next();
				// Only element children that have a value node become items. Text values become
				// SimpleProperty nodes, with any xml:lang attribute attached as a qualifier. Other
				// values are built by createNodeFromXml.
				if (child.getNodeKind() == 1 && child.getValueNode() != null) {
					Node2 newNode;
					QualifiedName qi;
					XmpValue value;
					if (child.getValueNode().getNodeKind() == 3) {
						qi = Helpers.createNamed(child.getPrefix(), child.getLocalName(), child.getNamespaceUri(), XmpValue.fromString(child.getTextValue()));
						newNode = new SimpleProperty(qi, this.getNamespaceProvider(), this.getDocument());
						AttributeNode value2 = child.getAttributes().findAttribute(QualifiedName.getXmlLang().toQualifiedString());
						if (value2 != null) {
							qi = QualifiedName.getXmlLang();
							value = new XmpValue(value2.getNodeValue());
							((SimpleProperty) newNode).addQualifier(Helpers.extendValue(qi, value));
						}
					} else {
						if (child.getNodeKind() != 1 || child.getValueNode() == null) {
							continue;
						}

						if (child.getValueNode().getNodeKind() != 3) {
							newNode = AbstractXmpNode.createNodeFromXml(child.getValueNode(), this.getNamespaceProvider(), this.getDocument());
						} else {
							qi = Helpers.createNamed(child.getPrefix(), child.getLocalName(), child.getNamespaceUri(), XmpValue.fromString(child.getTextValue()));
							newNode = new SimpleProperty(qi, this.getNamespaceProvider(), this.getDocument());
							AttributeNode value2 = child.getAttributes().findAttribute(QualifiedName.getXmlLang().toQualifiedString());
							if (value2 != null) {
								qi = QualifiedName.getXmlLang();
								value = new XmpValue(value2.getNodeValue());
								((SimpleProperty) newNode).addQualifier(Helpers.extendValue(qi, value));
							}
						}
					}

					this.addChild(newNode);
				}
			}

			// The tag's local name decides kind: a Seq tag gives index 1 and kind 0. Any other
			// name throws, after the children have already been added.
			int index = BASE_TYPES.indexOf(tag.getLocalName());
			switch (index) {
				case 0:
					this.setKind(1);
					break;
				case 1:
					this.setKind(0);
					break;
				case 2:
					this.setKind(2);
					break;
				default:
					throw new ArgumentException("Wrong format of XML");
			}

			// Sets the qualifier to the element's name with an empty array value. getInfo fills in
			// that value from the children when it is read.
			this.setQualifier(Helpers.createNamed(element.getPrefix(), element.getLocalName(), element.getNamespaceUri(), new XmpValue(new XmpValue[0])));
		}
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public TreeNode toNode() {
		// A node whose info still equals None cannot be serialized.
		if (QualifiedName.isEqual(this.getInfo(), QualifiedName.getNone())) {
			throw new InvalidOperationException("Element is not initialized.");
		} else {
			ContainerNode array = this.getDocument().createElement(this.getInfo().getPrefix(), this.getInfo().getLocalName(), this.getInfo().getNamespaceUri());
			// The container element is appended to whatever serializeQualifiers returns, while the
			// outer property element is what the method returns.
			TreeNode qualified = this.serializeQualifiers(array);
			TreeNode node;
			switch (this.getKind()) {
				case 0:
					node = this.getDocument().createElement(this.getNamespaceProvider().getPrefix(), "Seq", this.getNamespaceProvider().getBaseName());
					break;
				case 1:
					node = this.getDocument().createElement(this.getNamespaceProvider().getPrefix(), "Bag", this.getNamespaceProvider().getBaseName());
					break;
				case 2:
					node = this.getDocument().createElement(this.getNamespaceProvider().getPrefix(), "Alt", this.getNamespaceProvider().getBaseName());
					break;
				default:
					throw new ArgumentOutOfRangeException();
			}

			Iterator children = this.getChildNodes().iterator();

			while (children.hasNext()) {
				Node2 child = (Node2) children.next();
				// Type-2 children already named prefix:li are appended as they are. Children whose
				// info is None are wrapped in a new li element. Children matching neither rule are
				// not written.
				if (child.getType() == 2 && StringUtil.areEqual(child.getInfo().toQualifiedString(), StringUtil.concat(this.getNamespaceProvider().getPrefix(), ":li"))) {
					node.appendChild(child.toNode());
				} else if (QualifiedName.isEqual(child.getInfo(), QualifiedName.getNone())) {
					TreeNode item = this.getDocument().createElement(this.getNamespaceProvider().getPrefix(), "li", this.getNamespaceProvider().getBaseName());
					item.appendChild(child.toNode());
					node.appendChild(item);
				}
			}

			qualified.appendChild(node);
			return array;
		}
	}

	public void addLiteral(String value) {
		NodeAttributes schema = this.getNamespaceProvider();
		// Builds an li SimpleProperty in the provider's base namespace. For example,
		// addLiteral("x") adds an li item with value x.
		QualifiedName qi = Helpers.createNamed(schema.getPrefix(), "li", schema.getBaseName(), new XmpValue(value));
		this.addChild(new SimpleProperty(qi, this.getNamespaceProvider(), this.getDocument()));
	}

	public int getKind() {
		return this.kind;
	}

	/**
	 * Marking the kind as explicit stops the constructors from replacing it with the Bag default.
	 */
	public void setKind(int value) {
		this.kind = value;
		this.typed = true;
	}

	@Override
	public QualifiedName getInfo() {
		// Holds the base class lock while the array is sized from getCount and filled from the
		// enumerator.
		synchronized (super.getLock()) {
			XmpValue[] array = new XmpValue[this.getCount()];
			int i = 0;

			Iterator children;
			Node2 child;
			for (children = this.enumerator(); children.hasNext(); ++i) {
				child = (Node2) children.next();
				QualifiedName qi = child.getInfo();
				// A child named with the provider's label name contributes its bare value. Any
				// other child contributes a name-to-value pair, so a child named dc:title with
				// value v becomes the pair (dc:title, v).
				if (StringUtil.areEqual(qi.toQualifiedString(), this.getNamespaceProvider().getLabelName())) {
					array[i] = qi.getLanguage();
				} else {
					array[i] = new XmpValue(new KeyValuePair(qi.toQualifiedString(), qi.getLanguage()));
				}
			}

			// Each read replaces this node's qualifier with the rebuilt array before returning it.
			this.setQualifier(Helpers.extendValue(super.getInfo(), new XmpValue(array)));
			return super.getInfo();
		}
	}
}
