/*
 * Wraps a reader and, node by node, assesses elements and attributes against the schema set.
 * validateNode compiles the set, pushes a Frame on each start element and pops it on each end, so
 * the stack mirrors the open elements. A start tag is matched against the parent frame's content
 * matcher, which leaves the matched declaration or the wildcard's processContents in the shared
 * SchemaContext. Attributes are checked on the start tag, text is gathered into the frame, and the
 * simple value, fixed value and ID checks run at the end tag. Every problem goes through report,
 * which raises an event or throws.
 */
package xml.schema.model;

import app.convert.EncodingException;
import app.convert.IndexException;
import app.convert.SchemaException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * The XML Schema validating reader (XML Structures, section 3.3.4 and 3.4.4: schema-validity
 * assessment of elements and attributes) that ValidatingReader reads through: it passes on the
 * nodes of the reader it wraps and assesses each element against the schemas of its schema set.
 * The root element, and an element with no declaration above it, is looked up among the global
 * element declarations; an element inside complex content is matched against the content model
 * of its parent's type (SchemaContext's matchers), which gives its local declaration, or a
 * wildcard with its processContents (skip: nothing below is assessed, lax: assessed when declared,
 * strict: must be declared). xsi:type replaces the declared type by a built-in one, xsi:nil nills a
 * nillable element. Checked are the content (empty, element only, mixed or simple), the
 * attributes against the type's attribute uses and wildcard, simple values against their types,
 * fixed values, and IDs and ID references. A missing attribute with a default or fixed value is
 * added (isDefaulted). An element that no schema of the set can declare is not assessed; under
 * validation type 4 (schema) it gets a warning. Validation events go to the handlers; with none, an error is thrown. Validation type 0
 * (none) passes the nodes on unchecked. get() answers the type the current node was validated
 * against.
 */
final class Source extends ValidatingReaderBase implements ValueSupplier
{
    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    /** The handlers told of validation events (ValidationEventHandler). */
    public final Sink handlers = new Sink();
    /** Where the validator's events are handed on to: the handlers. */
    Sink innerSink = handlers;
    /** The events the validator raises; a ForwardingSink passes them to innerSink. */
    private final Sink events = new Sink();
    /**
     * Starts empty, so an instance without schemas finds no declarations and its elements go
     * unassessed.
     */
    private SchemaSet schemas = new SchemaSet();
    /**
     * Starts at 1, which isValidating treats as assessing.
     */
    private int validationType = 1;
    private IndexException resolver;
    /**
     * Shared by every frame: it creates the content matchers, carries the matched declaration or
     * wildcard result of the last start tag, and holds the document's ID pool.
     */
    private final SchemaContext matchers = new SchemaContext();
    /**
     * A stack of open elements, with the innermost last.
     */
    private final ArrayList<Frame> frames = new ArrayList<Frame>();
    /** The type the current node was validated against. */
    private Object currentType;

    /** An open element as it is validated. */
    private static final class Frame
    {
        final QualifiedName name;
        /**
         * The declaration the element was matched or looked up by; null when none was found.
         */
        XmlSchemaElement declaration;
        /** A SchemaType or ValueType; null when the element is not assessed. */
        Object type;
        /** The state of the content model match; null where no content model applies. */
        AbstractPredicate content;
        /**
         * Set once a child is refused, so later children are looked up globally and the
         * incomplete-content check is skipped at the end tag.
         */
        boolean contentInvalid;
        /** Nothing at or below the element is assessed (processContents skip). */
        boolean skip;
        /**
         * Set by xsi:nil true on a nillable element; any text or child element is then reported,
         * and the end-tag checks are skipped.
         */
        boolean nil;
        /**
         * Keeps a declared default from filling an element that had child elements but no text.
         */
        boolean hasChildElements;
        /**
         * Collects the element's accepted text so that it is checked as one value at the end tag.
         */
        final StringBuilder text = new StringBuilder();

        Frame(QualifiedName name)
        {
            this.name = name;
        }
    }

    Source(XmlReaderBase reader)
    {
        super(reader);
        // Every event the validator raises goes through events to a ForwardingSink built on this
        // reader.
        this.events.add(new ForwardingSink(this));
    }

    /** The validation type: 0 none, 1 auto, 2 DTD, 4 schema; only auto and schema assess. */
    void setValidationType(int value)
    {
        this.validationType = value;
    }

    /** The schemas the document is validated against. */
    void setSchema(SchemaSet value)
    {
        // A null set is replaced by an empty one, so the lookups never meet null.
        this.schemas = value != null ? value : new SchemaSet();
    }

    /** The resolver schemas would be read with; the library reads none, so it is only kept. */
    void setSchemaInfo(IndexException value)
    {
        this.resolver = value;
    }

    @Override
    public SchemaSet getSchema()
    {
        return this.schemas;
    }

    /** The type (SchemaType or ValueType) the current element or attribute was validated against. */
    @Override
    public Object get()
    {
        return this.currentType;
    }

    private boolean isValidating()
    {
        return this.validationType == 1 || this.validationType == 4;
    }

    // ---- nodes ----------------------------------------------------------------------------------

    @Override
    void validateNode()
    {
        // Cleared on every node, so get answers only for the element just started or ended, or for
        // an attribute validated.
        this.currentType = null;
        if (!isValidating())
            return;
        int type = this.reader.getNodeType();
        switch (type)
        {
            case 1:
                // Called on every start element; after the first, the set's compiled flag makes it
                // return at once unless a schema was added.
                this.schemas.compile(this.innerSink);
                startElement();
                // A self-closed element gets no end node of its own, so its frame is closed here.
                if (this.reader.isEmptyNode())
                    endElement();
                break;
            case 15:
                endElement();
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                // Text-like nodes all go to characters, which tells significant text from
                // whitespace by the node type.
                characters(type, this.reader.getValue());
                break;
            default:
                break;
        }
    }

    /** ID references that name no ID are reported once the document is read. */
    @Override
    void validateEnd()
    {
        // Checked once the document is read, since a reference may come before the ID it names.
        if (isValidating() && this.matchers.idPool.hasMissingReferences())
            report(StringUtil.concat("Reference to undeclared ID is '", this.matchers.idPool.getMissingReferences(), "'."), 0);
    }

    private Frame top()
    {
        return this.frames.isEmpty() ? null : this.frames.get(this.frames.size() - 1);
    }

    private void startElement()
    {
        QualifiedName name = new QualifiedName(this.reader.getLocalName(), this.reader.getNamespaceUri());
        Frame parent = top();
        Frame frame = new Frame(name);
        // The frame is pushed before any early return, so the matching end tag always has one to
        // pop.
        this.frames.add(frame);
        if (parent != null)
        {
            parent.hasChildElements = true;
            // Below a skipped wildcard every descendant is skipped, with no lookups and no
            // reports.
            if (parent.skip)
            {
                frame.skip = true;
                return;
            }
            // The child of a nilled element is reported but still assessed.
            if (parent.nil)
                report(StringUtil.formatMessage("Element '{0}' must have no character or element children: it is nilled.", parent.name), 0);
        }
        XmlSchemaElement declaration = null;
        boolean assessed = true;
        // An element is looked up globally when it is the root, when its parent is not assessed,
        // or when the parent's content has already failed to match.
        if (parent == null || parent.type == null || parent.contentInvalid)
        {
            // The root, or an element with nothing above it to declare it: a global declaration.
            declaration = this.schemas.findElement(name);
            if (declaration == null && parent == null)
            {
                // An undeclared root is an error when some schema owns its namespace; otherwise
                // only schema validation warns, and auto validation stays silent.
                if (this.schemas.hasNamespace(name.getNamespace()))
                    report(StringUtil.formatMessage("The '{0}' element is not declared.", name), 0);
                else if (this.validationType == 4)
                    report(StringUtil.formatMessage("Could not find schema information for the element '{0}'.", name), 1);
            }
        }
        else if (parent.content != null)
        {
            // The matcher reports through these fields: a matched element declaration is left in
            // rootParticle, and a wildcard's processContents in the version; they are cleared
            // first so an earlier start tag's result does not remain.
            this.matchers.rootParticle = null;
            this.matchers.setVersion(0);
            AbstractPredicate next = parent.content.withPrefixes(name.getName(), name.getNamespace());
            // A refused child is reported once, the parent is marked invalid, and the child is
            // still assessed by any global declaration.
            if (next == AbstractPredicate.DEFAULT_CONTEXT)
            {
                report(StringUtil.formatMessage("The element '{0}' has invalid child element '{1}'.", parent.name, name), 0);
                parent.contentInvalid = true;
                declaration = this.schemas.findElement(name);
            }
            else
            {
                parent.content = next;
                if (this.matchers.rootParticle != null)
                {
                    declaration = this.matchers.rootParticle;
                }
                else
                {
                    // A wildcard took the element: processContents 1 skip, 2 lax, 3 strict.
                    int processContents = this.matchers.getVersion();
                    // Codes as in readProcessContents: 1 skip leaves the element and everything
                    // below unassessed, 2 lax assesses it only when a global declaration exists,
                    // and 3 strict reports a missing one.
                    if (processContents == 1)
                    {
                        frame.skip = true;
                        return;
                    }
                    declaration = this.schemas.findElement(name);
                    if (declaration == null && processContents == 3)
                        report(StringUtil.formatMessage("The '{0}' element is not declared.", name), 0);
                }
            }
        }
        else
        {
            // Simple content (or empty content without a model) has no element children.
            report(StringUtil.formatMessage("The element '{0}' cannot contain child element '{1}' because the parent element's content model is text only.", parent.name, name), 0);
            declaration = this.schemas.findElement(name);
        }
        frame.declaration = declaration;
        Object type = null;
        if (declaration != null)
        {
            // A declaration with no type gets anyType, so its content and attributes are still
            // matched, laxly.
            type = declaration.getElementType() != null ? declaration.getElementType() : SchemaType.getAnyType();
            // Only the root is checked for being abstract.
            if (parent == null && declaration.isAbstract())
                report(StringUtil.formatMessage("The element '{0}' is abstract or its type is abstract.", name), 0);
        }
        // xsi:type replaces the type even when no declaration was found, so an undeclared element
        // can still be assessed.
        Attr xsiType = findXsi("type");
        if (xsiType != null)
        {
            Object named = findType(xsiType.value);
            if (named == null)
                report(StringUtil.formatMessage("The type '{0}' named by xsi:type of element '{1}' is not declared.", xsiType.value, name), 0);
            else
                type = named;
        }
        frame.type = type;
        Attr xsiNil = findXsi("nil");
        // xsi:nil is looked at only when the element has a declaration, since nillability comes
        // from it.
        if (xsiNil != null && declaration != null)
        {
            // The lexical forms of boolean: true or 1 nil the element, false or 0 leave it alone,
            // and anything else is reported.
            String value = xsiNil.value.trim();
            if (!declaration.isNillable())
                report(StringUtil.formatMessage("The element '{0}' cannot be nilled: it is not nillable.", name), 0);
            else if ("true".equals(value) || "1".equals(value))
            {
                frame.nil = true;
                if (declaration.getFixedValue() != null)
                    report(StringUtil.formatMessage("The nilled element '{0}' cannot have a fixed value.", name), 0);
            }
            else if (!"false".equals(value) && !"0".equals(value))
                report(StringUtil.formatMessage("The xsi:nil value '{0}' of element '{1}' is not a boolean.", xsiNil.value, name), 0);
        }
        if (type instanceof SchemaType)
        {
            SchemaType complexType = (SchemaType) type;
            // Only complex content gets a content matcher; empty content is matched with the empty
            // particle, so any child is refused.
            if (complexType.getVariety() != SchemaType.TEXT_ONLY)
                frame.content = this.matchers.createHandler(complexType.getContentParticle());
        }
        // Attributes are checked after the type is settled, since xsi:type can change which
        // attribute uses apply.
        validateAttributes(frame);
        this.currentType = type;
    }

    private Attr findXsi(String localName)
    {
        for (int i = 0; i < attributeCount(); i++)
        {
            Attr attr = attributeAt(i);
            // The first attribute with the xsi namespace and the local name is returned.
            if (XSI_NAMESPACE.equals(attr.namespaceUri) && localName.equals(attr.localName))
                return attr;
        }
        return null;
    }

    /** The type an xsi:type value names: anyType or a built-in simple type; null for any other. */
    private Object findType(String qualifiedName)
    {
        // For example "xs:int", with xs bound to the XML Schema namespace, gives
        // ValueType.fromName("int"); an unprefixed name is resolved with the default namespace,
        // and any name outside the XML Schema namespace gives null.
        String text = qualifiedName.trim();
        int colon = text.indexOf(':');
        String prefix = colon < 0 ? StringUtil.EMPTY : text.substring(0, colon);
        String localName = colon < 0 ? text : text.substring(colon + 1);
        String ns = this.reader.lookupNamespace(prefix);
        if (ns == null)
            ns = StringUtil.EMPTY;
        if (!XSD_NAMESPACE.equals(ns))
            return null;
        if ("anyType".equals(localName))
            return SchemaType.getAnyType();
        return ValueType.fromName(localName);
    }

    private void validateAttributes(Frame frame)
    {
        // null when the element has a simple type or is not assessed.
        SchemaType complexType = frame.type instanceof SchemaType ? (SchemaType) frame.type : null;
        List<SchemaAttribute> found = new ArrayList<SchemaAttribute>();
        int count = attributeCount();
        for (int i = 0; i < count; i++)
        {
            Attr attr = attributeAt(i);
            // Namespace declarations are not attributes to be assessed.
            if (XMLNS_NAMESPACE.equals(attr.namespaceUri))
                continue;
            QualifiedName name = new QualifiedName(attr.localName, attr.namespaceUri);
            if (XSI_NAMESPACE.equals(attr.namespaceUri))
            {
                String local = attr.localName;
                // These four xsi attributes may appear on any element; any other in the xsi
                // namespace is reported.
                if (!"type".equals(local) && !"nil".equals(local) && !"schemaLocation".equals(local) && !"noNamespaceSchemaLocation".equals(local))
                    report(StringUtil.formatMessage("The '{0}' attribute is not declared.", name), 0);
                continue;
            }
            if (complexType != null)
            {
                // A use in the type's table comes first; use 2 is prohibited in the codes of
                // readUse.
                SchemaAttribute use = complexType.findAttributeUse(name);
                if (use != null)
                {
                    found.add(use);
                    if (use.getUse() == 2)
                        report(StringUtil.formatMessage("The '{0}' attribute is not allowed.", name), 0);
                    else
                        validateAttribute(frame, attr, name, use);
                    continue;
                }
                AnyAttribute wildcard = complexType.getAttributeWildcard();
                // Without a matching use, the type's wildcard decides: skip accepts unchecked, lax
                // checks the attribute against a global declaration if one exists, and strict also
                // reports a missing one.
                if (wildcard != null && wildcard.allows(name.getNamespace()))
                {
                    if (wildcard.getProcessContents() == 1)
                        continue;
                    SchemaAttribute global = this.schemas.findAttribute(name);
                    if (global != null)
                        validateAttribute(frame, attr, name, global);
                    else if (wildcard.getProcessContents() == 3)
                        report(StringUtil.formatMessage("The '{0}' attribute is not declared.", name), 0);
                    continue;
                }
                report(StringUtil.formatMessage("The '{0}' attribute is not declared.", name), 0);
            }
            else if (frame.type instanceof ValueType)
            {
                // An element of simple type may carry no attributes except the xsi ones above.
                report(StringUtil.formatMessage("The '{0}' attribute is not declared.", name), 0);
            }
            else
            {
                // An element that is not assessed: its attributes are assessed when declared.
                SchemaAttribute global = this.schemas.findAttribute(name);
                if (global != null)
                    validateAttribute(frame, attr, name, global);
            }
        }
        // Only a complex type has attribute uses to complete.
        if (complexType == null)
            return;
        // Required attributes the element lacks are errors; defaulted ones are added.
        for (SchemaAttribute use : complexType.getAttributeUses())
        {
            // A use the element supplied, or a prohibited one, needs nothing added.
            if (found.contains(use) || use.getUse() == 2)
                continue;
            SchemaAttribute declaration = declarationOf(use);
            QualifiedName name = use.getQualifiedName();
            // Use 3 is required in the codes of readUse; a missing required attribute is reported
            // rather than defaulted.
            if (use.getUse() == 3)
            {
                report(StringUtil.formatMessage("The required attribute '{0}' is missing.", name), 0);
                continue;
            }
            // The use's fixed value comes first, then its default, then the declaration's fixed
            // value, then its default; for example a use with only a default of "a", whose
            // declaration is fixed to "b", gets "a".
            String value = firstOf(use.getFixedValue(), use.getDefaultValue(), declaration.getFixedValue(), declaration.getDefaultValue());
            if (value != null)
                addDefault(prefixOf(name.getNamespace()), name.getName(), name.getNamespace(), value);
        }
    }

    private static String firstOf(String... values)
    {
        for (String value : values)
        {
            if (value != null)
                return value;
        }
        return null;
    }

    /** The declaration an attribute use stands for: the global one it references, else itself. */
    private SchemaAttribute declarationOf(SchemaAttribute use)
    {
        // When the referenced global declaration is not found, the use stands for itself.
        QualifiedName ref = use.getRefName();
        if (ref != null && !ref.isEmpty())
        {
            SchemaAttribute global = this.schemas.findAttribute(ref);
            if (global != null)
                return global;
        }
        return use;
    }

    /** A prefix bound to the namespace on the current element, for a defaulted attribute. */
    private String prefixOf(String namespace)
    {
        // A prefix declared on the current element for the namespace comes first, then the
        // element's own prefix when it is bound to that namespace; otherwise the attribute gets no
        // prefix.
        if (namespace.length() == 0)
            return StringUtil.EMPTY;
        for (int i = 0; i < attributeCount(); i++)
        {
            Attr attr = attributeAt(i);
            if (XMLNS_NAMESPACE.equals(attr.namespaceUri) && "xmlns".equals(attr.prefix) && namespace.equals(attr.value))
                return attr.localName;
        }
        String elementPrefix = this.reader.getPrefix();
        if (elementPrefix.length() > 0 && namespace.equals(this.reader.lookupNamespace(elementPrefix)))
            return elementPrefix;
        return StringUtil.EMPTY;
    }

    private void validateAttribute(Frame frame, Attr attr, QualifiedName name, SchemaAttribute use)
    {
        SchemaAttribute declaration = declarationOf(use);
        ValueType type = declaration.getValueType();
        Object value;
        try
        {
            // A value that fails to parse is reported, and the fixed-value and ID checks are
            // skipped.
            value = type.parseValue(attr.value, getTree(), this);
        }
        catch (EncodingException e)
        {
            report(StringUtil.formatMessage("The '{0}' attribute is invalid - The value '{1}' is invalid according to its datatype - {2}", name, attr.value, e.getMessage()), 0);
            return;
        }
        // The use's fixed value overrides the declaration's.
        String fixed = use.getFixedValue() != null ? use.getFixedValue() : declaration.getFixedValue();
        if (fixed != null && !sameValue(type, value, fixed))
            report(StringUtil.formatMessage("The value of the '{0}' attribute does not equal its fixed value.", name), 0);
        checkIdentity(type, value, frame.name);
    }

    private void characters(int type, String value)
    {
        Frame frame = top();
        // No open element, or a skipped one, means the text is not assessed.
        if (frame == null || frame.skip)
            return;
        // The two whitespace-only node types always count as whitespace, node type 4 never does,
        // and other text counts when it holds only spaces, tabs, carriage returns and line feeds.
        boolean whitespace = type == 13 || type == 14 || (type != 4 && isWhitespace(value));
        if (frame.nil)
        {
            // Any text in a nilled element is reported, whitespace included, and is not kept.
            report(StringUtil.formatMessage("Element '{0}' must have no character or element children: it is nilled.", frame.name), 0);
            return;
        }
        if (frame.type instanceof SchemaType)
        {
            int variety = ((SchemaType) frame.type).getVariety();
            // Empty content refuses even whitespace, element-only content refuses only text that
            // is not whitespace; refused text is not kept, so it plays no part in the end-tag
            // checks.
            if (variety == SchemaType.EMPTY || (variety == SchemaType.ELEMENT_ONLY && !whitespace))
            {
                report(StringUtil.formatMessage("The element '{0}' cannot contain text: its content is {1}.", frame.name, variety == SchemaType.EMPTY ? "empty" : "element only"), 0);
                return;
            }
        }
        // Mixed and simple content keep all their text; element-only whitespace is kept too.
        frame.text.append(value);
    }

    private static boolean isWhitespace(String value)
    {
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
                return false;
        }
        return true;
    }

    private void endElement()
    {
        if (this.frames.isEmpty())
            return;
        Frame frame = this.frames.remove(this.frames.size() - 1);
        // A skipped element is popped without reports and leaves currentType null.
        if (frame.skip)
            return;
        this.currentType = frame.type;
        if (frame.nil)
            return;
        // The content matcher is asked whether the content may end, unless the content was already
        // refused.
        if (frame.content != null && !frame.contentInvalid && !frame.content.isEmpty())
            report(StringUtil.formatMessage("The element '{0}' has incomplete content.", frame.name), 0);
        ValueType simpleType = null;
        if (frame.type instanceof ValueType)
            simpleType = (ValueType) frame.type;
        else if (frame.type instanceof SchemaType)
            simpleType = ((SchemaType) frame.type).getContentType();
        XmlSchemaElement declaration = frame.declaration;
        String fixed = declaration != null ? declaration.getFixedValue() : null;
        // With neither a simple type nor a fixed value there is nothing more to check.
        if (simpleType == null && fixed == null)
            return;
        String text = frame.text.toString();
        // Empty content takes the declared default (or fixed) value.
        if (text.length() == 0 && !frame.hasChildElements && declaration != null)
        {
            String given = firstOf(declaration.getDefaultValue(), fixed);
            if (given != null)
                text = given;
        }
        Object value = text;
        if (simpleType != null)
        {
            try
            {
                value = simpleType.parseValue(text, getTree(), this);
            }
            catch (EncodingException e)
            {
                report(StringUtil.formatMessage("The '{0}' element is invalid - The value '{1}' is invalid according to its datatype - {2}", frame.name, text, e.getMessage()), 0);
                return;
            }
            // ID and IDREF checks run on the parsed value, so whitespace handling of the type has
            // already been applied.
            checkIdentity(simpleType, value, frame.name);
        }
        // For content without a simple type the text is compared as anySimpleType.
        if (fixed != null && !sameValue(simpleType != null ? simpleType : ValueType.getAnySimpleType(), value, fixed))
            report(StringUtil.formatMessage("The value of the '{0}' element does not equal its fixed value.", frame.name), 0);
    }

    /** Whether a value equals the value a fixed constraint gives, compared as values of the type. */
    private boolean sameValue(ValueType type, Object value, String fixed)
    {
        Object other;
        try
        {
            other = type.parseValue(fixed, getTree(), this);
        }
        catch (EncodingException e)
        {
            // A fixed value that fails to parse matches nothing, so the caller reports the value
            // as unequal.
            return false;
        }
        Object x = ValueType.unwrap(value);
        Object y = ValueType.unwrap(other);
        // A result of 0 from compareValues means equal; otherwise lists are compared item by item
        // and other values with equals.
        if (type.compareValues(x, y) == 0)
            return true;
        if (x instanceof Object[] && y instanceof Object[])
            return java.util.Arrays.equals((Object[]) x, (Object[]) y);
        return x != null && x.equals(y);
    }

    /** IDs must be unique in the document, and ID references must name one by its end. */
    private void checkIdentity(ValueType type, Object value, QualifiedName element)
    {
        Object item = ValueType.unwrap(value);
        // Kind 1 files the value as an ID, kind 2 as one reference, and kind 3 files each item of
        // a String[] value as a reference.
        switch (type.getKind())
        {
            case 1:
            {
                // A non-null message from addId is reported as an error.
                String message = this.matchers.idPool.addId(String.valueOf(item), element.toString());
                if (message != null)
                    report(message, 0);
                break;
            }
            case 2:
                this.matchers.idPool.addReference(String.valueOf(item));
                break;
            case 3:
                if (item instanceof String[])
                {
                    for (String id : (String[]) item)
                        this.matchers.idPool.addReference(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Raises a validation event (severity 0 error, 1 warning) through the validator's events to the
     * handlers; with no handler, an error is thrown and a warning dropped.
     */
    private void report(String message, int severity)
    {
        String text = message;
        // The position is added only when a line is known, as in "message (3, 7)".
        if (lineNumber() > 0)
            text = StringUtil.concat(message, " (", String.valueOf(lineNumber()), ", ", String.valueOf(linePosition()), ")");
        Frame frame = top();
        Object schemaObject = frame != null ? frame.declaration : null;
        ValidationEvent event = new ValidationEvent(new SchemaException(text, this, getBaseUri(), schemaObject, null), message, severity);
        // Events go through events, whose ForwardingSink hands them on, only when innerSink has
        // handlers; otherwise an error throws its SchemaException and a warning is dropped.
        if (this.innerSink.hasHandlers())
            this.events.invoke(this, event);
        else if (severity == 0)
            throw event.getException();
    }
}
