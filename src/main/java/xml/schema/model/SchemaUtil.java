/*
 * Gathers static helpers for schema components: reading the form, use and processContents strings
 * as small codes, reading QNames and ids, keeping attributes the schema vocabulary does not
 * define, filing named components in a NodeMap by the duplicate and redefinition rules, and
 * building a component's attribute uses from its own attributes and the groups it references.
 * buildAttributeUses files every use through addAttributeUse and addToTable. isCompatibleValue
 * folds type codes into primitive codes with primitiveCode before choosing how to compare two
 * typed values, recursing once when one side is untyped.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;

/**
 * Helpers the schema components share while they are read, and those the validators use: the
 * parser context of a reader, and the value equality of typed key values.
 */
public final class SchemaUtil {

	private SchemaUtil() {
	}

	static boolean isNCName(String name) {
		return XmlChars.isNCName(name);
	}

	/**
	 * Keeps the reader's current attribute on obj: a namespace declaration goes to its namespaces,
	 * any other attribute (one the schema vocabulary doesn't define) to its unhandled-attribute list,
	 * which is created on first use.
	 */
	static void addUnhandledAttribute(XmlReaderBase reader, XmlNode obj) {
		// For xmlns:p the local name is the prefix being declared; a bare xmlns declares the
		// default namespace, filed under "".
		if ("xmlns".equals(reader.getPrefix())) {
			obj.getLocation().add(reader.getLocalName(), reader.getValue());
		} else if ("xmlns".equals(reader.getQualifiedName())) {
			obj.getLocation().add("", reader.getValue());
		} else {
			// The list is created on the first attribute kept, so a component with none keeps a
			// null handler.
			if (obj.handler == null) {
				obj.handler = new GrowableArrayList();
			}
			// The reader's attribute is copied into a standalone attribute node, keeping its
			// prefix, local name, namespace and value.
			AttributeNode attr = new DocumentNode().createAttribute(reader.getPrefix(), reader.getLocalName(),
					reader.getNamespaceUri());
			attr.setNodeValue(reader.getValue());
			obj.handler.appendItem(attr);
		}
	}

	/** form: 1 qualified, 2 unqualified, 0 for any other value. */
	static int readForm(String value) {
		// A null or unknown value falls through to 0, since equals on the literal handles null;
		// for example "Qualified" with a capital gives 0.
		if ("qualified".equals(value))
			return 1;
		if ("unqualified".equals(value))
			return 2;
		return 0;
	}

	/** use: 1 optional, 2 prohibited, 3 required, 0 for any other value. */
	static int readUse(String value) {
		// The codes are the ones the validator tests: Source treats 2 as prohibited and 3 as
		// required.
		if ("optional".equals(value))
			return 1;
		if ("prohibited".equals(value))
			return 2;
		if ("required".equals(value))
			return 3;
		return 0;
	}

	/** processContents: 1 skip, 2 lax, 3 strict, 0 for any other value. */
	static int readProcessContents(String value) {
		// The codes are the ones the validator tests: Source skips a wildcard with 1 and requires
		// a declaration with 3.
		if ("skip".equals(value))
			return 1;
		if ("lax".equals(value))
			return 2;
		if ("strict".equals(value))
			return 3;
		return 0;
	}

	/**
	 * A QName attribute value (Namespaces in XML, section 4): its prefix is resolved at the
	 * reader's position, an unprefixed name takes the default namespace. An invalid name or an
	 * unbound prefix is reported and gives the empty name.
	 */
	static QualifiedName readQName(XmlReaderBase reader, String value, Sink context) {
		// Surrounding whitespace is trimmed first, so " xs:int " reads like "xs:int".
		String text = value == null ? "" : value.trim();
		// Only the first colon splits: "xs:int" gives prefix xs and local name int, while "a:b:c"
		// leaves "b:c" as the local name to be checked as an NCName.
		int colon = text.indexOf(':');
		String prefix = colon < 0 ? "" : text.substring(0, colon);
		String local = colon < 0 ? text : text.substring(colon + 1);
		if ((colon >= 0 && !isNCName(prefix)) || !isNCName(local)) {
			XmlNode.reportError(context, text + " is an invalid QName. Either name or namespace is not a NCName", null);
			return QualifiedName.EMPTY;
		}
		// An unprefixed name looks up the prefix "", so it takes the default namespace in scope;
		// with none bound it gets no namespace, while a prefixed name with no binding is an error.
		String ns = reader.lookupNamespace(prefix);
		if (ns == null) {
			if (colon >= 0) {
				XmlNode.reportError(context, "Namespace Prefix '" + prefix + "' could not be resolved", null);
				return QualifiedName.EMPTY;
			}
			ns = "";
		}
		return new QualifiedName(local, ns);
	}

	/**
	 * Records the id of a component: it must be an NCName and unique within the schema; a bad or
	 * repeated id is reported on the component.
	 */
	static void addId(String id, XmlNode obj, java.util.Map<String, XmlNode> ids, Sink context) {
		// A null id is ignored. The first component to use an id keeps it; a later one with the
		// same id is reported and not filed.
		if (id == null)
			return;
		if (!isNCName(id)) {
			obj.reportNode(context, id + " is not a valid id attribute");
		} else if (ids.containsKey(id)) {
			obj.reportNode(context, "Duplicate id attribute " + id);
		} else {
			ids.put(id, obj);
		}
	}

	/**
	 * Stores a named component: a second one under the same name is reported unless one of the
	 * two redefines the other.
	 */
	static void addToTable(NodeMap table, XmlNode obj, QualifiedName name, Sink context) {
		// When the name is taken, a checked newcomer replaces the existing entry and records it as
		// its owner if it has none; a checked existing entry stays and records the newcomer as its
		// owner. Otherwise the newcomer is reported and the first entry kept.
		if (table.contains(name)) {
			XmlNode existing = table.get(name);
			if (obj.checked) {
				if (obj.owner == null)
					obj.owner = existing;
				table.set(name, obj);
				return;
			}
			if (existing.checked) {
				if (existing.owner == null)
					existing.owner = obj;
				return;
			}
			obj.reportNode(context, "Named item " + name + " was already contained in the schema object table.");
			return;
		}
		table.set(name, obj);
	}

	/**
	 * Compares form, type name and fixed and default values, not the names; a null or
	 * non-attribute entry never counts as the same.
	 */
	private static boolean sameAttribute(SchemaAttribute a, XmlNode other) {
		if (!(other instanceof SchemaAttribute))
			return false;
		SchemaAttribute b = (SchemaAttribute) other;
		return a.getForm() == b.getForm() && a.getSchemaTypeName().equals(b.getSchemaTypeName())
				&& java.util.Objects.equals(a.getFixedValue(), b.getFixedValue())
				&& java.util.Objects.equals(a.getDefaultValue(), b.getDefaultValue());
	}

	private static void addAttributeUse(NodeMap uses, SchemaAttribute attribute, Sink context, boolean skipEquivalent) {
		// A reference is filed under the referenced name, a local declaration under its own. With
		// skipEquivalent, an equivalent declaration already filed under that name is not filed
		// again, so it raises no duplicate report.
		QualifiedName ref = attribute.getRefName();
		if (ref != null && !ref.isEmpty() && (!skipEquivalent || !sameAttribute(attribute, uses.get(ref))))
			addToTable(uses, attribute, ref, context);
		else if (!skipEquivalent || !sameAttribute(attribute, uses.get(attribute.getQualifiedName())))
			addToTable(uses, attribute, attribute.getQualifiedName(), context);
	}

	/**
	 * Builds the attribute uses of a component from its attributes and attribute-group references
	 * (XML Structures, section 3.4.2): each referenced group is validated and its uses taken over,
	 * a group that reaches itself is reported, and a repeated attribute name is reported. The
	 * wildcard in effect comes back in wildcardOut[0]: the component's own, else the last
	 * group's. Returns the number of errors reported.
	 */
	static int buildAttributeUses(NodeMap uses, Sink context, CompilationContext schema, NodeList2 items,
			AnyAttribute wildcard, AnyAttribute[] wildcardOut, XmlAttributeGroup redefined, boolean skipEquivalent) {
		// The component's own wildcard is taken only when the caller has not already put one in
		// wildcardOut[0].
		int errorCount = 0;
		if (wildcard != null && wildcardOut[0] == null)
			wildcardOut[0] = wildcard;
		// Holds only the names of the component's own attribute declarations, so a name repeated
		// among them is reported here even before addToTable sees it.
		java.util.ArrayList<QualifiedName> names = new java.util.ArrayList<QualifiedName>();
		for (int i = 0; i < items.size(); i++) {
			XmlNode item = items.itemAt(i);
			if (item instanceof AttributeGroupRef) {
				AttributeGroupRef ref = (AttributeGroupRef) item;
				// A reference to the group being redefined resolves to the redefined group given,
				// not to the one filed in the schema.
				XmlAttributeGroup group = redefined != null && ref.getRefName().equals(redefined.getQualifiedName())
						? redefined : schema.findAttributeGroup(ref.getRefName());
				if (group == null) {
					// A missing group is skipped either way; a lenient schema only keeps it from
					// being reported.
					if (!schema.lenient)
						ref.reportNode(context, "Referenced attribute group " + ref.getRefName()
								+ " was not found in the corresponding schema.");
					continue;
				}
				// resolved marks a group whose uses are being built. A reference reaching it
				// again, as when group A references B and B references A, is reported instead of
				// recursing. The finally clears the mark even when validation throws.
				if (group.resolved) {
					group.reportNode(context, "Attribute group recursion was found: " + ref.getRefName());
					continue;
				}
				try {
					group.resolved = true;
					errorCount += group.validateChildren(context, schema);
				} finally {
					group.resolved = false;
				}
				// A group's wildcard is taken only when the component has none of its own, and a
				// later group overwrites an earlier one, so the last group's wins.
				if (group.getWildcard() != null && wildcard == null)
					wildcardOut[0] = group.getWildcard();
				// Only attribute declarations among the group's uses are filed into the
				// component's table.
				java.util.Iterator entries = group.getAttributeUses().values().iterator();
				while (entries.hasNext()) {
					Object use = entries.next();
					if (use instanceof SchemaAttribute)
						addAttributeUse(uses, (SchemaAttribute) use, context, skipEquivalent);
				}
			} else if (item instanceof SchemaAttribute) {
				SchemaAttribute attribute = (SchemaAttribute) item;
				errorCount += attribute.validateChildren(context, schema);
				if (names.contains(attribute.getQualifiedName()))
					attribute.reportNode(context, "Duplicate attributes was found for '" + attribute.getQualifiedName() + "'");
				names.add(attribute.getQualifiedName());
				addAttributeUse(uses, attribute, context, skipEquivalent);
			} else if (item instanceof AnyAttribute && wildcard != null) {
				wildcardOut[0] = (AnyAttribute) item;
				wildcard.validateChildren(context, schema);
			}
		}
		// Counts only the errors validateChildren returns; the reports made here are not counted.
		return errorCount;
	}

	/**
	 * The parser context of the document a reader reads: the reader's own when it can tell one (a
	 * Resolver), else null.
	 */
	public static app.schema.validate.ParseContext getOwnerSchema(app.schema.validate.Reader reader) {
		// Any other reader, null included, gives null.
		return reader instanceof app.schema.validate.Resolver ? ((app.schema.validate.Resolver) reader).getResult() : null;
	}

	/**
	 * Whether two typed values are equal, as identity constraints compare their fields (XML
	 * Schema Part 2, section 2.2: the value spaces of the primitive types are disjoint, a derived
	 * type shares its primitive's). So integer 1 equals decimal 1.0, but float 1 does not equal
	 * double 1; floats and doubles are equal when they are the same number, NaN included, with 0
	 * and -0 apart (sections 3.2.4 and 3.2.5); a list equals a list of as many equal items. A
	 * value with no type of its own (anySimpleType, anyAtomicType, untypedAtomic) is read as the
	 * other's type, as XPath 2.0 compares untyped values; two such values compare as they are. A
	 * missing type stands for anySimpleType; a missing value equals nothing.
	 */
	public static boolean isCompatibleValue(ValueType type, Object value, ValueType otherType, Object otherValue) {
		// A missing value makes the pair unequal, even when both are missing.
		if (value == null || otherValue == null)
			return false;
		if (type == null)
			type = ValueType.getAnySimpleType();
		if (otherType == null)
			otherType = ValueType.getAnySimpleType();
		// Values are unwrapped first, so wrapped and bare forms of a value compare alike.
		value = ValueType.unwrap(value);
		otherValue = ValueType.unwrap(otherValue);
		int primitive = primitiveCode(type.getTypeCode());
		int otherPrimitive = primitiveCode(otherType.getTypeCode());
		// Two untyped values are compared as they stand: "1" and "1.0" differ.
		if (primitive == 10 && otherPrimitive == 10)
			return sameItems(value, otherValue);
		if (primitive == 10 || otherPrimitive == 10) {
			// the untyped side is read as a value of the typed side's type
			boolean untypedFirst = primitive == 10;
			Object text = untypedFirst ? value : otherValue;
			if (!(text instanceof String))
				return false;
			ValueType typed = untypedFirst ? otherType : type;
			Object read;
			try {
				read = ValueType.unwrap(typed.convert((String) text, null, null));
			} catch (RuntimeException e) {
				return false;
			}
			return untypedFirst ? isCompatibleValue(typed, read, otherType, otherValue)
					: isCompatibleValue(type, value, typed, read);
		}
		// Values of different primitives are never equal: float 1 has code 15 and double 1 code
		// 16.
		if (primitive != otherPrimitive)
			return false;
		switch (primitive) {
		case 14:
			// compareTo ignores scale, so decimal 1.0 and integer 1 are equal. A value of another
			// kind falls back to equals.
			java.math.BigDecimal x = toBigDecimal(value);
			java.math.BigDecimal y = toBigDecimal(otherValue);
			return x != null && y != null ? x.compareTo(y) == 0 : value.equals(otherValue);
		case 15:
		case 16:
			// Float.compare and Double.compare make NaN equal to NaN and keep 0 apart from -0,
			// unlike ==.
			if (value instanceof Number && otherValue instanceof Number)
				return primitive == 15
						? Float.compare(((Number) value).floatValue(), ((Number) otherValue).floatValue()) == 0
						: Double.compare(((Number) value).doubleValue(), ((Number) otherValue).doubleValue()) == 0;
			return value.equals(otherValue);
		case 1:
			return sameItems(value, otherValue);
		default:
			// A result of 0 means equal and any other result except 2 means unequal; 2 falls back
			// to comparing the values as they are.
			int order = type.compareValues(value, otherValue);
			return order != 2 ? order == 0 : sameItems(value, otherValue);
		}
	}

	/**
	 * The type code of the primitive type a type code's type derives from (the codes of
	 * getTypeCode: 1 a list, 10 anySimpleType, anyAtomicType and untypedAtomic; 12 string and the
	 * types derived from it; 14 decimal and the integer types; 17 duration and its two subtypes;
	 * any other code is its own primitive).
	 */
	private static int primitiveCode(int typeCode) {
		// && binds tighter than ||: codes 0 and 2 to 9, and 11, fold to 10; code 10 itself reaches
		// the last line and stays 10; code 1 stays a list.
		if (typeCode == 11 || typeCode < 10 && typeCode != 1)
			return 10;
		if (typeCode >= 31 && typeCode <= 39)
			return 12;
		if (typeCode >= 40 && typeCode <= 52)
			return 14;
		if (typeCode == 53 || typeCode == 54)
			return 17;
		return typeCode;
	}

	/** A value of the decimal family (Decimal, BigInteger or a Java integer) as a BigDecimal, or null. */
	private static java.math.BigDecimal toBigDecimal(Object value) {
		if (value instanceof app.convert.Decimal)
			return app.convert.Decimal.toBigDecimal((app.convert.Decimal) value);
		if (value instanceof java.math.BigDecimal)
			return (java.math.BigDecimal) value;
		if (value instanceof java.math.BigInteger)
			return new java.math.BigDecimal((java.math.BigInteger) value);
		// Java integers convert exactly through longValue; float, double and other kinds give
		// null.
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
			return java.math.BigDecimal.valueOf(((Number) value).longValue());
		return null;
	}

	/** Equal values as they are: arrays (lists, binary values) item by item, else by equals. */
	private static boolean sameItems(Object value, Object otherValue) {
		// Arrays are compared item by item with equals; an Object[] against a byte[] falls through
		// to equals, which for arrays compares identity.
		if (value instanceof Object[] && otherValue instanceof Object[])
			return java.util.Arrays.equals((Object[]) value, (Object[]) otherValue);
		if (value instanceof byte[] && otherValue instanceof byte[])
			return java.util.Arrays.equals((byte[]) value, (byte[]) otherValue);
		return value.equals(otherValue);
	}
}
