/*
 * Wraps a source XmlReaderBase and, on the first hasNext call, builds an inner reader chosen by
 * validationType; after that nearly every accessor delegates to it. Until then, accessors fall
 * back to the source or return neutral results such as an empty string, false, 0 or null, while
 * skipTo throws. Validation events reach handleCallback and are passed to the public callbacks
 * Sink, or are rethrown when it has no handlers.
 */
package xml.schema.model;
import app.convert.IndexException;

import app.convert.IndexOutOfRangeException;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextBuilder;

@Deprecated
public class ValidatingReader extends XmlReaderBase implements VersionTriple, NamespaceContext, SchemaAware
{
    /**
     * Handlers added here receive validation events; when none are added, handleCallback turns
     * some events into exceptions.
     */
    public final Sink callbacks = new Sink();

    @Override
    public ReaderOptions getSettings()
    {
        // Before reading starts the source's settings apply, and afterwards the inner reader's.
        if (this.reader == null)
        {
            return this.source.getSettings();
        }
        return this.reader.getSettings();
    }

    @Override
    public String getPrefix()
    {
        if (this.reader == null)
        {
            return StringUtil.EMPTY;
        }
        return this.reader.getPrefix();
    }

    @Override
    public boolean isDefaulted()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.isDefaulted();
    }

    @Override
    public boolean isEmptyNode()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.isEmptyNode();
    }

    @Override
    public void skipTo(int targetDepth)
    {
        if (this.reader == null)
        {
            // Unlike the other accessors this has no neutral result, so calling it before hasNext
            // throws.
            throw new IndexOutOfRangeException("Reader is not started.");
        }
        this.reader.skipTo(targetDepth);
    }

    @Override
    public boolean moveToAttribute(String name)
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.moveToAttribute(name);
    }

    @Override
    public boolean moveToAttributeNs(String name, String ns)
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.moveToAttributeNs(name, ns);
    }

    @Override
    public boolean next()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.next();
    }

    @Override
    public boolean toFirstAttribute()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.toFirstAttribute();
    }

    @Override
    public boolean toNextAttribute()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.toNextAttribute();
    }

    @Override
    public int getAttributeCount()
    {
        // Defaulted attributes report 0, as does an inner reader that is not a VersionTriple.
        if (this.isDefaulted())
        {
            return 0;
        }
        VersionTriple fDeclAdapter = this.reader instanceof VersionTriple ? (VersionTriple)this.reader : null;
        return fDeclAdapter != null ? fDeclAdapter.getAttributeCount() : 0;
    }

    @Override
    public boolean hasNext()
    {
        // Lazy setup done once: the reader field stays set after the first call.
        if (this.reader == null)
        {
            int n = this.getValidationType();
            switch (n)
            {
                // Types 0, 1 and 4 put a SchemaReader over the source and wrap it in a Source that
                // also gets a DelegatingHandler for this object, the validation type, the schema
                // set and the active settings.
                case 0:
                case 1:
                case 4:
                {
                    this.validator = new SchemaReader(this.source, this);
                    Source xmlReader = new Source(this.validator);
                    xmlReader.handlers.add(new DelegatingHandler(this));
                    xmlReader.setValidationType(this.getValidationType());
                    xmlReader.setSchema(this.getSchemaCollection().getSchemas());
                    xmlReader.setSchemaInfo(this.getActiveSettings());
                    this.reader = xmlReader;
                    break;
                }
                // Type 2 reads straight from the SchemaReader, without the extra Source layer.
                case 2:
                {
                    this.validator = new SchemaReader(this.source, this);
                    this.reader = this.validator;
                    break;
                }
                case 3: {
                    throw new NotSupportedException();
                }
            }
            if (this.validator != null)
            {
                this.validator.setSchemaInfo(this.getActiveSettings());
            }
            // schemaInfo is kept only when the inner reader is a ValueSupplier, and is null
            // otherwise.
            this.schemaInfo = this.reader instanceof ValueSupplier ? (ValueSupplier)this.reader : null;
        }
        return this.reader.hasNext();
    }

    @Override
    public boolean isWrapped()
    {
        VersionTriple fDeclAdapter = this.reader instanceof VersionTriple ? (VersionTriple)this.reader : null;
        return fDeclAdapter != null && fDeclAdapter.isWrapped();
    }

    @Override
    public boolean toAttributeValue()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.toAttributeValue();
    }

    @Override
    public String getAttribute(String name)
    {
        // Unlike most lookups, this falls back to the source before reading starts instead of
        // returning null.
        if (this.reader != null)
        {
            return this.reader.getAttribute(name);
        }
        return this.source.getAttribute(name);
    }

    @Override
    public void expandEntity()
    {
        this.reader.expandEntity();
    }

    @Override
    public ReadOptions getPrimitiveReader()
    {
        // The validator's primitive reader comes first; otherwise a SchemaAware source supplies
        // it, and null is returned when neither applies.
        if (this.validator != null)
        {
            return this.validator.getPrimitiveReader();
        }
        SchemaAware fDeclAdapter = this.source instanceof SchemaAware ? (SchemaAware)this.source : null;
        return fDeclAdapter != null ? fDeclAdapter.getPrimitiveReader() : null;
    }

    /** The parse context (getPrimitiveReader under SchemaAware's name). */
    @Override
    public ReadOptions getOptions()
    {
        return this.getPrimitiveReader();
    }

    @Override
    public int getColumn()
    {
        if (this.isDefaulted())
        {
            return 0;
        }
        VersionTriple fDeclAdapter = this.reader instanceof VersionTriple ? (VersionTriple)this.reader : null;
        return fDeclAdapter != null ? fDeclAdapter.getColumn() : 0;
    }

    @Override
    public boolean isStartDocument()
    {
        return true;
    }

    public int getState()
    {
        return this.readState;
    }

    @Override
    public void close()
    {
        // Before the inner reader exists the source is closed directly; afterwards the inner
        // reader, which was built over the source, is closed.
        if (this.reader == null)
        {
            this.source.close();
            return;
        }
        this.reader.close();
    }

    @Override
    public String getAttributeLocalName(String name)
    {
        if (this.reader == null)
        {
            return null;
        }
        return this.reader.lookupNamespace(name);
    }

    @Override
    public String lookupNamespace(String prefix)
    {
        if (this.reader == null)
        {
            return null;
        }
        return this.reader.lookupNamespace(prefix);
    }

    @Override
    public NameTable getTree()
    {
        // The name table of the reader in use: the inner reader once reading started, else the source's.
        if (this.reader == null)
        {
            return this.source.getTree();
        }
        return this.reader.getTree();
    }

    public ReaderSettings getSchemaCollection()
    {
        // Built once from getSchema(), so a call made before reading starts takes the source's
        // schema set, and later calls reuse it.
        if (this.schemaCollection == null)
        {
            this.schemaCollection = new ReaderSettings(this.getSchema());
        }
        return this.schemaCollection;
    }

    @Override
    public String getAttributeByName(String name, String ns)
    {
        if (this.reader == null)
        {
            return null;
        }
        return this.reader.getAttributeNs(name, ns);
    }

    @Override
    public int countAttributes()
    {
        if (this.reader == null)
        {
            return 0;
        }
        return this.reader.countAttributes();
    }

    public int getValidationType()
    {
        return this.validationType;
    }

    @Override
    public String getBaseUri()
    {
        if (this.reader == null)
        {
            return this.source.getBaseUri();
        }
        return this.reader.getBaseUri();
    }

    @Override
    public int getOffset()
    {
        if (this.reader == null)
        {
            return 0;
        }
        return this.reader.getOffset();
    }

    final void handleCallback(Object sender, ValidationEvent e)
    {
        // With handlers registered every event is passed on; with none and a nonzero validation
        // type, an event with code 0 is thrown and other events are dropped. For example, the
        // default type 1 with no handlers turns a code 0 event into its exception.
        if (this.callbacks != null && this.callbacks.hasCallbacks())
        {
            this.callbacks.invoke(sender, e);
        }
        else if (this.getValidationType() != 0 && e.getCode() == 0)
        {
            throw e.getException();
        }
    }

    private IndexException getActiveSettings()
    {
        // An EntityReader source supplies its own attributes; otherwise defaultSettings is used
        // only once started is set, and null is returned before that.
        if (this.sourceAsSchema != null)
        {
            return this.sourceAsSchema.getAttributes();
        }
        if (this.started)
        {
            return this.defaultSettings;
        }
        return null;
    }

    @Override
    public boolean isEndOfFile()
    {
        if (this.reader == null)
        {
            return false;
        }
        return this.reader.isEndOfFile();
    }

    @Override
    public String getLocalName()
    {
        if (this.reader == null)
        {
            return StringUtil.EMPTY;
        }
        if (this.isSourceValid())
        {
            return this.reader.getLocalName();
        }
        return this.reader.getValue();
    }

    @Override
    public String getValue()
    {
        if (this.reader == null)
        {
            return StringUtil.EMPTY;
        }
        return this.reader.getValue();
    }

    public void setReadState(int value)
    {
        this.readState = value;
        // The validator, when present, is kept at the same read state.
        if (this.validator != null)
        {
            this.validator.setReadState(value);
        }
    }

    @Override
    public SchemaSet getSchema()
    {
        if (this.reader == null)
        {
            return this.source.getSchema();
        }
        return this.reader.getSchema();
    }

    @Override
    public String getNamespaceUri()
    {
        if (this.reader == null)
        {
            return StringUtil.EMPTY;
        }
        if (this.isSourceValid())
        {
            return this.reader.getNamespaceUri();
        }
        return StringUtil.EMPTY;
    }

    @Override
    public int getNodeType()
    {
        if (this.reader == null)
        {
            return 0;
        }
        return this.reader.getNodeType();
    }

    @Override
    public String getText()
    {
        if (this.reader == null)
        {
            return StringUtil.EMPTY;
        }
        return this.reader.getText();
    }

    public void setValidationType(int value)
    {
        // Must be called before reading moves past depth 0; before hasNext the depth is 0 because
        // no inner reader exists yet.
        if (this.getDepth() != 0)
        {
            throw new InvalidOperationException("ValidationType cannot be set after the first call to Read method.");
        }
        switch (this.validationType)
        {
            case 0:
            case 1:
            case 2:
            case 4:
            {
                this.validationType = value;
                break;
            }
            case 3: {
                throw new NotSupportedException();
            }
        }
    }

    @Override
    public int getDepth()
    {
        if (this.reader == null)
        {
            return 0;
        }
        return this.reader.getDepth();
    }

    public boolean isSourceValid()
    {
        // Sources that are not EntryReaders count as valid; otherwise the entity flag decides, and
        // getLocalName and getNamespaceUri consult this.
        if (this.sourceAsSchema != null)
        {
            return this.sourceAsSchema.hasEntityFlag();
        }
        return true;
    }

    /**
     * The wrapped reader, used directly only until the inner reader is built.
     */
    private XmlReaderBase source;
    private EntityReader sourceAsSchema;
    /**
     * Inner reader built by hasNext; null means reading has not started.
     */
    private XmlReaderBase reader;
    private IndexException defaultSettings;
    private ReaderSettings schemaCollection;
    private int validationType;
    /**
     * Set only for the validation types that create a SchemaReader.
     */
    private SchemaReader validator;
    private ValueSupplier schemaInfo;
    private int readState;
    private TextBuilder cache;
    private boolean started;

    public ValidatingReader(XmlReaderBase reader)
    {
        this.source = reader;
        // The EntityReader cast is done once here; a source that is not one gets DefaultInfo as
        // its default settings, which getActiveSettings returns once started is set. The read
        // state and the validation type both start at 1.
        this.sourceAsSchema = (this.source instanceof EntityReader) ? (EntityReader)this.source : null;
        if (this.sourceAsSchema == null)
        {
            this.defaultSettings = new DefaultInfo();
        }
        this.readState = 1;
        this.validationType = 1;
        this.cache = new TextBuilder();
    }
}
