/*
 * Parses document type declarations into a ParseContext2. build takes the name and ids given to
 * setSource, reads the internal subset text (or the rest of the input when none was set), then
 * loads the external subset through the resolver. The cursor fields text, pos, internal and
 * baseUri are shared by all the private readers, and read saves and restores them around each
 * pass. A parameter-entity reference is spliced into text in place and read again from the same
 * position. A running expansion count, weighted per entity, bounds the total work. Grammar errors
 * throw XmlException; validity problems are added to the model and reading goes on.
 */
package app.schema.validate;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.errors.xml.XmlSchemaException;
import app.io.AbstractReader;
import app.io.StringReader;
import app.io.files.Stream;
import app.lib.core.runtime.compat.system.array.Uri;
import app.xml.parse.XmlException;
import java.util.HashMap;
import java.util.HashSet;
import xml.schema.model.ValueType;

/**
 * Reads a document type definition into a ParseContext2 (XML 1.0, section 2.8): the document
 * type's name and external id, then the markup declarations of its internal subset and, with a
 * resolver, of its external subset: element types with their content models, attribute lists,
 * general and parameter entities, notations. Parameter-entity references are replaced by their
 * text, conditional sections of the external subset are included or ignored, comments and
 * processing instructions are read past. Validity errors go to the model's error list;
 * malformed declarations throw XmlException.
 */
public final class SchemaBuilder {
	/**
	 * Appears in error messages and becomes the model's base URI.
	 */
	private final String sourceName;
	/**
	 * Read to its end only when no internal subset was set.
	 */
	private AbstractReader input;
	private ContextHolder nameTable;
	private EntityResolver resolver;
	private String name;
	private String publicId;
	private String systemId;
	private String subset;
	private ParseContext2 model;
	// The declarations being read, where they are read, and whether they are the internal subset.
	private String text;
	private int pos;
	/**
	 * True while the internal subset is read. It turns on the bans on conditional sections and on
	 * parameter-entity references inside declarations.
	 */
	private boolean internal;
	private String baseUri;
	/**
	 * A running total for the whole build that is never reset; countExpansion throws once it
	 * passes 10000.
	 */
	private int expansions;
	// For each internal entity, the references its replacement text stands for (parameter entities under '%' + name).
	private final HashMap<String, Integer> weights = new HashMap<String, Integer>();

	SchemaBuilder(String sourceName, StringReader input) {
		this.sourceName = sourceName;
		this.input = input;
	}

	/** A builder for a document whose fragment of the given type is read elsewhere. */
	public SchemaBuilder(String fragment, int fragmentType, ParseContext context) {
		// Without a context the source name is empty and there is no name table, so build makes a
		// fresh ContextHolder.
		this.sourceName = context != null ? context.getBaseUri() : "";
		this.input = new StringReader(fragment == null ? "" : fragment);
		this.nameTable = context != null ? context.getParentContext() : null;
	}

	SchemaBuilder(AbstractReader input, ContextHolder nameTable) {
		this.sourceName = "";
		this.input = input;
		this.nameTable = nameTable;
	}

	/** A builder over the text of a stream (an external entity), its encoding detected from its first bytes. */
	SchemaBuilder(String uri, Stream stream, ContextHolder nameTable) {
		this.sourceName = uri;
		this.input = new StringReader(stream == null ? "" : new CheckedReader(stream).readToEnd());
		this.nameTable = nameTable;
	}

	/** The resolver the external subset and external parameter entities are read with. */
	public void setOptions(Object options) {
		// Anything that is not an EntityResolver clears the resolver, and then neither the
		// external subset nor external entities are read.
		this.resolver = options instanceof EntityResolver ? (EntityResolver) options : null;
	}

	public void setResolver(EntityResolver resolver) {
		this.resolver = resolver;
	}

	public void setSource(String name, String publicId, String systemId, String internalSubset) {
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.subset = internalSubset;
	}

	/** setSource under the name the validating reader calls. */
	public void parseDocumentType(String name, String publicId, String systemId, String internalSubset) {
		setSource(name, publicId, systemId, internalSubset);
	}

	/** Reads the document type of the given name, ids and internal subset and returns its model. */
	public ParseContext2 parseDescriptor(String name, String publicId, String systemId, String internalSubset) {
		setSource(name, publicId, systemId, internalSubset);
		return build();
	}

	/** The input not read yet (the whole text of an external entity). */
	public AbstractReader MACHINE() {
		return this.input;
	}

	/** Reads the declarations; the model is built once. */
	public ParseContext2 build() {
		// The first model is cached, so setSource calls after the first build do not change what
		// is returned.
		if (model != null)
			return model;
		model = new ParseContext2(nameTable != null ? nameTable : new ContextHolder());
		// The document type name is stored through setSystemId, the public id through setPrefix,
		// the system id through setLocalName and the internal subset through setNamespaceUri. Code
		// reading the model must use those same slots.
		model.setSystemId(name);
		model.setPrefix(publicId);
		model.setLocalName(systemId);
		model.setNamespaceUri(subset);
		model.setBaseUri(sourceName == null ? "" : sourceName);
		model.setResolver(resolver);
		String declarations = subset;
		if (declarations == null && input != null) {
			String rest = input.readToEnd();
			declarations = rest == null ? "" : rest;
		}
		read(declarations, true, model.getBaseUri());
		// The external subset is read after the internal one. Duplicate element and notation
		// declarations are reported and the first one is kept, so internal declarations of those
		// win.
		if (systemId != null && systemId.length() > 0 && resolver != null) {
			String external = load(model.getBaseUri(), systemId);
			if (external != null)
				read(stripTextDeclaration(external), false, resolvedUri(model.getBaseUri(), systemId));
		}
		return model;
	}

	// ---- input -----------------------------------------------------------------------------

	private Uri resolvedUriOf(String base, String relative) {
		// Reached only from build after a resolver check, so resolver is set here.
		Uri baseUri = null;
		try {
			if (base != null && base.length() > 0)
				baseUri = new Uri(base);
		} catch (RuntimeException notAUri) {
			// an unparsable base is left out; the reference is resolved on its own
		}
		return resolver.resolveEntityUri(baseUri, relative);
	}

	private String resolvedUri(String base, String relative) {
		Uri uri = resolvedUriOf(base, relative);
		return uri == null ? "" : uri.toString();
	}

	// The text of an external resource, or null when it cannot be read.
	private String load(String base, String relative) {
		// A failure to resolve or read is recorded in the model and gives null, so build skips the
		// external subset instead of stopping. A result that is not a Stream gives null with no
		// record.
		try {
			Uri uri = resolvedUriOf(base, relative);
			if (uri == null)
				return null;
			Object resolved = resolver.resolveEntity(uri, null, ValueConverter.typeOf(Stream.class));
			if (!(resolved instanceof Stream))
				return null;
			Stream stream = (Stream) resolved;
			try {
				return new CheckedReader(stream).readToEnd();
			} finally {
				// Runs even when reading throws, so the stream is always closed once obtained.
				stream.close();
			}
		} catch (RuntimeException e) {
			model.addChild(new XmlSchemaException("Cannot read the external resource " + relative + ": " + e.getMessage(), e));
			return null;
		}
	}

	// An external entity may start with a text declaration (XML 1.0, section 4.3.1), which is not
	// part of its replacement text.
	private static String stripTextDeclaration(String value) {
		// Requires white space after "<?xml" so that an instruction such as "<?xml-stylesheet" is
		// not removed. For "<?xml version='1.0'?><!ELEMENT a ANY>", everything from "<!ELEMENT" on
		// is kept.
		if (value.startsWith("<?xml") && value.length() > 5 && isSpace(value.charAt(5))) {
			int end = value.indexOf("?>");
			if (end > 0)
				return value.substring(end + 2);
		}
		return value;
	}

	private XmlException error(String message) {
		String where = (sourceName == null || sourceName.length() == 0) ? "" : " of " + sourceName;
		// pos counts within the current text, which may already hold spliced parameter-entity
		// text, so the offset can differ from the source position.
		return new XmlException(message + " (document type definition" + where + ", offset " + pos + ")");
	}

	private void validityError(String message) {
		model.addChild(new XmlSchemaException(message));
	}

	// ---- declarations --------------------------------------------------------------------

	private void read(String declarations, boolean internalSubset, String base) {
		// The cursor is saved and restored in finally, so a pass that throws still leaves the
		// previous text and position in place.
		String savedText = text;
		int savedPos = pos;
		boolean savedInternal = internal;
		String savedBase = baseUri;
		text = declarations == null ? "" : declarations;
		pos = 0;
		internal = internalSubset;
		baseUri = base;
		try {
			// Counts open INCLUDE sections. "]]>" is taken as a section end only while it is above
			// zero; otherwise it falls through to "A markup declaration is expected".
			int sectionDepth = 0;
			while (true) {
				skipSpace();
				if (pos >= text.length())
					break;
				if (text.startsWith("<!--", pos)) {
					pos = skipPast("-->", pos + 4);
				} else if (text.startsWith("<?", pos)) {
					pos = skipPast("?>", pos + 2);
				} else if (text.startsWith("<![", pos)) {
					if (internal)
						throw error("Conditional sections are allowed only in the external subset");
					pos += 3;
					// The keyword may come from a parameter entity. With "<![%draft;[" and draft
					// replaced by INCLUDE, the text becomes "<![ INCLUDE [", which readName and
					// expect('[') then accept.
					expandParameterEntities();
					String keyword = readName();
					skipSpace();
					expect('[');
					// An INCLUDE only raises the depth; its contents are read by this same loop as
					// ordinary declarations.
					if ("INCLUDE".equals(keyword))
						sectionDepth++;
					else if ("IGNORE".equals(keyword))
						skipIgnoredSection();
					else
						throw error("INCLUDE or IGNORE is expected");
				} else if (text.startsWith("]]>", pos) && sectionDepth > 0) {
					pos += 3;
					sectionDepth--;
				} else if (text.startsWith("<!ELEMENT", pos)) {
					pos += 9;
					readElementDeclaration();
				} else if (text.startsWith("<!ATTLIST", pos)) {
					pos += 9;
					readAttributeListDeclaration();
				} else if (text.startsWith("<!ENTITY", pos)) {
					pos += 8;
					readEntityDeclaration();
				} else if (text.startsWith("<!NOTATION", pos)) {
					pos += 10;
					readNotationDeclaration();
				} else if (text.charAt(pos) == '%') {
					// A reference between declarations is spliced here without the internal-subset
					// check that expandParameterEntities makes, so it is accepted in both subsets.
					replaceParameterEntityReference();
				} else {
					throw error("A markup declaration is expected");
				}
			}
			if (sectionDepth > 0)
				throw error("A conditional section is not closed");
		} finally {
			text = savedText;
			pos = savedPos;
			internal = savedInternal;
			baseUri = savedBase;
		}
	}

	private void skipIgnoredSection() {
		// Counts nested "<![" and "]]>" so that an inner section's end does not close the outer
		// one. For "<![IGNORE[ <![INCLUDE[ x ]]> ]]>" the depth goes 1, 2, 1, 0, and everything in
		// between is skipped character by character.
		int depth = 1;
		while (depth > 0) {
			if (pos >= text.length())
				throw error("An ignored section is not closed");
			if (text.startsWith("<![", pos)) {
				depth++;
				pos += 3;
			} else if (text.startsWith("]]>", pos)) {
				depth--;
				pos += 3;
			} else {
				pos++;
			}
		}
	}

	// <!ELEMENT Name contentspec>
	private void readElementDeclaration() {
		requireSpace();
		String elementName = readName();
		requireSpace();
		ElementInfo decl = new ElementInfo(model, elementName);
		decl.setBaseUri(baseUri);
		decl.setInternalSubset(internal);
		expandParameterEntities();
		if (text.startsWith("EMPTY", pos)) {
			pos += 5;
			decl.setEmptyContent(true);
		} else if (text.startsWith("ANY", pos)) {
			pos += 3;
			decl.setAny(true);
		} else {
			expect('(');
			expandParameterEntities();
			skipSpace();
			// This local shadows the model field, which is why the registration below writes
			// this.model.
			ContentSpec model = decl.getContentModel();
			// "#PCDATA" first makes a mixed model. Otherwise a children group is read, and its
			// occurrence mark comes after the closing ')'.
			if (text.startsWith("#PCDATA", pos)) {
				pos += 7;
				decl.setMixed(true);
				readMixed(model);
			} else {
				readGroup(decl, model);
				model.setOccurrence(readOccurrence());
			}
		}
		closeDeclaration();
		// Registration comes after the closing '>', so a malformed declaration throws before
		// anything is added. A duplicate name is reported and the first declaration kept.
		if (this.model.getStepper().contains(elementName))
			validityError(a.a.a.x5.b.a.array.StringUtils2.formatMessage("Element declaration for {0} was already added.", elementName));
		else
			this.model.getStepper().add(elementName, decl);
	}

	// Mixed: '(' S? '#PCDATA' (S? '|' S? Name)* S? ')*' | '(' S? '#PCDATA' S? ')'
	private void readMixed(ContentSpec spec) {
		// Order 1 is the value readGroup gives a '|' group, so a mixed model is stored as a
		// choice.
		spec.setOrder(1);
		HashSet<String> names = new HashSet<String>();
		while (true) {
			expandParameterEntities();
			skipSpace();
			if (pos >= text.length())
				throw error("')' is expected");
			if (text.charAt(pos) == ')') {
				pos++;
				break;
			}
			expect('|');
			expandParameterEntities();
			skipSpace();
			String child = readName();
			// A repeated name is reported and still added as a child.
			if (!names.add(child))
				validityError("The same name must not appear more than once in a mixed-content declaration: " + child);
			ContentSpec leaf = new ContentSpec(spec.getElement());
			leaf.setElementName(child);
			spec.getChildren().add(leaf);
		}
		// "(#PCDATA|a|b)*" gives two children with occurrence 2. "(#PCDATA)" gives none with
		// occurrence 0. "(#PCDATA|a)" without '*' throws.
		if (pos < text.length() && text.charAt(pos) == '*') {
			pos++;
			spec.setOccurrence(2);
		} else if (!spec.getChildren().isEmpty()) {
			throw error("'*' is expected after a mixed-content model with element names");
		} else {
			spec.setOccurrence(0);
		}
	}

	// choice | seq, the opening '(' read: cp (S? ('|' | ',') S? cp)* S? ')'
	private void readGroup(ElementInfo element, ContentSpec group) {
		// The separator stays 0 until the first ',' or '|'. A one-particle group such as "(a)"
		// therefore gets order 0, a sequence, and "(a|b,c)" throws at the ','.
		char separator = 0;
		while (true) {
			expandParameterEntities();
			skipSpace();
			ContentSpec particle = new ContentSpec(element);
			if (pos < text.length() && text.charAt(pos) == '(') {
				pos++;
				// A nested group becomes one particle; its own occurrence mark is read right after
				// its ')' on the next line.
				readGroup(element, particle);
			} else {
				particle.setElementName(readName());
			}
			particle.setOccurrence(readOccurrence());
			group.getChildren().add(particle);
			expandParameterEntities();
			skipSpace();
			if (pos >= text.length())
				throw error("')' is expected");
			char c = text.charAt(pos++);
			if (c == ')')
				break;
			if (c != '|' && c != ',')
				throw error("'|', ',' or ')' is expected");
			if (separator != 0 && separator != c)
				throw error("'|' and ',' cannot be mixed in one group");
			separator = c;
		}
		group.setOrder(separator == '|' ? 1 : 0);
	}

	/**
	 * No mark is 0, '?' is 1, '*' is 2 and '+' is 3; readMixed uses the same 2 for '*'.
	 */
	private int readOccurrence() {
		if (pos < text.length()) {
			switch (text.charAt(pos)) {
			case '?':
				pos++;
				return 1;
			case '*':
				pos++;
				return 2;
			case '+':
				pos++;
				return 3;
			default:
				break;
			}
		}
		return 0;
	}

	// <!ATTLIST Name AttDef* S? '>'
	private void readAttributeListDeclaration() {
		requireSpace();
		String elementName = readName();
		ElementDecl list = new ElementDecl(model, elementName);
		list.setBaseUri(baseUri);
		list.setInternalSubset(internal);
		// hasId covers only the attributes of this one declaration.
		boolean hasId = false;
		while (true) {
			expandParameterEntities();
			skipSpace();
			if (pos >= text.length())
				throw error("'>' is expected");
			if (text.charAt(pos) == '>') {
				pos++;
				break;
			}
			AttributeDecl def = new AttributeDecl(model, readName());
			def.setBaseUri(baseUri);
			def.setInternalSubset(internal);
			requireSpace();
			readAttributeType(def);
			requireSpace();
			readDefault(def);
			// Default types come from readDefault: 0 is a plain default value, 1 #REQUIRED, 2
			// #IMPLIED and 3 #FIXED. So an ID attribute given a value with or without #FIXED is
			// reported.
			if (def.getDatatype().getTokenizedType() == 1) {
				if (hasId)
					validityError("An element type must not have more than one ID attribute: " + elementName);
				hasId = true;
				if (def.getDefaultType() == 0 || def.getDefaultType() == 3)
					validityError("An ID attribute must have a declared default of #IMPLIED or #REQUIRED: " + def.getName());
			}
			// Within one declaration the first definition of an attribute name is kept and later
			// ones are dropped without a report.
			if (list.getAttribute(def.getName()) == null)
				list.add(def);
		}
		// The list is registered only after its '>' is read.
		model.getNodeFactory().add(elementName, list);
	}

	private void readAttributeType(AttributeDecl def) {
		expandParameterEntities();
		// An enumeration "(a|b)" gets the NMTOKEN datatype, with its values read as name tokens
		// into getEnumeration. NOTATION reads names into getNotations and needs white space before
		// its '('.
		if (pos < text.length() && text.charAt(pos) == '(') {
			pos++;
			def.setDatatype(ValueType.fromName("NMTOKEN"));
			readEnumeration(def.getEnumeration(), true);
			return;
		}
		String type = readName();
		if ("NOTATION".equals(type)) {
			requireSpace();
			expect('(');
			def.setDatatype(ValueType.fromName("NOTATION"));
			readEnumeration(def.getNotations(), false);
			return;
		}
		// CDATA maps to the type name "string" for ValueType.fromName. The other allowed keywords
		// are passed as written, and any other word throws.
		if ("CDATA".equals(type))
			type = "string";
		else if (!"ID".equals(type) && !"IDREF".equals(type) && !"IDREFS".equals(type) && !"ENTITY".equals(type)
				&& !"ENTITIES".equals(type) && !"NMTOKEN".equals(type) && !"NMTOKENS".equals(type))
			throw error("An attribute type is expected: " + type);
		def.setDatatype(ValueType.fromName(type));
	}

	// The values of an enumeration or the names of a NOTATION type, the opening '(' read.
	private void readEnumeration(a.a.a.x5.collections.GrowableList<Object> values, boolean tokens) {
		while (true) {
			expandParameterEntities();
			skipSpace();
			String value = tokens ? readNameToken() : readName();
			// A repeated value is reported and only its first occurrence kept.
			if (values.contains(value))
				validityError("The same value must not appear more than once in an enumerated attribute type: " + value);
			else
				values.add(value);
			expandParameterEntities();
			skipSpace();
			if (pos >= text.length())
				throw error("')' is expected");
			char c = text.charAt(pos++);
			if (c == ')')
				return;
			if (c != '|')
				throw error("'|' or ')' is expected");
		}
	}

	// DefaultDecl ::= '#REQUIRED' | '#IMPLIED' | (('#FIXED' S)? AttValue)
	private void readDefault(AttributeDecl def) {
		expandParameterEntities();
		if (text.startsWith("#REQUIRED", pos)) {
			pos += 9;
			def.setDefaultType(1);
			return;
		}
		if (text.startsWith("#IMPLIED", pos)) {
			pos += 8;
			def.setDefaultType(2);
			return;
		}
		if (text.startsWith("#FIXED", pos)) {
			pos += 6;
			requireSpace();
			def.setDefaultType(3);
		} else {
			def.setDefaultType(0);
		}
		// The value is normalized as tokenized when the datatype's tokenized type is nonzero. For
		// an NMTOKENS default " a\t b ", the tab becomes a space, giving " a  b ", then "a  b"
		// after trimming and "a b" after collapsing.
		String value = normalizeAttributeValue(readLiteral(), def.getDatatype().getTokenizedType() != 0);
		def.setDefaultValue(value);
		try {
			// Only an EncodingException becomes a validity error; any other exception from
			// parseValue propagates.
			def.getDatatype().parseValue(value, model.getContext(), null);
		} catch (app.convert.EncodingException e) {
			validityError("The default value of attribute " + def.getName() + " is invalid for its type: " + e.getMessage());
		}
	}

	// Attribute-value normalization (XML 1.0, section 3.3.3): references replaced, white space
	// characters turned to spaces; for a tokenized type spaces collapsed and trimmed.
	private String normalizeAttributeValue(String value, boolean tokenized) {
		StringBuilder b = new StringBuilder();
		appendNormalized(b, value, 0);
		String result = b.toString();
		if (tokenized)
			result = result.trim().replaceAll(" {2,}", " ");
		return result;
	}

	private void appendNormalized(StringBuilder b, String value, int depth) {
		// The depth limit stops recursion through nested entity replacements; countExpansion
		// separately caps the total number of references.
		if (depth > 64)
			throw error("Entity references nest too deeply");
		int i = 0;
		while (i < value.length()) {
			char c = value.charAt(i);
			if (c == '&') {
				int end = value.indexOf(';', i);
				if (end < 0)
					throw error("';' is expected after an entity reference");
				String reference = value.substring(i + 1, end);
				i = end + 1;
				if (reference.startsWith("#")) {
					b.appendCodePoint(characterReference(reference));
					continue;
				}
				String predefined = predefined(reference);
				if (predefined != null) {
					b.append(predefined);
					continue;
				}
				// General entities are looked up among the getIndexer declarations. An undeclared
				// or external entity is reported and adds nothing to the value.
				AttributeDeclaration entity = model.getIndexer().lookup(reference);
				if (entity == null || entity.getSystemId() != null)
					validityError("Referenced entity " + reference + " must be a declared internal entity in an attribute value");
				else {
					countExpansion(reference);
					// The replacement is normalized recursively, so its own references and white
					// space are handled the same way.
					appendNormalized(b, entity.getReplacement() == null ? "" : entity.getReplacement(), depth + 1);
				}
				continue;
			}
			b.append(c == '\t' || c == '\r' || c == '\n' ? ' ' : c);
			i++;
		}
	}

	private static String predefined(String name) {
		switch (name) {
		case "lt":
			return "<";
		case "gt":
			return ">";
		case "amp":
			return "&";
		case "apos":
			return "'";
		case "quot":
			return "\"";
		default:
			return null;
		}
	}

	private int characterReference(String reference) {
		// "#x41" parses as hexadecimal 0x41, which is 65, and "#65" as decimal 65. Text that is
		// not a number throws XmlException.
		try {
			return reference.startsWith("#x") ? Integer.parseInt(reference.substring(2), 16)
					: Integer.parseInt(reference.substring(1));
		} catch (NumberFormatException e) {
			throw error("An invalid character reference: &" + reference + ";");
		}
	}

	// <!ENTITY S Name S EntityDef S? '>' | <!ENTITY S '%' S Name S PEDef S? '>'
	private void readEntityDeclaration() {
		requireSpace();
		boolean parameter = false;
		if (pos < text.length() && text.charAt(pos) == '%') {
			parameter = true;
			pos++;
			requireSpace();
		}
		String entityName = readName();
		requireSpace();
		expandParameterEntities();
		AttributeDeclaration decl = new AttributeDeclaration(model);
		decl.setName(entityName);
		decl.setBaseUri(baseUri);
		decl.setInternalSubset(internal);
		decl.setResolver(resolver);
		// A quoted literal makes an internal entity. Its content is the literal as written; its
		// replacement has character and parameter-entity references resolved.
		if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'')) {
			String literal = readLiteral();
			decl.setContent(literal);
			int before = expansions;
			decl.setReplacement(replacementText(literal));
			// The weight is 1 plus the expansions made while building the replacement. Given
			// "<!ENTITY % b '%a;%a;'>" with a of weight 1, expansions rises by 2 and "%b" gets
			// weight 3, so each later %b; counts 3. merge with max keeps the larger weight when a
			// name is declared again.
			weights.merge(parameter ? "%" + entityName : entityName, 1 + expansions - before, Math::max);
		} else {
			String[] ids = readExternalId(false);
			decl.setPublicId(ids[0]);
			decl.setSystemId(ids[1]);
			skipSpace();
			if (text.startsWith("NDATA", pos)) {
				if (parameter)
					throw error("A parameter entity cannot be unparsed");
				pos += 5;
				requireSpace();
				decl.setNotationName(readName());
			} else if (resolver != null) {
				// With a resolver, an external parsed entity's replacement is taken from
				// getContent after expand, minus any text declaration. Without one, setReplacement
				// is not called.
				decl.expand();
				decl.setReplacement(decl.getContent() == null ? null : stripTextDeclaration(decl.getContent()));
			}
		}
		closeDeclaration();
		// Parameter entities go into getResolver and general ones into getIndexer, so the same
		// name can be declared once in each.
		if (parameter)
			model.getResolver().add(entityName, decl);
		else
			model.getIndexer().add(entityName, decl);
	}

	// The replacement text of an internal entity (XML 1.0, section 4.5): character and
	// parameter-entity references replaced, general entity references kept as written.
	private String replacementText(String literal) {
		StringBuilder b = new StringBuilder();
		int i = 0;
		while (i < literal.length()) {
			char c = literal.charAt(i);
			// Only "&#" references are replaced here; "&name;" is copied as written and replaced
			// later where the value is used, as in appendNormalized.
			if (c == '&' && literal.startsWith("&#", i)) {
				int end = literal.indexOf(';', i);
				if (end < 0)
					throw error("';' is expected after a character reference");
				b.appendCodePoint(characterReference(literal.substring(i + 1, end)));
				i = end + 1;
			} else if (c == '%') {
				// In the internal subset a '%' inside an entity literal throws.
				if (internal)
					throw error("Parameter-entity references are not allowed in markup declarations of the internal subset");
				int end = literal.indexOf(';', i);
				if (end < 0)
					throw error("';' is expected after a parameter-entity reference");
				b.append(parameterEntityText(literal.substring(i + 1, end)));
				i = end + 1;
			} else {
				b.append(c);
				i++;
			}
		}
		return b.toString();
	}

	// <!NOTATION S Name S (ExternalID | PublicID) S? '>'
	private void readNotationDeclaration() {
		requireSpace();
		String notationName = readName();
		requireSpace();
		expandParameterEntities();
		String[] ids = readExternalId(true);
		closeDeclaration();
		ElementDeclaration decl = new ElementDeclaration(notationName, ids[0], ids[1]);
		if (model.getNodeIterator().contains(notationName))
			validityError("Notation declaration for " + notationName + " was already added.");
		else
			model.getNodeIterator().add(notationName, decl);
	}

	// ExternalID: SYSTEM literal | PUBLIC literal literal (the system literal is optional for a
	// notation); returns {publicId, systemId}.
	private String[] readExternalId(boolean notation) {
		String keyword = readName();
		if ("SYSTEM".equals(keyword)) {
			requireSpace();
			return new String[] { null, readLiteral() };
		}
		if ("PUBLIC".equals(keyword)) {
			requireSpace();
			String pub = readLiteral();
			// pos > before requires white space between the two literals. With PUBLIC "p""s" an
			// entity throws here. A notation gets a null system id and then fails at
			// closeDeclaration, which finds '"' where '>' is expected.
			int before = pos;
			skipSpace();
			String sys = null;
			if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'') && pos > before)
				sys = readLiteral();
			else if (!notation)
				throw error("A system literal is expected");
			return new String[] { pub, sys };
		}
		throw error("SYSTEM or PUBLIC is expected");
	}

	// ---- parameter entities ------------------------------------------------------------

	// A reference between declarations: its text is read as declarations in place.
	private void replaceParameterEntityReference() {
		int start = pos;
		int end = text.indexOf(';', pos);
		if (end < 0)
			throw error("';' is expected after a parameter-entity reference");
		String replacement = parameterEntityText(text.substring(start + 1, end));
		// The reference is replaced by its text padded with a space on each side, and pos goes
		// back to the reference's start. For "%a;" standing for "<!ELEMENT x ANY>", the loop next
		// reads " <!ELEMENT x ANY> ", and the padding keeps the spliced tokens apart from their
		// neighbours.
		text = text.substring(0, start) + " " + replacement + " " + text.substring(end + 1);
		pos = start;
	}

	// Inside a declaration of the external subset a reference stands for its text with a space
	// on each side (XML 1.0, section 4.4.8).
	private void expandParameterEntities() {
		skipSpace();
		// A '%' followed by white space is not a reference and is left for the caller, as in the
		// parameter-entity form of an entity declaration.
		while (pos < text.length() && text.charAt(pos) == '%' && pos + 1 < text.length() && !isSpace(text.charAt(pos + 1))) {
			if (internal)
				throw error("Parameter-entity references are not allowed in markup declarations of the internal subset");
			replaceParameterEntityReference();
			skipSpace();
		}
	}

	private String parameterEntityText(String entityName) {
		// The reference is counted before lookup, so even undeclared references count toward the
		// cap. The "%" prefix matches the key readEntityDeclaration stores the weight under.
		countExpansion("%" + entityName);
		AttributeDeclaration pe = model.getResolver().lookup(entityName);
		if (pe == null) {
			// An undeclared parameter entity is reported and stands for nothing.
			validityError("Referenced parameter entity " + entityName + " is not declared.");
			return "";
		}
		String replacement = pe.getReplacement();
		return replacement == null ? "" : replacement;
	}

	// Counts a reference together with the references its replacement text already stands for.
	private void countExpansion(String key) {
		Integer weight = weights.get(key);
		// A key with no stored weight, such as an undeclared or external entity, counts 1.
		expansions += weight == null ? 1 : weight;
		if (expansions > 10000)
			throw error("Too many entity references");
	}

	// ---- lexical ---------------------------------------------------------------------------

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	private void skipSpace() {
		while (pos < text.length() && isSpace(text.charAt(pos)))
			pos++;
	}

	private void requireSpace() {
		// In the external subset a parameter-entity reference may stand where white space is
		// required, because its expansion brings a space on each side. In the internal subset a
		// '%' here fails with "White space is expected".
		if (pos < text.length() && text.charAt(pos) == '%' && !internal) {
			expandParameterEntities();
			return;
		}
		if (pos >= text.length() || !isSpace(text.charAt(pos)))
			throw error("White space is expected");
		skipSpace();
	}

	private void expect(char c) {
		if (pos >= text.length() || text.charAt(pos) != c)
			throw error("'" + c + "' is expected");
		pos++;
	}

	private void closeDeclaration() {
		expandParameterEntities();
		skipSpace();
		expect('>');
	}

	private int skipPast(String end, int from) {
		int at = text.indexOf(end, from);
		if (at < 0)
			throw error("'" + end + "' is expected");
		// Returns the position just after the end marker, which the caller stores as the new pos.
		return at + end.length();
	}

	private String readName() {
		int start = pos;
		while (pos < text.length() && isNameChar(text.charAt(pos)))
			pos++;
		// All characters must be name characters and the first must be a name start, so "1abc"
		// throws while "a1bc" is read.
		if (pos == start || !isNameStart(text.charAt(start)))
			throw error("A name is expected");
		String value = text.substring(start, pos);
		// Names are passed through the model's context table when it has one; name tokens from
		// readNameToken are not.
		return model.getContext() != null ? model.getContext().add(value) : value;
	}

	private String readNameToken() {
		int start = pos;
		while (pos < text.length() && isNameChar(text.charAt(pos)))
			pos++;
		// No start-character rule here, so an enumeration value such as "1abc" is accepted.
		if (pos == start)
			throw error("A name token is expected");
		return text.substring(start, pos);
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '.' || c == '-' || c == '\u00B7'
				|| Character.getType(c) == Character.NON_SPACING_MARK || Character.getType(c) == Character.COMBINING_SPACING_MARK;
	}

	private String readLiteral() {
		if (pos >= text.length() || (text.charAt(pos) != '"' && text.charAt(pos) != '\''))
			throw error("A quoted literal is expected");
		char q = text.charAt(pos);
		// There is no escaping: the literal ends at the next matching quote, and the other quote
		// may appear inside, so 'a"b' reads as a"b.
		int end = text.indexOf(q, pos + 1);
		if (end < 0)
			throw error("The literal is not closed");
		String value = text.substring(pos + 1, end);
		pos = end + 1;
		return value;
	}
}
