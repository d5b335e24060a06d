/*
 * Wraps an existing CFF font built over the same source, and forwards name, full name, style flags
 * and character map to it. It keeps its own observable glyph list, on which it registers itself in
 * three observer collections. It also keeps a name set that the accept and consume callbacks edit.
 * Glyph lookups pass to the base class only for keys that the list contains.
 */
package font.table;

import app.convert.NotImplementedException;
import app.value.ValueConverter;

public class DelegatingFont extends CffFont implements GlyphSource, Visitor, Consumer2
{
    private Object lock = new Object();

    private CffFont delegate;

    private boolean initialized;

    private ObservableGlyphList listeners;

    private NameSet buffer;
    
    DelegatingFont(CffFont cffFont)
    {
        super(cffFont.getSource());
        this.delegate = cffFont;
        this.initialized = true;
        this.listeners = new ObservableGlyphList();
        this.listeners.addObservers.add(this);
        this.listeners.spare.add(this);
        this.listeners.clearObservers.add(this);
        this.buffer = new NameSet();
        this.buffer.activate();
    }

    /**
     * Throws NotImplementedException only while initialized is false, and the constructor sets it
     * to true.
     */
    private FontFactory requireDelegate()
    {
        if (!this.initialized)
        {
            synchronized (this.lock)
            {
                if (!this.initialized)
                    throw new NotImplementedException();
            }
        }

        return this.delegate;
    }

    /**
     * An integer key is taken as a character code and mapped through the character map, so a key
     * of 65601 is cut to char 65, and an unmapped code yields null. A name key gives its own name,
     * and any other key gives the notdef name.
     */
    private String resolveName(GlyphId key)
    {
        IntValue intValue = ValueConverter.coerceTo(key, IntValue.class);
        String name = null;
        if (intValue != null)
        {
            GlyphName value = ValueConverter.coerceTo(this.getCharMap().getCharCode((char)intValue.getValue()), GlyphName.class);
            if (value != null)
            {
                name = value.getName();
            }
        }
        else
        {
            GlyphName value = ValueConverter.coerceTo(key, GlyphName.class);
            if (value != null)
                name = value.getName();
            else
                name = GlyphName.NOTDEF.getName();
        }

        return name;
    }

    @Override
    public String getName()
    {
        return this.delegate.getName();
    }

    @Override
    public GlyphMetrics getGlyph(GlyphId key)
    {
        if (this.getGlyphMetrics().containsItem(key))
            return super.getGlyph(key);

        return null;
    }

    @Override
    public String getFullName()
    {
        return this.delegate.getFullName();
    }

    @Override
    public int getStyleFlags()
    {
        return this.delegate.getStyleFlags();
    }

    @Override
    public ObservableGlyphList getGlyphMetrics()
    {
        return this.listeners;
    }

    @Override
    public void consume(Object value)
    {
        try
        {
            // The name set is deactivated during the edit and reactivated in finally, so it is
            // active again even if clearing or name resolution throws.
            this.buffer.deactivate();
            this.buffer.clear();
        }
        finally
        {
            this.buffer.activate();
        }
    }

    @Override
    public void accept(Object value1, TargetHolder value2)
    {
        try
        {
            this.buffer.deactivate();
            this.buffer.addName(this.resolveName(value2.target));
        }
        finally
        {
            this.buffer.activate();
        }
    }

    @Override
    public FontFactory getGlyphOutline()
    {
        return this.requireDelegate();
    }

    @Override
    public CharCodeMap getCharMap()
    {
        return this.delegate.getCharMap();
    }
}
