/*
 * Models a complex type: either a simple content type, or a particle with a mixed flag, together
 * with declared attributes, attribute group references and an optional attribute wildcard. compile
 * walks the particle tree setting parents and checking occurrence ranges, compiles the types of
 * nested element particles and their substitutes, then rebuilds the attribute-use table and the
 * effective wildcard through SchemaUtil.buildAttributeUses. findAttributeUse, getAttributeUses and
 * getAttributeWildcard read only what compile last built. An identity map shared across one
 * compilation keeps a recursive type from being compiled twice.
 */
package xml.schema.model;

import app.convert.Decimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A complex type definition (XML Structures, section 3.4): its content, either simple (the
 * simple type of its text) or a content model particle, mixed or not, and its attributes (the
 * attribute declarations and attribute group references in attributes) with an attribute wildcard.
 * getVariety is the content type: 0 text only, 1 empty, 2 element only, 3 mixed. Compiling the
 * type (with the schema it belongs to) computes the particles' occurrence ranges and the attribute
 * uses. getAnyType is the ur-type anyType: mixed content of any elements and any attributes, both
 * assessed laxly.
 */
public class SchemaType extends ParseContext
{
    public static final int TEXT_ONLY = 0;
    public static final int EMPTY = 1;
    public static final int ELEMENT_ONLY = 2;
    public static final int MIXED = 3;

    /**
     * Built once on first request and then shared by every caller; the getter is synchronized so
     * two threads cannot build two copies.
     */
    private static SchemaType anyType;

    private QualifiedName qualifiedName = QualifiedName.EMPTY;
    private Particle particle;
    private ValueType contentType;
    private boolean mixed;
    private final NodeList2 attributes = new NodeList2();
    private AnyAttribute anyAttribute;
    /**
     * Replaced as a whole by each compile, so uses from an earlier compilation never linger.
     */
    private NodeMap attributeUses = new NodeMap();
    /**
     * The effective wildcard: the type's own anyAttribute, else one taken from a referenced
     * attribute group.
     */
    private AnyAttribute attributeWildcard;

    /** anyType, the type of an element declared with no type (XML Structures, section 3.4.7). */
    public static synchronized SchemaType getAnyType()
    {
        if (anyType == null)
        {
            SchemaType type = new SchemaType();
            type.setQualifiedName(new QualifiedName("anyType", "http://www.w3.org/2001/XMLSchema"));
            XmlSchemaAny any = new XmlSchemaAny();
            any.setNamespace("##any");
            // processContents 2 is lax in the codes of SchemaUtil.readProcessContents; the element
            // wildcard and the attribute wildcard both use it.
            any.setProcessContents(2);
            any.setMinOccurs(Decimal.Zero);
            any.setMaxOccursString("unbounded");
            type.setParticle(any);
            type.setMixed(true);
            AnyAttribute anyAttribute = new AnyAttribute();
            anyAttribute.setNamespace("##any");
            anyAttribute.setProcessContents(2);
            type.setAnyAttribute(anyAttribute);
            // Compiled against a CompilationContext and done map of its own before it is stored,
            // so every caller gets a type whose attribute uses and wildcard are already filled.
            type.compile(null, new CompilationContext(), new IdentityHashMap<Object, Object>());
            anyType = type;
        }
        return anyType;
    }

    public QualifiedName getQualifiedName()
    {
        return qualifiedName;
    }

    public void setQualifiedName(QualifiedName value)
    {
        qualifiedName = value == null ? QualifiedName.EMPTY : value;
    }

    /** The content model of element-only or mixed content; null for none. */
    public Particle getParticle()
    {
        return particle;
    }

    public void setParticle(Particle value)
    {
        particle = value;
    }

    /** The simple type of the text of simple content; null for complex content. */
    public ValueType getContentType()
    {
        return contentType;
    }

    public void setContentType(ValueType value)
    {
        contentType = value;
    }

    public boolean isMixed()
    {
        return mixed;
    }

    public void setMixed(boolean value)
    {
        mixed = value;
    }

    /** The attribute declarations and attribute group references of the type. */
    public NodeList2 getAttributes()
    {
        return attributes;
    }

    public AnyAttribute getAnyAttribute()
    {
        return anyAttribute;
    }

    public void setAnyAttribute(AnyAttribute value)
    {
        anyAttribute = value;
    }

    /** The content type: 0 text only, 1 empty, 2 element only, 3 mixed. */
    public int getVariety()
    {
        // A simple content type wins even when a particle is also set. Empty content with mixed
        // still gives MIXED; for example a particle with maxOccurs 0 and mixed false gives EMPTY,
        // and with mixed true gives MIXED.
        if (contentType != null)
            return TEXT_ONLY;
        if (isEmptyContent())
            return mixed ? MIXED : EMPTY;
        return mixed ? MIXED : ELEMENT_ONLY;
    }

    /** The particle the content is matched with: the empty particle for empty content. */
    final Particle getContentParticle()
    {
        // Empty content is matched with the shared empty particle, so a particle that may not
        // occur is never matched itself.
        return isEmptyContent() ? Particle.getEmpty() : particle;
    }

    // No particle, an empty group, or a particle that may not occur at all.
    private boolean isEmptyContent()
    {
        if (particle == null || particle instanceof Particle.EmptyParticle)
            return true;
        if (particle instanceof SchemaGroupBase && ((SchemaGroupBase) particle).getItems().size() == 0)
            return true;
        // For example a sequence with items but maxOccurs 0 counts as empty content; a missing
        // maxOccurs does not match zero here.
        return Decimal.equalsNonNull(particle.getMaxOccurs(), Decimal.Zero);
    }

    /** The attribute use of the given name (after compiling), or null. */
    final SchemaAttribute findAttributeUse(QualifiedName name)
    {
        XmlNode use = attributeUses.get(name);
        return use instanceof SchemaAttribute ? (SchemaAttribute) use : null;
    }

    /** The attribute uses (after compiling). */
    final List<SchemaAttribute> getAttributeUses()
    {
        // A new list on each call, holding only the entries that are attribute declarations; the
        // map's other entries are skipped.
        List<SchemaAttribute> uses = new ArrayList<SchemaAttribute>();
        for (Object use : attributeUses.values())
        {
            if (use instanceof SchemaAttribute)
                uses.add((SchemaAttribute) use);
        }
        return uses;
    }

    /** The attribute wildcard in effect (after compiling), or null. */
    final AnyAttribute getAttributeWildcard()
    {
        return attributeWildcard;
    }

    /**
     * Compiles the type once within a compilation: the occurrence ranges of its particles (the
     * element particles' own types with them), then its attribute uses and wildcard. done holds
     * what this compilation has compiled already, so recursive content is compiled once.
     */
    final void compile(Sink handler, CompilationContext schema, IdentityHashMap<Object, Object> done)
    {
        // put returns the earlier entry, so a second visit in the same compilation, as when an
        // element inside this type has this type again, returns at once instead of recursing
        // without end.
        if (done.put(this, this) != null)
            return;
        // A parent already set is kept; otherwise the type is placed under the schema being
        // compiled.
        if (getParent() == null)
            setParent(schema);
        if (particle != null)
            compileParticle(particle, this, handler, schema, done);
        // Each attribute and group reference is attached to this type and validated before
        // buildAttributeUses reads them.
        for (int i = 0; i < attributes.size(); i++)
        {
            XmlNode item = attributes.itemAt(i);
            item.attachTo(this);
            item.validateNode(handler, schema);
        }
        if (anyAttribute != null)
        {
            anyAttribute.attachTo(this);
            anyAttribute.validateNode(handler, schema);
        }
        // A fresh map, because filing the same use into the old one again would be reported as a
        // duplicate by addToTable.
        attributeUses = new NodeMap();
        // A one-element array carries the effective wildcard out of buildAttributeUses.
        AnyAttribute[] wildcard = new AnyAttribute[] { null };
        // No redefined group and skipEquivalent false, so every repeated use name is reported.
        SchemaUtil.buildAttributeUses(attributeUses, handler, schema, attributes, anyAttribute, wildcard, null, false);
        attributeWildcard = wildcard[0];
    }

    /** Computes a particle's occurrence range and those of the particles it holds. */
    static void compileParticle(Particle particle, XmlNode parent, Sink handler, CompilationContext schema, IdentityHashMap<Object, Object> done)
    {
        // Only the first parent a particle is reached from is kept; a particle shared by two
        // groups keeps the first.
        if (particle.getParent() == null)
            particle.setParent(parent);
        // The occurrence range is checked before any held particle, so a parent group's errors
        // come first.
        particle.validateOccurs(handler);
        if (particle instanceof SchemaGroupBase)
        {
            NodeList2 items = ((SchemaGroupBase) particle).getItems();
            for (int i = 0; i < items.size(); i++)
            {
                XmlNode item = items.itemAt(i);
                if (item instanceof Particle)
                    compileParticle((Particle) item, particle, handler, schema, done);
            }
        }
        else if (particle instanceof XmlSchemaAny)
        {
            ((XmlSchemaAny) particle).setTargetNamespace(schema.getTargetNamespace());
        }
        else if (particle instanceof XmlSchemaElement)
        {
            XmlSchemaElement element = (XmlSchemaElement) particle;
            // The element's own complex type is compiled through the same done map, which ends
            // recursion through nested elements.
            if (element.getElementType() instanceof SchemaType)
                ((SchemaType) element.getElementType()).compile(handler, schema, done);
            // Substitutes are compiled as if they stood in the element's place, under the
            // element's parent rather than under the element.
            for (XmlSchemaElement substitute : element.getSubstitutes())
                compileParticle(substitute, parent, handler, schema, done);
        }
    }
}
