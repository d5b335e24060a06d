/*
 * Holds the schema documents an instance is checked against and answers lookups of global element
 * and attribute declarations and of target namespaces across them, taking the first schema in the
 * order they were added. add marks the set as needing compilation. compile, which the validating
 * reader calls before each start element, does the work at most once per change: it refiles every
 * schema's top-level elements, attributes and attribute groups by qualified name, then compiles
 * the complex types of the top-level elements with one shared done map. Lookups read the filed
 * tables, so they find nothing until compile has run.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The schemas a document is validated against (XmlSchemaSet): schema documents, each compiled
 * against itself before the first validation (XML Structures, section 3.15) so that its global
 * element and attribute declarations can be found by their qualified names. A schema added after
 * a compilation makes the set compile again.
 */
public class SchemaSet
{
    /**
     * Kept in insertion order, so when two schemas declare the same name the one added first
     * answers findElement and findAttribute.
     */
    private final List<CompilationContext> schemas = new ArrayList<CompilationContext>();
    /**
     * Cleared by add and set only at the end of compile, so compile skips its work until the set
     * changes again.
     */
    private boolean compiled;

    /** Adds a schema document; one already in the set is not added again. */
    public void add(CompilationContext schema)
    {
        // contains compares with equals, so an equal schema is not added a second time; a null or
        // repeated schema leaves compiled as it was.
        if (schema != null && !schemas.contains(schema))
        {
            schemas.add(schema);
            compiled = false;
        }
    }

    /** Whether the set holds no schema. */
    public boolean isEmpty()
    {
        return schemas.isEmpty();
    }

    /** The global element declaration of the given name, or null. */
    final XmlSchemaElement findElement(QualifiedName name)
    {
        for (CompilationContext schema : schemas)
        {
            // A name filed under a node that is not an element declaration is passed over, and the
            // search goes on to the next schema.
            XmlNode element = schema.getElements().get(name);
            if (element instanceof XmlSchemaElement)
                return (XmlSchemaElement) element;
        }
        return null;
    }

    /** The global attribute declaration of the given name, or null. */
    final SchemaAttribute findAttribute(QualifiedName name)
    {
        for (CompilationContext schema : schemas)
        {
            XmlNode attribute = schema.getAttributes().get(name);
            if (attribute instanceof SchemaAttribute)
                return (SchemaAttribute) attribute;
        }
        return null;
    }

    /** Whether a schema of the set has the given target namespace ("" for none). */
    final boolean hasNamespace(String namespace)
    {
        // A null namespace is read as "", so it matches a schema whose target namespace is "".
        String ns = namespace == null ? "" : namespace;
        for (CompilationContext schema : schemas)
        {
            if (schema.getTargetNamespace().equals(ns))
                return true;
        }
        return false;
    }

    /**
     * Compiles the schemas unless that is done: the top-level components of each are checked and
     * filed under their names, then the types of its elements are compiled. Errors go to handler.
     */
    final void compile(Sink handler)
    {
        if (compiled)
            return;
        // One identity map for the whole compilation, so a type reached from several schemas or
        // elements is compiled only once; identity rather than equals keeps two equal-looking
        // types apart.
        IdentityHashMap<Object, Object> done = new IdentityHashMap<Object, Object>();
        for (CompilationContext schema : schemas)
        {
            // The tables are emptied before refiling; otherwise a recompilation after add would
            // find every component already filed and report it as a duplicate through addToTable.
            schema.newCompilation();
            schema.getElements().clear();
            schema.getAttributes().clear();
            schema.getAttributeGroups().clear();
            NodeList2 items = schema.getItems();
            // The first pass files every top-level component by name before the second pass
            // compiles any type, so names that type compilation looks up are already filed.
            for (int i = 0; i < items.size(); i++)
            {
                XmlNode item = items.itemAt(i);
                item.attachTo(schema);
                if (item instanceof XmlSchemaElement)
                {
                    XmlSchemaElement element = (XmlSchemaElement) item;
                    SchemaUtil.addToTable(schema.getElements(), element, element.getQualifiedName(), handler);
                }
                else if (item instanceof SchemaAttribute)
                {
                    SchemaAttribute attribute = (SchemaAttribute) item;
                    attribute.validateNode(handler, schema);
                    SchemaUtil.addToTable(schema.getAttributes(), attribute, attribute.getQualifiedName(), handler);
                }
                else if (item instanceof XmlAttributeGroup)
                {
                    XmlAttributeGroup group = (XmlAttributeGroup) item;
                    group.validateNode(handler, schema);
                    SchemaUtil.addToTable(schema.getAttributeGroups(), group, group.getQualifiedName(), handler);
                }
            }
            for (int i = 0; i < items.size(); i++)
            {
                XmlNode item = items.itemAt(i);
                if (item instanceof XmlSchemaElement)
                {
                    XmlSchemaElement element = (XmlSchemaElement) item;
                    if (element.getElementType() instanceof SchemaType)
                        ((SchemaType) element.getElementType()).compile(handler, schema, done);
                }
            }
        }
        // Set even when errors were reported, so the same errors are not raised again on the next
        // start element.
        compiled = true;
    }
}
