/*
 * Bundles what a reader parses with: the name table, the document type used to resolve entities,
 * and the base URI. The no-argument form starts with a new name table, no document type and an
 * empty base URI.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * The context a reader parses in (XmlParserContext): the name table, the document type whose
 * entities can be expanded, and the base URI.
 */
public class ReadOptions
{
    private NameTable nameTable;
    private SourceDocument entities;
    private String baseUri;

    public ReadOptions()
    {
        this(new NameTable(), null, StringUtil.EMPTY);
    }

    public ReadOptions(NameTable nameTable, SourceDocument entities, String baseUri)
    {
        this.nameTable = nameTable;
        this.entities = entities;
        // A null base URI is stored as the empty string, here and in setBaseUri, so getBaseUri
        // never returns null.
        this.baseUri = baseUri == null ? StringUtil.EMPTY : baseUri;
    }

    public NameTable getNameTable()
    {
        return nameTable;
    }

    public void setNameTable(NameTable value)
    {
        this.nameTable = value;
    }

    /** The document type whose entity declarations resolve references; null when there is none. */
    public SourceDocument getEntities()
    {
        return entities;
    }

    public void setEntities(SourceDocument value)
    {
        this.entities = value;
    }

    public String getBaseUri()
    {
        return baseUri;
    }

    public void setBaseUri(String value)
    {
        this.baseUri = value == null ? StringUtil.EMPTY : value;
    }
}
