/*
 * Sits between a source reader and its consumer. validateNode is called for each node and
 * dispatches on the node type. readDocumentType builds the grammar from the document type node,
 * and start and end tags push and pop content-model states on parallel stacks of names and states.
 * The ID set and the pending IDREF set span the whole document, and validateEnd reports the
 * references still pending. All checks are skipped until a grammar exists, so elements in a
 * document without a readable internal DTD pass unchecked. Every message goes through report,
 * which drops it, throws it or hands it to the owner.
 */
package xml.schema.model;

import app.convert.EncodingException;
import app.convert.IndexException;
import app.convert.SchemaException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.errors.xml.XmlSchemaException;
import app.schema.validate.AttributeDecl;
import app.schema.validate.AttributeDeclaration;
import app.schema.validate.ElementDecl;
import app.schema.validate.ElementInfo;
import app.schema.validate.Node2;
import app.schema.validate.ParseContext2;
import app.schema.validate.SchemaBuilder;
import app.xml.parse.XmlException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * The DTD validating reader that ValidatingReader reads through (or wraps in the schema
 * validator): it passes on the nodes of its source reader and checks them against the document
 * type definition of the document (the validity constraints of XML 1.0). The DTD is read from the
 * document type node (its name, PUBLIC and SYSTEM ids and internal subset, into the document type
 * model ParseContext2); a document without one is not checked, nor one whose DTD has an external
 * subset, which is not read (a warning says so). Checked are: the root element's
 * type; each element's declaration and its content against the declared content model (EMPTY, ANY,
 * mixed or children); each attribute's declaration, enumeration, type, ID uniqueness, IDREF and
 * ENTITY targets and #FIXED value; #REQUIRED attributes; the standalone document constraints. A
 * missing attribute with a declared default is added (isDefaulted), for the validation types that
 * ask for DTD defaults. Errors go to the owning ValidatingReader; none are reported under
 * validation type 0, and without an owner they are thrown.
 */
final class SchemaReader extends ValidatingReaderBase
{
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    private final ValidatingReader owner;
    private IndexException resolver;
    /** The entity handling: 1 expands every entity (the source readers expand them as they read). */
    private int readState = 1;
    private ParseContext2 grammar;
    /** The content-model state of the open element; null where nothing is checked. */
    private Node2 state;
    /**
     * names and states are parallel stacks, one entry per open element. states holds the parent's
     * content-model state, already advanced past that element and restored at its end tag.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<Node2> states = new ArrayList<Node2>();
    /**
     * ID values seen so far; a repeat is reported as a duplicate.
     */
    private final HashSet<String> ids = new HashSet<String>();
    /** IDREF values met before their ID; those left at the end of the input are reported. */
    private final LinkedHashSet<String> missingIds = new LinkedHashSet<String>();
    /**
     * Set once from the declaration node's standalone="yes", and used by the standalone checks on
     * whitespace, defaults and normalization.
     */
    private boolean standalone;

    SchemaReader(XmlReaderBase reader, ValidatingReader owner)
    {
        super(reader);
        this.owner = owner;
    }

    /** The resolver external resources would be read with; the library reads none, so it is only kept. */
    void setSchemaInfo(IndexException value)
    {
        this.resolver = value;
    }

    /** The entity handling (EntityHandling: 1 expand all entities, 2 expand character entities). */
    void setReadState(int value)
    {
        this.readState = value;
    }

    /** The document type model read from the document, or null before (or without) one. */
    ParseContext2 getGrammar()
    {
        return this.grammar;
    }

    // ---- validation ---------------------------------------------------------------------------

    @Override
    void validateNode()
    {
        switch (this.reader.getNodeType())
        {
            case 17:
            {
                // The declaration node carries standalone as a pseudo-attribute, and any value
                // other than "yes" leaves the flag false.
                Attr sa = findAttribute("standalone");
                if (sa != null && "yes".equals(sa.value))
                    this.standalone = true;
                break;
            }
            case 10:
                readDocumentType();
                break;
            // An empty element such as <a/> produces no end-tag node, so its end is handled at
            // once to pop what startElement pushed.
            case 1:
            {
                String name = this.reader.getQualifiedName();
                startElement(name);
                if (this.reader.isEmptyNode())
                    endElement(name);
                break;
            }
            case 15:
                endElement(this.reader.getQualifiedName());
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                // Text, CDATA and the two whitespace node types all go to characters, which tells
                // them apart by this type code.
                characters(this.reader.getNodeType(), this.reader.getValue());
                break;
            default:
                break;
        }
    }

    /** IDREFs that name no ID are reported once the input is read. */
    @Override
    void validateEnd()
    {
        if (!this.missingIds.isEmpty())
        {
            // Pending references are joined with commas in the order they were first met. The set
            // is then cleared so a second call reports nothing again.
            report(StringUtil.concat("Missing ID reference was found: ", String.join(",", this.missingIds)));
            this.missingIds.clear();
        }
    }

    /** Reads the document type definition; validation of the root element starts here. */
    private void readDocumentType()
    {
        Attr publicId = findAttribute("PUBLIC");
        Attr systemId = findAttribute("SYSTEM");
        // A non-empty SYSTEM id means declarations may be missing, so only a warning is raised and
        // grammar stays null. Every later check then returns early.
        if (systemId != null && systemId.value.length() > 0)
        {
            // The external subset is not read (the library reads no external resource), so the
            // declarations are not all known and the document is not checked against them.
            report(StringUtil.formatMessage("The external subset {0} of the document type is not read; the document is not validated against its DTD.", systemId.value), 1);
            return;
        }
        SchemaBuilder builder = new SchemaBuilder(StringUtil.EMPTY, 9, null);
        builder.parseDocumentType(this.reader.getLocalName(), publicId == null ? null : publicId.value,
                systemId == null ? null : systemId.value, this.reader.getValue());
        try
        {
            // A build failure is reported and leaves grammar null, which turns off all element and
            // attribute checks.
            this.grammar = builder.build();
        }
        catch (XmlException e)
        {
            report(e.getMessage());
            return;
        }
        // Errors the builder collected without failing are reported one by one, and the grammar is
        // still used.
        for (XmlSchemaException error : this.grammar.getChildren())
            report(error.getMessage());
        // An unparsed entity must name a declared notation.
        for (Object value : this.grammar.getIndexer().values())
        {
            // Entity declarations are kept as AttributeDeclaration. Only one with a notation name
            // (an NDATA entity) is checked against the declared notations.
            AttributeDeclaration entity = (AttributeDeclaration) value;
            if (entity.getNotationName() != null && this.grammar.getNodeIterator().lookup(entity.getNotationName()) == null)
                report(StringUtil.concat("Target notation was not found for NData in entity declaration ", entity.getName(), "."));
        }
        // Every notation a NOTATION attribute lists must be declared.
        for (Object value : this.grammar.getNodeFactory().values())
        {
            ElementDecl list = (ElementDecl) value;
            for (Object item : list.getAttributes())
            {
                AttributeDecl definition = (AttributeDecl) item;
                // Tokenized type 8 marks NOTATION attributes; all others are skipped.
                if (definition.getDatatype() == null || definition.getDatatype().getTokenizedType() != 8)
                    continue;
                for (Object notation : definition.getNotations())
                {
                    if (this.grammar.getNodeIterator().lookup((String) notation) == null)
                        report(StringUtil.concat("Target notation was not found for NOTATION typed attribute default ", definition.getName(), "."));
                }
            }
        }
        // The root element must be of the type the document type names.
        this.state = this.grammar.getParser();
    }

    private void startElement(String name)
    {
        if (this.grammar == null)
            return;
        Node2 parent = this.state;
        if (parent != null)
        {
            // Advancing into the grammar's tokenizer node means this element is not allowed here.
            // The error is reported and the parent state is kept unadvanced, so the following
            // siblings are checked as if the bad element were absent.
            Node2 next = parent.moveNext(name);
            if (next == this.grammar.getTokenizer())
                report(StringUtil.formatMessage("Invalid start element found: {0}", name));
            else
                parent = next;
        }
        ElementInfo declaration = this.grammar.getStepper().lookup(name);
        if (declaration == null)
            report(StringUtil.formatMessage("Element {0} is not declared.", name));
        this.names.add(name);
        this.states.add(parent);
        // An undeclared element gets a null state, so its children are not checked against any
        // content model. They are still checked for their own declarations.
        this.state = declaration != null ? declaration.getContentModel().getStartNode() : null;
        validateAttributes(name, this.grammar.getNodeFactory().lookup(name));
    }

    private void endElement(String name)
    {
        // The guard keeps an end tag with nothing open from popping an empty stack.
        if (this.grammar == null || this.names.isEmpty())
            return;
        this.names.remove(this.names.size() - 1);
        // moveEnd reaching the tokenizer node means the content is incomplete, for example a
        // required child is missing. The parent state is restored either way.
        if (this.state != null && this.state.moveEnd() == this.grammar.getTokenizer())
            report(StringUtil.formatMessage("Invalid end element found: {0}", name));
        this.state = this.states.remove(this.states.size() - 1);
    }

    /**
     * Character data is allowed in mixed and ANY content; element content allows white space
     * only (not in a CDATA section), and EMPTY content nothing at all.
     */
    private void characters(int type, String value)
    {
        if (this.grammar == null || this.names.isEmpty())
            return;
        // The check uses the innermost open element's declaration. Undeclared, mixed and ANY
        // elements accept all character data.
        ElementInfo element = this.grammar.getStepper().lookup(this.names.get(this.names.size() - 1));
        if (element == null || element.isMixed() || element.isAny())
            return;
        String name = element.getName();
        if (element.isEmptyContent())
        {
            // Even whitespace is an error inside an EMPTY element.
            report(StringUtil.formatMessage("Element {0} is declared EMPTY and cannot have content.", name));
            return;
        }
        // For example, "\n  " as text counts as whitespace and passes, "x" is an error, and a
        // CDATA section is an error even if it holds only spaces.
        boolean whitespace = type == 13 || type == 14 || (type == 3 && isWhitespace(value));
        if (!whitespace || type == 4)
        {
            report(StringUtil.formatMessage("Current element {0} does not allow character data content.", name));
            return;
        }
        // The standalone constraint applies to whitespace in element content whose declaration is
        // not internal.
        if (this.standalone && !element.isInternal())
            report("In a standalone document, whitespace cannot appear in an element which is declared to contain only element children.");
    }

    private static boolean isWhitespace(String value)
    {
        // Only the four XML white space characters count, and an empty string counts as
        // whitespace.
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
                return false;
        }
        return true;
    }

    private void validateAttributes(String elementName, ElementDecl list)
    {
        int count = attributeCount();
        if (list == null)
        {
            // An element without an attribute list may have no attributes at all, and one report
            // covers every attribute it has.
            if (count > 0)
                report(StringUtil.formatMessage("Attributes are found on element {0} while it has no attribute definitions.", elementName));
            return;
        }
        for (int i = 0; i < count; i++)
        {
            Attr attr = attributeAt(i);
            String name = attr.getQualifiedName();
            AttributeDecl definition = list.getAttribute(name);
            if (definition == null)
            {
                report(StringUtil.formatMessage("Attribute {0} is not declared.", name));
                continue;
            }
            String raw = attr.value;
            // The normalized value is written back so the reader passes it on. The raw value is
            // kept for the standalone comparison.
            String value = normalize(definition, raw);
            attr.value = value;
            validateValue(elementName, name, definition, raw, value);
        }
        // Declared attributes the element lacks: a required one is an error, a defaulted one is added.
        for (Object item : list.getAttributes())
        {
            AttributeDecl definition = (AttributeDecl) item;
            // Declared attributes already present are skipped. Those still missing are either
            // required or candidates for defaulting.
            if (findAttribute(definition.getName()) != null)
                continue;
            // Default type 1 is #REQUIRED, so the absence is an error and nothing is added.
            if (definition.getDefaultType() == 1)
            {
                report(StringUtil.formatMessage("Required attribute {0} in element {1} not found .", definition.getName(), elementName));
            }
            else if (definition.getDefaultValue() != null)
            {
                if (this.standalone && !definition.isInternal())
                    report("In standalone document, external default value definition must not be applied.");
                // The default is added only for the validation types that addsDefaults allows, but
                // the standalone check runs regardless.
                if (addsDefaults())
                    addDefaultAttribute(definition.getName(), definition.getDefaultValue());
            }
        }
    }

    private void validateValue(String elementName, String name, AttributeDecl definition, String raw, String value)
    {
        if (definition.getEnumeration().size() > 0 && !definition.getEnumeration().contains(value))
            report(StringUtil.formatMessage("Attribute enumeration constraint error in attribute {0}, value {1}.", name, value));
        if (definition.getNotations().size() > 0 && !definition.getNotations().contains(value))
            report(StringUtil.formatMessage("Attribute notation enumeration constraint error in attribute {0}, value {1}.", name, value));
        ValueType type = definition.getDatatype();
        int kind = type == null ? 0 : type.getTokenizedType();
        String[] tokens = null;
        if (type != null)
        {
            try
            {
                // List types parse to a String[] of tokens, which the IDREFS and ENTITIES cases
                // below walk.
                Object parsed = type.parseValue(value, getTree(), this);
                if (parsed instanceof String[])
                    tokens = (String[]) parsed;
            }
            catch (EncodingException e)
            {
                report(StringUtil.formatMessage("Attribute value is invalid against its data type '{0}'. {1}", name, e.getMessage()));
                // On a parse failure the token array is left empty, so the list cases below check
                // nothing further.
                tokens = new String[0];
            }
        }
        switch (kind)
        {
            // Kinds 1 to 5 are ID, IDREF, IDREFS, ENTITY and ENTITIES. For example, IDREF "b" met
            // before ID "b" is added to missingIds, and the later ID "b" removes it.
            case 1:
                // An ID is unique in the document; an earlier reference to it is now resolved.
                if (!this.ids.add(value))
                    report(StringUtil.formatMessage("Node with ID {0} was already appeared.", value));
                else
                    this.missingIds.remove(value);
                break;
            case 2:
                if (!this.ids.contains(value))
                    this.missingIds.add(value);
                break;
            case 3:
                // A null token array, from a type that did not return tokens, is treated as empty.
                for (String token : tokens == null ? new String[0] : tokens)
                {
                    if (!this.ids.contains(token))
                        this.missingIds.add(token);
                }
                break;
            case 4:
                checkUnparsedEntity(name, value, "ENTITY");
                break;
            case 5:
                for (String token : tokens == null ? new String[0] : tokens)
                    checkUnparsedEntity(name, token, "ENTITIES");
                break;
            default:
                break;
        }
        // Under standalone, a value that normalization changed under an external declaration
        // breaks the standalone constraint.
        if (this.standalone && !definition.isInternal() && !StringUtil.equalsNullSafe(raw, value))
            report("In standalone document, attribute value characters must not be checked against external definition.");
        // Default type 3 is #FIXED, and the normalized value must equal the declared default
        // exactly.
        if (definition.getDefaultType() == 3 && !StringUtil.equalsNullSafe(value, definition.getDefaultValue()))
            report(StringUtil.formatMessage("Fixed attribute {0} in element {1} has invalid value {2}.", name, elementName, value));
    }

    /** An ENTITY or ENTITIES value names a declared unparsed entity. */
    private void checkUnparsedEntity(String attributeName, String entityName, String type)
    {
        AttributeDeclaration entity = this.grammar.getIndexer().lookup(entityName);
        if (entity == null)
            report(StringUtil.concat("Reference to undeclared entity was found in attribute: ", attributeName, "."));
        else if (entity.getNotationName() == null)
            report(StringUtil.concat("The entity specified by ", type, " type value must be an unparsed entity. The entity definition has no NDATA in attribute: ", attributeName, "."));
    }

    /**
     * Normalizes a value that is not CDATA (XML 1.0, section 3.3.3): white space becomes spaces,
     * runs of spaces collapse into one, and leading and trailing spaces go.
     */
    private static String normalize(AttributeDecl definition, String value)
    {
        // Tokenized type 0 is CDATA, which is returned unchanged, as are null values and
        // attributes without a datatype.
        if (value == null || definition.getDatatype() == null || definition.getDatatype().getTokenizedType() == 0)
            return value;
        StringBuilder sb = new StringBuilder(value.length());
        boolean space = false;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
            {
                // A space is only noted once a character has been kept, and is written before the
                // next kept character. This drops leading and trailing runs, so "  a \t b  "
                // becomes "a b".
                space = sb.length() > 0;
                continue;
            }
            if (space)
                sb.append(' ');
            space = false;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * DTD defaults are added under validation types 0 to 2; under type 1 (auto) only while the
     * owner validates against no schema, whose defaults then apply instead.
     */
    private boolean addsDefaults()
    {
        // Without an owner there is no validation type to consult, so defaults are always added.
        if (this.owner == null)
            return true;
        switch (this.owner.getValidationType())
        {
            case 0:
            case 2:
                return true;
            case 1:
                // Under type 1, DTD defaults apply only when the owner's schema collection is
                // empty.
                return this.owner.getSchemaCollection().getSchemas().isEmpty();
            default:
                return false;
        }
    }

    /** Adds an attribute from its default: "xml:lang" gives prefix xml and local name lang. */
    private void addDefaultAttribute(String qualifiedName, String value)
    {
        int colon = qualifiedName.indexOf(':');
        String prefix = colon < 0 ? StringUtil.EMPTY : qualifiedName.substring(0, colon);
        String localName = colon < 0 ? qualifiedName : qualifiedName.substring(colon + 1);
        String namespaceUri;
        // Both "xmlns" and any "xmlns:p" belong to the xmlns namespace. Other prefixes are
        // resolved in the source reader's scope, so "xml:lang" looks up "xml".
        if ("xmlns".equals(qualifiedName) || "xmlns".equals(prefix))
            namespaceUri = XMLNS_NAMESPACE;
        else if (prefix.length() == 0)
            namespaceUri = StringUtil.EMPTY;
        else
            namespaceUri = this.reader.lookupNamespace(prefix);
        addDefault(prefix, localName, namespaceUri, value);
    }

    /**
     * Reports a validity error to the owner. Under validation type 0 nothing is reported; without
     * an owner the error is thrown.
     */
    private void report(String message)
    {
        report(message, 0);
    }

    /** Reports an error (severity 0) or a warning (1); a warning is never thrown. */
    private void report(String message, int severity)
    {
        // Validation type 0 is checked first, so nothing is built or thrown under it.
        if (this.owner != null && this.owner.getValidationType() == 0)
            return;
        String text = message;
        if (lineNumber() > 0)
            text = StringUtil.concat(message, " (", String.valueOf(lineNumber()), ", ", String.valueOf(linePosition()), ")");
        SchemaException error = new SchemaException(text, this, getBaseUri(), this.grammar, null);
        if (this.owner == null)
        {
            // Without an owner, an error ends reading by being thrown, while a warning is dropped.
            if (severity == 0)
                throw error;
            return;
        }
        // With an owner, both errors and warnings are handed to it with their severity, and
        // reading goes on.
        this.owner.handleCallback(this, new ValidationEvent(error, message, severity));
    }
}
